/*
 * Stand-in for the maker's preference helper (not served): values in the app's
 * "bfy_preference" SharedPreferences.
 */
package com.bafenyi.zh.bafenyilib.util;

import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * Keeps values in the bfy_preference SharedPreferences: a Boolean as a boolean, any other value as
 * its String.valueOf text.
 */
public class PreferenceUtil {

    private static SharedPreferences preferences() {
        return Utils.getApp().getSharedPreferences("bfy_preference", 0);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
