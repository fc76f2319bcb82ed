package com.yahoo.mobile.client.share.account.controller.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.yahoo.mobile.client.android.libs.account.R;

/** The dialogs of the account screens. */
final class DialogFactory {
    private DialogFactory() {
    }

    /** Tells that app protection needs a secure screen lock on this device. */
    static Dialog createUnavailableDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.account_app_protection)
                .setMessage(R.string.account_app_protection_unavailable)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /** Shows the message with an OK button. */
    static void showErrorDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
