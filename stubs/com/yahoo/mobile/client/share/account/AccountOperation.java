package com.yahoo.mobile.client.share.account;

import android.app.Activity;

/**
 * Stand-in for the sign-in SDK's sign-out operation (a sign-in service is not rebuilt): this
 * stand-in signs no one in, so an account's sign-out is done at once and the listener hears it.
 */
public class AccountOperation {
    public interface Listener {
        void onSignedOut(String yid);
    }

    private Listener listener;

    public AccountOperation(Activity activity, AccountManager accountManager, boolean log) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start(String yid, boolean showProgress) {
        if (listener != null) {
            listener.onSignedOut(yid);
        }
    }
}
