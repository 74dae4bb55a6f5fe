/*
 * Holds a mutable list of image path strings, which starts empty.
 */
package com.torteren.replacement.assistant.entity

class ClearResembleModel {
    var imgs= ArrayList<String>()
}
