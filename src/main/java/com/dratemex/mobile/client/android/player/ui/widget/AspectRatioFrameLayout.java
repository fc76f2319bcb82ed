package com.dratemex.mobile.client.android.player.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.player.ui.Styleables;

/**
 * Frame layout that sizes itself to a fixed aspect ratio.
 */
public class AspectRatioFrameLayout extends FrameLayout {

    /**
     * The default aspect ratio value.
     */
    private static final float DEFAULT_ASPECT_RATIO = 16.0f / 9.0f;

    /**
     * Width divided by height. Zero turns off the aspect constraint and leaves the normal
     * FrameLayout measurement in place.
     */
    public float aspectRatio;

    /**
     * Creates a new AspectRatioFrameLayout.
     *
     * @param context The context.
     * @param attrs The attributes.
     */
    public AspectRatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates a new AspectRatioFrameLayout.
     *
     * @param context The context.
     * @param attrs The attributes.
     * @param defStyle  The style.
     */
    public AspectRatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.AspectRatioFrameLayout);

        try {
            // The style attribute falls back to 16:9 when it is absent.
            float aspectRatio = a.getFloat(Styleables.AspectRatioFrameLayout_aspectRatio,
                DEFAULT_ASPECT_RATIO);
            setAspectRatio(aspectRatio);
        } finally {
            // The TypedArray has to be recycled even when reading fails, which is why this sits in
            // finally.
            a.recycle();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures once as a plain FrameLayout so that a measured size exists even on the early
        // returns below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A ratio of zero would divide by zero on the height path, so the first measurement
        // stands.
        if (this.aspectRatio == 0) {
            return;
        }

        // Keep the specified dimension and derive the other from the aspect ratio.
        final int width;
        final int height;

        // Any bounded width, whether EXACTLY or AT_MOST, drives the size. An exact height still
        // wins over the ratio, so both exact sizes are kept as given.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Figure out/output the height, based on width
            width = MeasureSpec.getSize(widthMeasureSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                height = MeasureSpec.getSize(heightMeasureSpec);
            } else {
                // The cast truncates. With a width of 1000 and a 16:9 ratio, height is 562.
                height = (int)(width / this.aspectRatio);
            }
        } else if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Figure out/output the width, based on the height
            height = MeasureSpec.getSize(heightMeasureSpec);
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            } else {
                // For example, a height of 360 at 16:9 gives a width of 640.
                width = (int) (height * this.aspectRatio);
            }
        } else {
            // With neither dimension bounded there is nothing to derive from, so the first
            // measurement stands.
            return;
        }

        // Measures again with both sizes fixed so that the children lay out inside the derived
        // box.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Sets the aspect ratio.
     *
     * @param aspectRatio The aspect ratio Width / Height.
     */
    public void setAspectRatio(final float aspectRatio) {
        // Skips the relayout when the value has not changed.
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    /**
     * Gets the aspect ratio.
     *
     * @return The aspect ratio Width / Height.
     */
    public float getAspectRatio() {
        return this.aspectRatio;
    }
}
