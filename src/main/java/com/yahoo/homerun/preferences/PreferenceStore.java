package com.yahoo.homerun.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app's values kept on the device, in the application's default preferences. */
public class PreferenceStore {

    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
