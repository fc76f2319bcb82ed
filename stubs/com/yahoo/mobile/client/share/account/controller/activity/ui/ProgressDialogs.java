package com.yahoo.mobile.client.share.account.controller.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;

/** Stand-in for the sign-in SDK's progress dialog (a sign-in service is not rebuilt): a spinner that can't be cancelled. */
public class ProgressDialogs extends ProgressDialog {
    private ProgressDialogs(Context context) {
        super(context);
    }

    /** Shows a new progress dialog. */
    public static ProgressDialogs open(Context context) {
        ProgressDialogs dialog = new ProgressDialogs(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
