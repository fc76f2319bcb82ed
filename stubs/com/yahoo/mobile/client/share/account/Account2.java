package com.yahoo.mobile.client.share.account;

/**
 * Stand-in for the sign-in SDK's signed-in account (a sign-in service is not rebuilt): the
 * members that the finance SDK and the account screen call.
 */
public interface Account2 {
    String getGuid();

    String getYCookie();

    String getTCookie();

    String getId();

    String getYid();

    /** Whether the account is the one signed in to the app. */
    boolean isActive();

    /** The account's cookies as one header, empty when it keeps none. */
    String getCookie();

    /** Opens the account's own screen. */
    void open(android.app.Activity activity);
}
