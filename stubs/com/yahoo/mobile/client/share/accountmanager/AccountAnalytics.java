package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;

import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccount;

import java.util.Map;

/**
 * Stand-in for the sign-in SDK's account analytics (a sign-in service is not rebuilt): events go,
 * with their parameters, to the event tracker; the names that the account screen shows for an account.
 */
public final class AccountAnalytics {
    private AccountAnalytics() {
    }

    public static void track(String event, Map<String, Object> params, int level) {
        AccountTracker.trackEvent(event, params);
    }

    public static void trackUserEvent(String event, boolean userInteraction, Map<String, Object> params, int level) {
        AccountTracker.trackEvent(event, params);
    }

    /** The account's display name, or its id where it has none. */
    public static String getDisplayName(IAccount account) {
        String name = account.getDisplayName();
        return name == null || name.isEmpty() ? account.getId() : name;
    }

    /** The id of the account signed in to the app, empty when none is. */
    public static CharSequence getAccountId(Context context) {
        String yid = AccountManager.getInstance(context).getActiveAccountYid();
        return yid == null ? "" : yid;
    }
}
