package com.yahoo.mobile.client.android.homerun.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * Opens the mail's mobile site (the mail_mobile_site_url string) in the browser and closes the
 * mail interstitial.
 */
class MailMobileClickListener implements View.OnClickListener {
    private final Activity activity;

    MailMobileClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(R.string.mail_mobile_site_url))));
        activity.finish();
    }
}
