package com.yahoo.mobile.client.share.activity;

import android.app.AlertDialog;
import android.content.Context;

/** Builds the alert dialogs of the account screens. */
final class AlertDialogFactory {
    private AlertDialogFactory() {
    }

    static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }
}
