/*
 * SurfaceView whose measured size comes from MeasureHelper.measureScaled, using the stored content
 * size and scale type. On attach it walks up the parent chain to the nearest ProgressListener and
 * adopts it as size listener; on detach it clears it. A changed scale type requests a new layout,
 * and a newly set listener gets the content size at once when both dimensions are positive.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewParent;


public final class ScalableSurfaceView extends SurfaceView {
    public int contentWidth;
    public int contentHeight;
    public int scaleType;
    public ProgressListener sizeListener;

    public ScalableSurfaceView(final Context context) {
        super(context);
    }

    public int getScaleType() {
        return scaleType;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent ancestor = getParent();
        while (ancestor != null) {
            // Only the first matching ancestor is used; if none is found, the listener is left
            // unchanged.
            if (ancestor instanceof ProgressListener) {
                setSizeListener((ProgressListener) ancestor);
                return;
            }
            ancestor = ancestor.getParent();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setSizeListener(null);
    }

    @Override
    public final void onMeasure(final int desiredWidth, final int desiredHeight) {
        int[] s = MeasureHelper.measureScaled(this, desiredWidth, desiredHeight, contentWidth, contentHeight, scaleType);

        setMeasuredDimension(s[0], s[1]);
    }

    public void setScaleType(int scaleType) {
        if (this.scaleType!= scaleType) {
            this.scaleType = scaleType;
            requestLayout();
        }
    }

    /**
     * Receive layout feedback via a callback in addition to layout.
     */
    public void setSizeListener(ProgressListener listener) {
        sizeListener = listener;
        if (sizeListener != null && contentWidth > 0 && contentHeight > 0) {
            // The version sent is always 1, so an AspectRatioFrameLayout whose stored version is
            // above 1 ignores this push.
            sizeListener.onDimensionsChanged(contentWidth, contentHeight, 1);
        }
    }

}
