package com.yahoo.mobile.client.share.account;

/** Stand-in for the sign-in SDK's login listener (a sign-in service is not rebuilt): how a login ended. */
public interface AccountLoginListener {
    void onLoginSuccess(String yid);

    void onLoginFailure(int errorCode, String message);
}
