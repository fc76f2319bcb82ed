package com.yahoo.mobile.client.share.account;

/**
 * Stand-in for the sign-in SDK's account action (a sign-in service is not rebuilt): an action that
 * the account info screen offers for an account; the screen hands it to the account repository. An
 * action that runs a request hears its result.
 */
public class AccountAction {
    public void onSuccess() {
    }

    public void onFailure() {
    }
}
