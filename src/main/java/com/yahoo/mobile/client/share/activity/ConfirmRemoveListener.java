package com.yahoo.mobile.client.share.activity;

import android.view.View;

/** The remove dialog's confirmation closes it and has the host remove the account. */
class ConfirmRemoveListener implements View.OnClickListener {
    private final ManageAccountsDetailsFragment fragment;
    private final String yid;

    ConfirmRemoveListener(ManageAccountsDetailsFragment fragment, String yid) {
        this.fragment = fragment;
        this.yid = yid;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
        fragment.actionable.onRemoveAccount(yid);
    }
}
