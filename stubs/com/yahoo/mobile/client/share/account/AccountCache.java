package com.yahoo.mobile.client.share.account;

import android.content.SharedPreferences;

import com.yahoo.mobile.client.share.logging.Log;

import org.json.JSONException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the sign-in SDK's account cache (a sign-in service is not rebuilt): the accounts of
 * this device by yid, read from and kept in the account manager's preferences.
 */
public class AccountCache {
    static final String KEY_PREFIX = "account_";

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    private final SharedPreferences prefs;

    AccountCache(SharedPreferences prefs) {
        this.prefs = prefs;
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(KEY_PREFIX) && entry.getValue() instanceof String) {
                String yid = entry.getKey().substring(KEY_PREFIX.length());
                try {
                    accounts.put(yid, AccountSession.deserialize((String) entry.getValue(), new AccountStorage(prefs, yid)));
                } catch (JSONException e) {
                    Log.e("AccountCache", "unreadable account " + yid, e);
                }
            }
        }
    }

    public Account getAccount(String yid) {
        return accounts.get(yid);
    }

    void removeAccount(String yid) {
        Account account = accounts.remove(yid);
        if (account instanceof AccountSession) {
            ((AccountSession) account).storage.delete();
        }
    }
}
