/*
 * Abstract TextureView that sizes itself through MeasureHelper.measureScaled from its stored
 * content size and scale type. On attach it adopts the first ProgressListener in its parent chain
 * as size listener, and it clears that listener on detach. A new listener immediately receives the
 * content size when both sides are above zero.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.content.Context;
import android.view.TextureView;
import android.view.ViewParent;


public abstract class ScalableTextureView extends TextureView {
    public int contentWidth;
    public int contentHeight;
    public int scaleType;
    public ProgressListener sizeListener;

    public ScalableTextureView(final Context context) {
        super(context);
    }

    public int getScaleType() {
        return scaleType;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent ancestor = getParent();
        while (ancestor != null) {
            if (ancestor instanceof ProgressListener) {
                setSizeListener((ProgressListener) ancestor);
                return;
            }
            ancestor = ancestor.getParent();
        }
    }

    @Override
    public void onDetachedFromWindow() {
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

    public void setSizeListener(ProgressListener listener) {
        sizeListener = listener;
        // A zero or negative dimension means no content size is known yet, so nothing is sent. The
        // fixed version 1 lets an AspectRatioFrameLayout still at version 0 or 1 accept it.
        if (sizeListener != null && contentWidth > 0 && contentHeight > 0) {
            sizeListener.onDimensionsChanged(contentWidth, contentHeight, 1);
        }
    }
}
