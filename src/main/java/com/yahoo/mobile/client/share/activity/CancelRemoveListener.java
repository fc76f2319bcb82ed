/*
 * Closes the details pane's account-removal dialog without removing anything, and needs the
 * fragment's dialog field to be set before a click.
 */
package com.yahoo.mobile.client.share.activity;

import android.view.View;

/** The remove dialog's cancel closes it. */
class CancelRemoveListener implements View.OnClickListener {
    private final ManageAccountsDetailsFragment fragment;

    CancelRemoveListener(ManageAccountsDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
    }
}
