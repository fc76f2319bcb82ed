package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yvideosdk.YVideoState;

/**
 * The base of the sinks that show a saved state's frame while their video loads: it keeps the
 * placeholder (a saved state's frame) and the fallback placeholder (the poster) images.
 */
public abstract class MinimalVideoSink extends VideoSink {
    @Nullable
    private Bitmap placeholderImage;
    @Nullable
    private Bitmap fallbackPlaceholderImage;

    public MinimalVideoSink(int contentMask, VideoPresentation presentation) {
        super(contentMask, presentation);
    }

    /** The saved state's frame becomes the placeholder until the video shows its own. */
    @Override
    public void applySavedState(YVideoState savedState) {
        if (savedState != null && savedState.getCurrentBitmap() != null) {
            setPlaceholderImage(savedState.getCurrentBitmap());
        }
    }

    @Override
    @Nullable
    public Bitmap getPlaceholderImage() {
        return placeholderImage;
    }

    @Override
    public void setPlaceholderImage(@Nullable Bitmap bitmap) {
        placeholderImage = bitmap;
    }

    @Override
    @Nullable
    public Bitmap getFallbackPlaceholderImage() {
        return fallbackPlaceholderImage;
    }

    @Override
    public void setFallbackPlaceholderImage(@Nullable Bitmap bitmap, boolean shouldAnimate) {
        fallbackPlaceholderImage = bitmap;
    }
}
