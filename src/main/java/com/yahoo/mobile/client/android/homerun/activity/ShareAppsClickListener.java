package com.yahoo.mobile.client.android.homerun.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the share strip again for the same story with every other app that shares text, and
 * closes this one.
 */
class ShareAppsClickListener implements View.OnClickListener {
    private final ShareStripOverlayActivity activity;

    ShareAppsClickListener(ShareStripOverlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ShareStripOverlayActivity.class);
        intent.putExtras(activity.getIntent());
        intent.putExtra("SHARE_TO_OTHER_APPS ", true);
        activity.startActivity(intent);
        activity.finish();
    }
}
