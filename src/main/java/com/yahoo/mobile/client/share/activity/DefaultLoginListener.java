package com.yahoo.mobile.client.share.activity;

import android.app.Activity;

import com.yahoo.mobile.client.share.account.AccountLoginListener;

/**
 * The account screen's login: a signed-in account closes the screen with success; a one-tap login
 * that fails asks for the account's password on the sign-in screen.
 */
class DefaultLoginListener implements AccountLoginListener {
    private final ManageAccountsActivity activity;

    DefaultLoginListener(ManageAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(String yid) {
        activity.dismissProgressDialog();
        activity.loginController = null;
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onLoginFailure(int errorCode, String message) {
        activity.dismissProgressDialog();
        activity.loginController = null;
        if (!activity.isFinishing()) {
            activity.launchSignIn(activity.pendingYid);
        }
    }
}
