package com.yahoo.mobile.client.android.homerun.activity;

import android.app.Activity;
import android.view.View;

/** Closes the share strip when its header is tapped. */
class HeaderClickListener implements View.OnClickListener {
    private final Activity activity;

    HeaderClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
