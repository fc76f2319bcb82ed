package com.yahoo.mobile.client.share.activity;

import android.content.DialogInterface;

/** Cancelling the progress of a challenge answer forgets the login in flight. */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
    private final Login2ndChallengeActivity activity;

    ProgressCancelListener(Login2ndChallengeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.resetLogin();
    }
}
