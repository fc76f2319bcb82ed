package com.yahoo.mobile.client.share.activity;

import com.yahoo.mobile.client.share.account.model.LinkedAccount;

/** The rows of an account's details list hand their taps to the details pane. */
public interface DetailsCallbacks {
    void onPrimaryActionClicked();

    void onSecondaryActionClicked();

    void onRemoveAccountClicked();

    void onUnlinkAccountClicked(LinkedAccount linkedAccount);
}
