/*
 * Builds the screen shown before a video starts: a full-size poster image loaded from the video
 * section's pre-play URL, with a 70-dip play icon centered over it. The overlay is the click
 * listener for both views. A tap on either the poster or the icon starts playback, in full screen
 * when the controller allows it and in place otherwise.
 */
package com.flurry.android.ymadlite.widget.video.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.flurry.android.common.util.Dips;
import com.flurry.android.common.util.ImageUtils;
import com.flurry.android.ymadlite.R;
import com.flurry.android.ymadlite.widget.video.VideoNativeAdController;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public final class DefaultPrePlayOverlay extends VideoAdOverlay implements View.OnClickListener {
    private VideoNativeAdController mVideoController;

    public DefaultPrePlayOverlay(VideoNativeAdController videoController) {
        mVideoController = videoController;
    }

    @Override
    public void inflateIn(@NonNull FrameLayout parent) {
        Context context = parent.getContext();

        // Poster background
        ViewGroup.LayoutParams matchParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView pre = new ImageView(context);
        pre.setLayoutParams(matchParams);
        pre.setBackgroundColor(Color.BLACK);
        pre.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Registering the overlay on the poster as well as on the icon makes the whole area a play
        // target, not just the icon.
        pre.setOnClickListener(this);
        parent.addView(pre);
        String posterUrl = mVideoController.getNativeAdUnit().getVideoSection().getPrePlayUrl().toString();

        ImageUtils.loadImageIntoView(pre, mVideoController.getNativeAdUnit().getAdUnitData().getId(), posterUrl);

        // play icon
        int size = Dips.dipsToIntPixels(70, context);
        FrameLayout.LayoutParams playParams =
                new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        ImageView play = new ImageView(context);
        play.setLayoutParams(playParams);
        play.setOnClickListener(this);
        play.setImageResource(R.drawable.icon_play);
        parent.addView(play);
    }

    @Override
    public void onClick(View view) {
        ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
        // This is the same full-screen check as the post-play replay button, but the in-place
        // branch calls play() rather than replay().
        if (mVideoController.fullScreenEnabled()) {
            mVideoController.playInFullScreen();
        } else {
            mVideoController.play();
        }
    }
}
