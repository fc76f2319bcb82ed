package com.yahoo.mobile.client.share.activity;

/** The host of the add-account card: signs in another account, or creates a new one. */
public interface AccountEditListener {
    void onAddAccountRequested();

    void createAccount();
}
