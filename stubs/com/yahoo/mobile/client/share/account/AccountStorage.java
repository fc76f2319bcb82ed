package com.yahoo.mobile.client.share.account;

import android.content.SharedPreferences;

/**
 * Stand-in for the sign-in SDK's account storage (a sign-in service is not rebuilt): one account's
 * entry in the account manager's preferences.
 */
public class AccountStorage {
    private final SharedPreferences prefs;
    private final String key;

    AccountStorage(SharedPreferences prefs, String yid) {
        this.prefs = prefs;
        this.key = AccountCache.KEY_PREFIX + yid;
    }

    public void save(String serialized) {
        prefs.edit().putString(key, serialized).apply();
    }

    void delete() {
        prefs.edit().remove(key).apply();
    }
}
