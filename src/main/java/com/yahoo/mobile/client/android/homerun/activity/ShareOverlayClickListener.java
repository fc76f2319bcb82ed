package com.yahoo.mobile.client.android.homerun.activity;

import android.view.View;

import com.yahoo.mobile.client.android.homerun.fragment.ShareOverlayFragment;

/**
 * Opens the share overlay for the slideshow's story; like and dislike are offered, as the
 * slideshow answers both.
 */
class ShareOverlayClickListener implements View.OnClickListener {
    private final SlideshowActivity activity;

    ShareOverlayClickListener(SlideshowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareOverlay = ShareOverlayFragment.newInstance(activity.title, activity.summary, activity.id,
                activity.uuid, activity.isSaved, activity.link, activity.position, activity.type, true);
        activity.shareOverlay.show(activity.getSupportFragmentManager(), "fragment_share_overlay");
    }
}
