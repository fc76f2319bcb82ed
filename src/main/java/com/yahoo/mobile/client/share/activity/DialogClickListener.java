package com.yahoo.mobile.client.share.activity;

import android.content.DialogInterface;

/**
 * The button of the fallback page's error dialog: it tells the sign-in listener of the error and
 * closes the page.
 */
final class DialogClickListener implements DialogInterface.OnClickListener {
    private final FallbackWebActivity activity;
    private final int errorCode;
    private final String errorMessage;

    DialogClickListener(FallbackWebActivity activity, int errorCode, String errorMessage) {
        this.activity = activity;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.notifyListener(errorCode, errorMessage);
        activity.finish();
    }
}
