package com.yahoo.mobile.client.share.account.network.exception;

/** Stand-in for the sign-in SDK's request error (a sign-in service is not rebuilt): its code and detail. */
public class AccountException extends Exception {
    public final int code;
    public final String detail;
    /** How the request failed: 2 timed out, 3 and 4 no connection; 0 any other way. */
    public int failureType;

    public AccountException(int code, String message, String detail) {
        super(message);
        this.code = code;
        this.detail = detail;
    }
}
