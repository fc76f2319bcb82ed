/*
 * Closes the session-expired dialog on a click and takes no other step.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.view.View;

/** The session-expired dialog's cancel closes it. */
class SessionExpiredCancelListener implements View.OnClickListener {
    private final ManageAccountsActivity activity;
    private final Dialog dialog;

    SessionExpiredCancelListener(ManageAccountsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing, unlike cancelling, does not run any cancel listener set on the dialog.
        dialog.dismiss();
    }
}
