/*
 * Writes one string to the private "config" preferences; apply saves in the background without
 * waiting.
 */
package com.example.so.finalpicshow.utils;

import android.content.Context;

public class PrefUtils {
    public static final String NAME = "config";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
