package com.yahoo.mobile.client.android.homerun.fragment;

import android.view.View;

import com.yahoo.mobile.client.android.yahoo.R;

/** The Tumblr row when no Tumblr app is installed: shares the story through the app chooser. */
class ActionClickListener implements View.OnClickListener {
    private final ShareOverlayFragment overlay;

    ActionClickListener(ShareOverlayFragment overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        ShareIntents.share(overlay, null, overlay.getString(R.string.tumblr));
    }
}
