/*
 * Builds and shows the account screens' loading spinner.
 */
package com.yahoo.mobile.client.share.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.yahoo.mobile.client.android.libs.R;

/** The account screens' dialogs. */
public final class ActivityDialogs {
    private ActivityDialogs() {
    }

    /** Shows a spinner with the loading message, and returns it. */
    public static Dialog createLoadingDialog(Activity activity, boolean cancelable,
            DialogInterface.OnCancelListener listener) {
        ProgressDialog dialog = new ProgressDialog(activity, R.style.Theme_Account_Dialog);
        dialog.setMessage(activity.getString(R.string.loading));
        // Indeterminate, since the wait has no known length.
        dialog.setIndeterminate(true);
        // When cancelable is false, back presses and outside taps do not cancel, so the listener
        // runs only if code cancels the dialog.
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(listener);
        // Already showing on return; the caller keeps it to dismiss when loading ends.
        dialog.show();
        return dialog;
    }
}
