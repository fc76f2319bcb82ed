/*
 * Wraps Toast for the account screens: plain messages show for the short duration, errors for the
 * long one.
 */
package com.yahoo.mobile.client.share.activity;

import android.content.Context;
import android.widget.Toast;

/** Shows the account screens' messages as toasts. */
final class ToastHelper {
    /**
     * No instances are made; only the static methods are used.
     */
    private ToastHelper() {
    }

    static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    static void showError(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
