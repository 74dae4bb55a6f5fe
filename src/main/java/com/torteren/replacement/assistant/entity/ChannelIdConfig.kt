/*
 * Maps the build's channel string resource to a numeric channel id.
 */
package com.torteren.replacement.assistant.entity

import com.torteren.replacement.assistant.App
import com.torteren.replacement.assistant.R

object ChannelIdConfig {
    private val values = hashMapOf<String, Int>(
        "huawei" to 8,
        "vivo" to 9,
        "xiaomi" to 11,
        "oppo" to 12,
        "tecent" to 13,
        "wandoujia" to 14,
        "three" to 15,
        "baidu" to 16,
        "meizu" to 17
    )

    @JvmStatic
    fun getValue(): Int? {
        // Returns null when the channel string is not one of the map's keys.
        return values[App.getContext().getString(R.string.channel)]
    }
}
