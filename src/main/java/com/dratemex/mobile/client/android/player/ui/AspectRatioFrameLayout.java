package com.dratemex.mobile.client.android.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;


/**
 * A frame layout that measures itself to the aspect ratio of its content.
 */
public abstract class AspectRatioFrameLayout extends FrameLayout implements ProgressListener {

    public int contentWidth;
    public int contentHeight;
    public int contentVersion;

    public AspectRatioFrameLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDimensionsChanged(int width, int height, int version) {
        // Older versions and zero sizes are ignored, so stale or empty reports cannot shrink the
        // layout.
        if (version >= contentVersion && width != 0 && height != 0) {
            // The first time, with content size 0 by 0, this ratio is NaN, so an empty stored size
            // always takes the update below.
            float currentRatio = (float) contentWidth / contentHeight;
            float targetRatio = (float) width / height;

            // Ratio changes of 0.01 or less are ignored, e.g. 1.777 against 1.78, to avoid
            // needless relayouts.
            if (contentWidth == 0 || contentHeight == 0 || Math.abs(currentRatio - targetRatio) > 0.01f) {
                contentVersion = version;
                contentHeight = height;
                contentWidth = width;
                requestLayout();
            }
        }
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    @Override
    public final void onMeasure(final int desiredWidth, final int desiredHeight) {
        int[] s = MeasureHelper.measureToAspectRatio(desiredWidth, desiredHeight, this.contentWidth, this.contentHeight);

        // Children are measured at exactly the fitted size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(s[0], MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(s[1], MeasureSpec.EXACTLY));
    }
}
