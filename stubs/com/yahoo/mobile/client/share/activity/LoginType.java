package com.yahoo.mobile.client.share.activity;

/**
 * Stand-in for the sign-in SDK's kinds of password sign-in (a sign-in service is not rebuilt):
 * the password of a known account, a user name with its password, or a known account in one tap.
 */
public enum LoginType {
    PWD,
    UNAMEPWD,
    SINGLETAP
}
