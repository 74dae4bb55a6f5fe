/*
 * Holds an app's name, info text and optional icon as mutable fields.
 */
package com.torteren.replacement.assistant.entity

import android.graphics.drawable.Drawable

class ApkModel {
    var appName = ""
    var apkInfo = ""
    var appDrawable: Drawable? = null
}
