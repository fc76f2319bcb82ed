package com.yahoo.mobile.client.share.activity;

import android.app.Activity;

import com.yahoo.mobile.client.share.account.AccountOperation;

/**
 * Once an account is signed out it leaves the screen and the device; removing the active account
 * closes the screen where the caller asked for that.
 */
class RemoveAccountListener implements AccountOperation.Listener {
    private final ManageAccountsActivity activity;
    private final String yid;
    private final boolean active;

    RemoveAccountListener(ManageAccountsActivity activity, String yid) {
        this.activity = activity;
        this.yid = yid;
        active = yid.equals(activity.accountManager.getActiveAccountYid());
    }

    @Override
    public void onSignedOut(String signedOutYid) {
        if (active && activity.dismissWhenAccountRemoved) {
            activity.accountManager.removeAccount(yid);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return;
        }
        activity.handleAccountRemoved(yid);
        activity.accountManager.removeAccount(yid);
    }
}
