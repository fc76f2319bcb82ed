package com.yahoo.mobile.client.share.account;

/**
 * Stand-in for the sign-in SDK's signed-in account (a sign-in service is not rebuilt): the
 * members that the finance SDK calls.
 */
public interface Account2 {
    String getGuid();

    String getYCookie();

    String getTCookie();
}
