package com.yahoo.mobile.client.share.account;

import android.content.Context;

/**
 * Stand-in for the sign-in SDK's login controller (a sign-in service is not rebuilt): a login runs
 * as the stored account's login flow, which no server renews, so it ends with the session expired
 * (error 100) unless it was cancelled.
 */
public class LoginController {
    private final AccountLoginFlow flow = new AccountLoginFlow();

    public LoginController(Context context) {
    }

    public void login(LoginParams params, final AccountLoginListener listener) {
        flow.start(params.yid, AccountLoginFlow.LoginMode.SINGLETAP, new AccountLoginFlow.Listener() {
            @Override
            public void onLoginError(int errorCode, String errorMessage) {
                listener.onLoginFailure(errorCode, errorMessage);
            }
        });
    }

    public void cancel() {
        flow.cancel();
    }
}
