package com.yahoo.mobile.client.share.activity;

import android.content.DialogInterface;

/** OK on a challenge error closes the dialog; after a final error it closes the screen too. */
class ErrorDialogListener implements DialogInterface.OnClickListener {
    private final Login2ndChallengeActivity activity;
    private final boolean isFinal;

    ErrorDialogListener(Login2ndChallengeActivity activity, boolean isFinal) {
        this.activity = activity;
        this.isFinal = isFinal;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (isFinal) {
            activity.finish();
        }
    }
}
