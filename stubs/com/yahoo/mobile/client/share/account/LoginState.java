package com.yahoo.mobile.client.share.account;

/**
 * Stand-in for the sign-in SDK's state of an account's login (a sign-in service is not rebuilt):
 * signed in, or waiting for the answer to a second challenge. A session whose login has not run
 * has none.
 */
public enum LoginState {
    SUCCESS,
    SECOND_CHALLENGE
}
