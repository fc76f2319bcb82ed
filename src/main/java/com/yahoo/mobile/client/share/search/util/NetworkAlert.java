package com.yahoo.mobile.client.share.search.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.yahoo.mobile.client.android.yahoo.R;

/** Tells the user that there is no network connection, so no results can come. */
public final class NetworkAlert {
    private NetworkAlert() {
    }

    public static void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.yssdk_no_network)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
