/*
 * Cancelling the login spinner cancels the login started for this yid and clears the activity's
 * pending login, so no controller is left behind.
 */
package com.yahoo.mobile.client.share.activity;

import android.content.DialogInterface;

/** Cancelling the login's progress cancels the login of that account. */
class LoginProgressCancelListener implements DialogInterface.OnCancelListener {
    private final ManageAccountsActivity activity;
    private final String yid;

    LoginProgressCancelListener(ManageAccountsActivity activity, String yid) {
        this.activity = activity;
        this.yid = yid;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Acts only while this yid's login is still the pending one, so a stale dialog cannot
        // cancel a later login for another account.
        if (activity.loginController != null && yid.equals(activity.pendingYid)) {
            activity.loginController.cancel();
            activity.loginController = null;
            activity.pendingYid = null;
        }
    }
}
