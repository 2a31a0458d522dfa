/*
 * Static reads and writes on one private preferences file named hippius_config, fetched from the
 * application context on each call.
 */
package com.zennomex.baselibrary.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences.
 */
public final class SPConfig {
    private static SharedPreferences sp() {
        return Hippius.getApplicationContext().getSharedPreferences("hippius_config", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // commit() writes synchronously and blocks the calling thread, so the value is stored by
        // the time the call returns; the other setters and removeKey work the same way.
        sp().edit().putString(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        // defValue is returned when the key is absent, as with the other getters.
        return sp().getString(key, defValue);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).commit();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void removeKey(String key) {
        sp().edit().remove(key).commit();
    }
}
