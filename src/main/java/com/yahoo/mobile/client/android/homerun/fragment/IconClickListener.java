package com.yahoo.mobile.client.android.homerun.fragment;

import android.content.pm.ResolveInfo;
import android.view.View;

/** A preferred row (mail, Twitter, Facebook, Tumblr): shares the story with that app. */
class IconClickListener implements View.OnClickListener {
    private final ShareOverlayFragment overlay;
    private final String appName;
    private final ResolveInfo target;

    IconClickListener(ShareOverlayFragment overlay, String appName, ResolveInfo target) {
        this.overlay = overlay;
        this.appName = appName;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        ShareIntents.share(overlay, target, appName);
    }
}
