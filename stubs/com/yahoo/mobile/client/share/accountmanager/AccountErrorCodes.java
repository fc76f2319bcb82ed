package com.yahoo.mobile.client.share.accountmanager;

/**
 * Stand-in for the sign-in SDK's error codes (a sign-in service is not rebuilt): the login's
 * "no network" error, the one that the account screens tell apart.
 */
public final class AccountErrorCodes {
    private AccountErrorCodes() {
    }

    /** Whether the code says that the sign-in server could not be reached. */
    public static boolean isNetworkError(int errorCode) {
        return errorCode == 102;
    }
}
