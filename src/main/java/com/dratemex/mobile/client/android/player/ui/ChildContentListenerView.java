/*
 * Frame layout that sizes itself to the aspect ratio of the content reported through onSizeChange,
 * starting from 16 by 9. Each accepted report stores the new content size and requests a layout.
 * onMeasure passes the stored size to MeasureHelper.measureToAspectRatio and applies the returned
 * width and height as exact specs. resetView restores the defaults and clears the priority floor.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.VisibleForTesting;

public class ChildContentListenerView extends FrameLayout implements SizeListener {
    private static final int DEFAULT_WIDTH = 16;
    private static final int DEFAULT_HEIGHT = 9;

    private int mContentWidth = DEFAULT_WIDTH;
    private int mContentHeight = DEFAULT_HEIGHT;
    /**
     * Highest priority accepted so far. Reports below it are ignored until resetView sets it back
     * to zero.
     */
    private int mMinPriority;

    public ChildContentListenerView(Context context) {
        this(context, null);
    }

    public ChildContentListenerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildContentListenerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] dims = MeasureHelper.measureToAspectRatio(widthMeasureSpec, heightMeasureSpec, mContentWidth, mContentHeight);
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(dims[0], MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dims[1], MeasureSpec.EXACTLY)
        );
    }

    @Override
    public void onSizeChange(int width, int height, int priority) {
        // Equal priority is accepted. A zero width or height is rejected before the ratio division
        // below.
        if (priority < mMinPriority || width == 0 || height == 0) {
            return;
        }
        mMinPriority = priority;
        float oldRatio = (float) mContentWidth / (float) mContentHeight;
        float newRatio = (float) width / (float) height;
        // Example: the 16 by 9 default has ratio 1.778, so a 1920 by 1080 report is within 0.01
        // and leaves the stored size and layout untouched, while a 4 by 3 report (1.333) replaces
        // it.
        if (Math.abs(oldRatio - newRatio) > 0.01f) {
            mContentHeight = height;
            mContentWidth = width;
            requestLayout();
        }
    }

    @VisibleForTesting
    public int getContentHeight() {
        return mContentHeight;
    }

    @VisibleForTesting
    public int getContentWidth() {
        return mContentWidth;
    }

    public void resetView() {
        mMinPriority = 0;
        mContentWidth = DEFAULT_WIDTH;
        mContentHeight = DEFAULT_HEIGHT;
        requestLayout();
    }
}
