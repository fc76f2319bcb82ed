package com.yahoo.mobile.client.share.activity;

import android.content.DialogInterface;

/** OK on the challenge's learn-more dialog closes it. */
class LearnMoreDialogListener implements DialogInterface.OnClickListener {
    LearnMoreDialogListener(Login2ndChallengeActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
