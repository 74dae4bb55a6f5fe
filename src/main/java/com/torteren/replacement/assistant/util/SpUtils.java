/*
 * Wraps one private SharedPreferences file, opened once in the constructor, for reading and
 * writing string values by key.
 */
package com.torteren.replacement.assistant.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in the SharedPreferences file of the given name.
 */
public class SpUtils {
    private final SharedPreferences sp;

    public SpUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putValue(String key, String value) {
        // apply updates memory at once and writes to disk in the background without reporting
        // failure.
        sp.edit().putString(key, value).apply();
    }
}
