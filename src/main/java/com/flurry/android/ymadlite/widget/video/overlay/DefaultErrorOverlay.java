/*
 * Shows a playback error by putting a centered white text message in the given container. The
 * whole container becomes a tap target that asks the video controller to replay.
 */
package com.flurry.android.ymadlite.widget.video.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.flurry.android.ymadlite.widget.video.VideoNativeAdController;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

/**
 * A default implementation of error overlay
 */
public final class DefaultErrorOverlay extends VideoAdOverlay {
    /**
     * The message shown by the overlay. The constructor marks it non-null, and inflateIn sets it
     * on the text view unchanged.
     */
    private String mErrorText;
    private VideoNativeAdController mVideoController;

    public DefaultErrorOverlay(VideoNativeAdController videoController, @NonNull String text) {
        mVideoController = videoController;
        mErrorText = text;
    }

    @Override
    public void inflateIn(@NonNull final FrameLayout parent) {
        Context context = parent.getContext();
        // The listener is set on the parent container itself rather than on the text view. A tap
        // anywhere in the container, not only on the message, therefore triggers a replay.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
                mVideoController.replay();
            }
        });
        FrameLayout.LayoutParams textParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                        .WRAP_CONTENT, Gravity.CENTER);
        TextView errorTextView = new TextView(context);
        errorTextView.setLayoutParams(textParams);
        errorTextView.setBackground(null);
        errorTextView.setTextColor(Color.WHITE);
        errorTextView.setText(mErrorText);
        parent.addView(errorTextView);
    }
}
