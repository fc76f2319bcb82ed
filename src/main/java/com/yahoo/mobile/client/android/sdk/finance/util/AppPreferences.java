/*
 * Keeps string values in one private SharedPreferences file that is opened at construction. Writes
 * and removals use apply(), which updates memory at once and writes to disk in the background, and
 * reads return null for a missing key.
 */
package com.yahoo.mobile.client.android.sdk.finance.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored user values (cookie, crumb), in its own shared preferences.
 */
public class AppPreferences {
    private static final String PREFS_NAME = "finance_sdk_preferences";

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setUserPrefString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getUserPrefString(String key) {
        return preferences.getString(key, null);
    }

    public void removeUserPref(String key) {
        preferences.edit().remove(key).apply();
    }
}
