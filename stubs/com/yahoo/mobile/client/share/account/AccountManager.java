package com.yahoo.mobile.client.share.account;

import android.content.Context;

/**
 * Stand-in for the sign-in SDK's account manager (a sign-in service is not rebuilt): no account
 * is ever signed in on this device, and it holds no B-cookie.
 */
public class AccountManager implements IAccountManager {
    private static AccountManager instance;

    public static synchronized IAccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    @Override
    public String getCurrentAccountId() {
        return null;
    }

    @Override
    public Account2 getAccount(String accountId) {
        return null;
    }

    @Override
    public String getBCookie() {
        return null;
    }
}
