package com.yahoo.mobile.client.android.homerun.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store page of the mail app, which the mail interstitial offers to install, and closes
 * the interstitial.
 */
class InstallAppClickListener implements View.OnClickListener {
    static final String MAIL_APP_PACKAGE = "com.yahoo.mobile.client.android.mail";

    private final Activity activity;

    InstallAppClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + MAIL_APP_PACKAGE)));
        activity.finish();
    }
}
