/*
 * Reads string values from the SharedPreferences it is given, returning the caller's default when
 * a key holds no value.
 */
package com.yahoo.mobile.common.prefs;

import android.content.SharedPreferences;

/**
 * The older app's key-value preferences.
 */
public class AppPreferences {

    private final SharedPreferences prefs;

    public AppPreferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
