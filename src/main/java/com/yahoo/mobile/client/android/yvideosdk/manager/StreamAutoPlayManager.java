/*
 * Builds Stream presentations for the shared autoplay base class and gives their video frame a
 * fixed 16:9 shape. The base class calls createPresentation for each managed container and
 * updatePresentationActiveState when autoplay state changes. The override here passes the state up
 * first, then tells the presentation whether it will autoplay.
 */
package com.yahoo.mobile.client.android.yvideosdk.manager;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.AspectRatioFrameLayout;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.StreamVideoPresentation;

/**
 * A video feed autoplay manager for Stream use cases.
 * The stream uses a base player container view that has an aspect ratio of 16:9.
 */
@Deprecated
public class StreamAutoPlayManager extends AutoPlayManager<StreamVideoPresentation> {

    public StreamAutoPlayManager(final Context context) {
        super(context);
    }

    @Override
    public FrameLayout createBackwardsCompatibleVideoPresentationOnly(FrameLayout parent) {
        AspectRatioFrameLayout video_frame = new AspectRatioFrameLayout(parent.getContext());
        // The value is 16 divided by 9, the ratio named in the class comment.
        float video_aspect_ratio = 1.7777777777777777777777777777778f;
        video_frame.setAspectRatio(video_aspect_ratio);
        FrameLayout.LayoutParams video_frame_layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centers the frame vertically when the parent is taller than the frame.
        video_frame_layoutParams.gravity = Gravity.CENTER_VERTICAL;
        video_frame.setLayoutParams(video_frame_layoutParams);
        return video_frame;
    }

    @Override
    public StreamVideoPresentation createPresentation(final FrameLayout container, final String uniqueId) {
        return new StreamVideoPresentation(getContext(), container, uniqueId);
    }

    @Override
    public void updatePresentationActiveState(final StreamVideoPresentation presentation, final boolean isAutoplayActive) {
        super.updatePresentationActiveState(presentation, isAutoplayActive);
        // Uses the manager-wide isAutoplayActiveWhenEnabled rather than the per-call
        // isAutoplayActive flag, so every presentation updated at the same moment gets the same
        // value.
        presentation.setWillAutoplay(isAutoplayActiveWhenEnabled());
    }
}
