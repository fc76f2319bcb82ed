package com.yahoo.mobile.client.share.android.ads.views;

import android.view.View;

/**
 * The completed video overlay's replay button: plays the video again through the overlay's
 * controller.
 */
class PlayButtonClickListener implements View.OnClickListener {
    private final VideoCompletedOverlay overlay;

    PlayButtonClickListener(VideoCompletedOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View view) {
        overlay.listener.play();
    }
}
