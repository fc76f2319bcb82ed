/*
 * Builds the pre-play overlay from the expandable layout, then runs the base setup and sizes the
 * thumbnail by the stored aspect ratio.
 */
package com.yahoo.mobile.client.share.android.ads.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.share.android.ads.R;
import com.yahoo.mobile.client.share.android.ads.util.YMAdAspectRatioImageView;
import com.yahoo.mobile.client.share.android.ads.video.VideoController;

/**
 * This class is for expandable video ad
 *
 */

public class ExpandableVideoPrePlayOverlay extends VideoPrePlayOverlay implements View.OnClickListener {

    public ExpandableVideoPrePlayOverlay(Context context, VideoController listener) {
        super(context, listener);
    }

    @Override
    public void inflateView(LayoutInflater layoutInflater, ViewGroup layout) {
        // Inflated without attaching to layout; the caller adds the returned view.
        overlayView = layoutInflater.inflate(
            R.layout.expandable_preplay_overlay,
            layout,
            false
        );
        // Called by hand because this view is not inflated from XML; the base version looks up the
        // thumbnail inside overlayView.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((YMAdAspectRatioImageView) thumbnailView ).setAspectRatio(aspectRatio);
    }
}
