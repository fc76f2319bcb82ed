/*
 * Playback surface backed by a ScalableSurfaceView. createView builds that view and registers a
 * SurfaceHolderCallback, which hands the holder's surface back to this object once it is created.
 * The size and scale methods forward to videoView, so they need createView to have run first, or
 * they hit a null field.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class PlayerSurface extends ViewPlaybackSurface {
    public ScalableSurfaceView videoView;

    @Override
    public final int getVideoHeight() {
        // Returns the view's laid-out height, which can differ from the content height stored by
        // setVideoSize; the same holds for the width.
        return this.videoView.getHeight();
    }

    @Override
    public final int getVideoWidth() {
        return this.videoView.getWidth();
    }

    @Override
    public final void setVideoSize(int i, int i2) {
        ScalableSurfaceView videoView = this.videoView;
        // Negative sizes clamp to zero, so setVideoSize(-5, 720) stores 0 by 720. An unchanged
        // size returns early, so the listener and requestLayout run only on a real change.
        int width = Math.max(0, i);
        int height = Math.max(0, i2);
        if (videoView.contentWidth == width && videoView.contentHeight == height) {
            return;
        }
        videoView.contentWidth = width;
        videoView.contentHeight = height;
        ProgressListener listener = videoView.sizeListener;
        if (listener != null) {
            listener.onDimensionsChanged(width, height, 1);
        }
        videoView.requestLayout();
    }

    @Override
    public final void setVideoScaleType(int i) {
        this.videoView.setScaleType(i);
    }

    @Override // com.dratemex.mobile.client.android.player.ui.ViewPlaybackSurface
    public final View createView(Context context) {
        // The view starts with scale type 4 and fills its parent (MATCH_PARENT in both
        // directions).
        ScalableSurfaceView surfaceView = new ScalableSurfaceView(context);
        surfaceView.scaleType = 4;
        this.videoView = surfaceView;
        surfaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The callback keeps a reference to this surface so that it can set and clear its
        // surfaces.
        this.videoView.getHolder().addCallback(new SurfaceHolderCallback(this));
        return this.videoView;
    }

    public PlayerSurface(Context context) {
        super(context);
    }
}
