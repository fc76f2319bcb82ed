package com.yahoo.mobile.client.share.android.ads.views;

import android.view.View;

/**
 * The completed video overlay's more button, which carries the ad's call to action: hands the tap
 * to the overlay's controller.
 */
class MoreButtonClickListener implements View.OnClickListener {
    private final VideoCompletedOverlay overlay;

    MoreButtonClickListener(VideoCompletedOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View view) {
        overlay.listener.openCallToAction();
    }
}
