package com.yahoo.mobile.client.android.homerun.fragment;

import android.view.View;

/** Dislike: the host shows the story's topics to dislike. The host closes the overlay. */
class DislikeClickListener implements View.OnClickListener {
    private final ShareOverlayFragment overlay;

    DislikeClickListener(ShareOverlayFragment overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        overlay.listener.onDislike();
    }
}
