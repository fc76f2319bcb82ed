package com.yahoo.mobile.client.share.account;

import android.content.Context;

/**
 * Stand-in for the sign-in SDK's session check (a sign-in service is not rebuilt): no sign-in
 * server can confirm a session, so a refresh fails.
 */
public class SessionRefresher {

    /** Told whether the session was confirmed. */
    public interface AccountActionListener {
        void onSuccess();

        void onFailure();
    }

    public AccountActionListener listener;

    public SessionRefresher(Context context, AccountManager2 accountManager, int reason) {
    }

    public void refresh(String yid, boolean force) {
        if (listener != null) {
            listener.onFailure();
        }
    }
}
