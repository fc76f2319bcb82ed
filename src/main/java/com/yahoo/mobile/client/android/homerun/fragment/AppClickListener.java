/*
 * Keeps the app chosen for this row and its display name until a tap. The tap passes both to
 * ShareIntents.share, which opens that app directly because the target is not null.
 */
package com.yahoo.mobile.client.android.homerun.fragment;

import android.content.pm.ResolveInfo;
import android.view.View;

/** A row of "more apps": shares the story with that app. */
class AppClickListener implements View.OnClickListener {
    private final ShareOverlayFragment overlay;
    private final ResolveInfo target;
    private final String appName;

    AppClickListener(ShareOverlayFragment overlay, ResolveInfo target, String appName) {
        this.overlay = overlay;
        this.target = target;
        this.appName = appName;
    }

    @Override
    public void onClick(View v) {
        ShareIntents.share(overlay, target, appName);
    }
}
