/*
 * The unlink dialog's confirm button closes the dialog, shows the fragment's progress, then starts
 * removing the linked account given at construction.
 */
package com.yahoo.mobile.client.share.activity;

import android.view.View;

import com.yahoo.mobile.client.share.account.model.LinkedAccount;

/** The unlink dialog's "yes" closes it and unlinks the account, with progress. */
class ConfirmUnlinkListener implements View.OnClickListener {
    private final ManageAccountsDetailsFragment fragment;
    private final LinkedAccount linkedAccount;

    ConfirmUnlinkListener(ManageAccountsDetailsFragment fragment, LinkedAccount linkedAccount) {
        this.fragment = fragment;
        this.linkedAccount = linkedAccount;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
        // Progress goes up before the request starts, so it is visible for the whole unlink.
        fragment.showProgress();
        fragment.removeLinkedAccount(linkedAccount);
    }
}
