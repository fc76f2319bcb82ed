package com.quatador.mobile.ads.sponsoredmoments.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ads SDK's shared preferences, one store a process. Callers lock the store while they read
 * its preferences.
 */
public final class SMPreferenceStore {

    private static SMPreferenceStore instance;

    public final SharedPreferences sharedPreferences;

    private SMPreferenceStore(Context context) {
        sharedPreferences = context.getApplicationContext()
                .getSharedPreferences("com.quatador.mobile.ads.sponsoredmoments", Context.MODE_PRIVATE);
    }

    public static synchronized SMPreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new SMPreferenceStore(context);
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return sharedPreferences;
    }

    /** A key scoped to one ad unit. */
    public static String buildKey(String key, String adUnitId) {
        return key + "_" + adUnitId;
    }
}
