package com.yahoo.mobile.client.android.homerun.fragment;

import android.view.View;

/** Like: the host shows the story's topics to like. The host closes the overlay. */
class LikeClickListener implements View.OnClickListener {
    private final ShareOverlayFragment overlay;

    LikeClickListener(ShareOverlayFragment overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        overlay.listener.onLike();
    }
}
