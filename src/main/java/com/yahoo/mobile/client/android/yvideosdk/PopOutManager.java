package com.yahoo.mobile.client.android.yvideosdk;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.InlineVideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.util.ActivityUtil;

/**
 * Moves a player out of the presentation it plays in into one small window floating over the
 * activity (the pop-out), and back. While the pop-out lasts it remembers the video it plays and
 * the presentation the player came from, so that presentation can take the player back.
 */
public class PopOutManager {
    static final String EXPERIENCE_NAME = "popout";

    /** The pop-out's width as a share of the activity's width; its height keeps 16:9. */
    private static final float WIDTH_FRACTION = 0.5f;
    private static final int MARGIN_DP = 16;

    @Nullable
    protected VideoPresentation mPopoutPresentation;
    @Nullable
    protected VideoPresentation mPreviousPresentation;
    @Nullable
    private String mPopOutVideoId;

    public boolean hasPopout() {
        return mPopoutPresentation != null;
    }

    /** The id of the video in the pop-out, or null when there is none. */
    @Nullable
    public String getPopOutVideoId() {
        return mPopOutVideoId;
    }

    public boolean previousPopoutPresentationIs(@Nullable VideoPresentation presentation) {
        return presentation != null && presentation == mPreviousPresentation;
    }

    /**
     * A new presentation for the pop-out's video (its list row came back) becomes the one the
     * player returns to.
     */
    public void setPopoutPreviousPresentation(VideoPresentation presentation) {
        mPreviousPresentation = presentation;
        if (mPopoutPresentation != null) {
            mPopoutPresentation.setPreviousPresentation(presentation);
        }
    }

    /**
     * Pushes the player from its presentation into a new pop-out over that presentation's
     * activity. Only one pop-out exists at a time: with one already there this does nothing.
     */
    public void push(@Nullable YVideoToolbox player) {
        if (player == null || hasPopout()) {
            return;
        }
        VideoPresentation from = player.getPresentation();
        Activity activity = from == null ? null : ActivityUtil.scanForActivity(from.getContext());
        if (activity == null) {
            return;
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        FrameLayout frame = new FrameLayout(activity);
        root.addView(frame, popoutLayoutParams(activity.getResources(), root.getWidth()));

        InlineVideoPresentation popout = new InlineVideoPresentation(activity, frame, EXPERIENCE_NAME);
        popout.setWindowState(YVideoPlayer.WindowState.WINDOWED);
        mPopoutPresentation = popout;
        mPreviousPresentation = from;
        YVideoInfo videoInfo = player.getVideoInfo();
        mPopOutVideoId = videoInfo == null ? null : videoInfo.getVideoId();
        popout.push(player);
    }

    /** Sends the player back to the presentation it came from and removes the pop-out. */
    public void pop() {
        VideoPresentation popout = mPopoutPresentation;
        if (popout == null) {
            return;
        }
        mPopoutPresentation = null;
        mPreviousPresentation = null;
        mPopOutVideoId = null;
        popout.pop();
        FrameLayout frame = popout.getContainer();
        if (frame != null && frame.getParent() instanceof ViewGroup) {
            ((ViewGroup) frame.getParent()).removeView(frame);
        }
    }

    private static FrameLayout.LayoutParams popoutLayoutParams(Resources resources, int parentWidth) {
        if (parentWidth <= 0) {
            parentWidth = resources.getDisplayMetrics().widthPixels;
        }
        int width = (int) (parentWidth * WIDTH_FRACTION);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(width, width * 9 / 16, Gravity.BOTTOM | Gravity.END);
        int margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, MARGIN_DP, resources.getDisplayMetrics());
        params.setMargins(margin, margin, margin, margin);
        return params;
    }
}
