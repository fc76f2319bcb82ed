package com.yahoo.mobile.client.share.activity;

/**
 * Stand-in for the sign-in SDK's kinds of password sign-in (a sign-in service is not rebuilt):
 * the password of a known account, or a user name with its password.
 */
public enum LoginType {
    PWD,
    UNAMEPWD
}
