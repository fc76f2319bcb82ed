package com.yahoo.mobile.client.share.account;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the sign-in SDK's login with a stored account (a sign-in service is not rebuilt):
 * no sign-in server renews the account's session, so a login ends, after the screen has shown its
 * progress, with the session expired (error 100), unless it was cancelled.
 */
public final class AccountLoginFlow {

    public enum LoginMode {
        SINGLETAP
    }

    /** Told how a login ended. */
    public interface Listener {
        void onLoginError(int errorCode, String errorMessage);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean cancelled;

    public void start(String yid, LoginMode mode, final Listener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    listener.onLoginError(100, "The account's session has expired");
                }
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }
}
