package com.yahoo.mobile.client.share.activity;

import com.yahoo.mobile.client.share.account.AccountCallback;

/** The host of an account's avatar: selects the account, or takes the avatar's edits. */
public interface AccountActionListener {
    void selectAccount(String yid);

    void attachAccountCallback(AccountCallback callback);

    boolean isCurrentAccount(String yid);

    boolean isEditProfileEnabled();
}
