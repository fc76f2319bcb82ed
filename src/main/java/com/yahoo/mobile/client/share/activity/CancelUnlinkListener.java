/*
 * Closes the details pane's unlink dialog, kept in the fragment's dialog field, and leaves the
 * linked account as it is.
 */
package com.yahoo.mobile.client.share.activity;

import android.view.View;

/** The unlink dialog's "no" closes it. */
class CancelUnlinkListener implements View.OnClickListener {
    private final ManageAccountsDetailsFragment fragment;

    CancelUnlinkListener(ManageAccountsDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
    }
}
