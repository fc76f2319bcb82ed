/*
 * On a click, closes the session-expired dialog and asks the activity to start sign-in for the yid
 * it was built with.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.view.View;

/** The session-expired dialog's OK asks for the account's sign-in again. */
class SessionExpiredOkListener implements View.OnClickListener {
    private final ManageAccountsActivity activity;
    private final Dialog dialog;
    private final String yid;

    SessionExpiredOkListener(ManageAccountsActivity activity, Dialog dialog, String yid) {
        this.activity = activity;
        this.dialog = dialog;
        this.yid = yid;
    }

    @Override
    public void onClick(View v) {
        // The dialog goes first, so it is gone before the activity starts sign-in.
        dialog.dismiss();
        activity.launchSignIn(yid);
    }
}
