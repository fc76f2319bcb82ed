package com.yahoo.mobile.client.android.homerun.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

/**
 * Sends the story (its title as the subject, its link as the text) to the app of the tapped row,
 * and closes the share strip.
 */
class ShareRowClickListener implements View.OnClickListener {
    private final ShareStripOverlayActivity activity;
    private final ResolveInfo info;

    ShareRowClickListener(ShareStripOverlayActivity activity, ResolveInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        ActivityInfo target = info.activityInfo;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.setClassName(target.packageName, target.name);
        share.putExtra(Intent.EXTRA_SUBJECT, activity.contentItemTitle);
        share.putExtra(Intent.EXTRA_TEXT, activity.contentItemUrl);
        activity.startActivity(share);
        activity.finish();
    }
}
