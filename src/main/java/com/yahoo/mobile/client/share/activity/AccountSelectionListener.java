package com.yahoo.mobile.client.share.activity;

/** The host of the account avatars: shows an account's page, or asks to add an account. */
public interface AccountSelectionListener {
    void selectAccount(String yid);

    void onAddAccountRequested();
}
