package com.yahoo.mobile.client.share.account;

/**
 * Stand-in for the sign-in SDK's sign-in listener (a sign-in service is not rebuilt): the app's
 * listener that a sign-in screen tells how the sign-in ended.
 */
public interface AuthListener {
    void onAuthResult(int errorCode, String errorMessage);
}
