package com.dratemex.mobile.client.android.player.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The class is like ImageView but has scalability.
 * Normal ImageView has a flag that control sizing (wrap content, zooming etc.) of ImageView at drawing time.
 * This class has a separate scale type that is used at measuring time.
 */

public class ScalableImageView extends AppCompatImageView {

    /**
     * Scale type used by MeasureHelper at measure time, separate from the drawing scale type; 0
     * until set.
     */
    public int measureScaleType;

    public ScalableImageView(Context context) {
        super(context);
        // Drawing is fixed to FIT_XY so the drawable fills whatever size measuring chose.
        super.setScaleType(ScaleType.FIT_XY);
    }

    public ScalableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(ScaleType.FIT_XY);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Called first so the framework measure pass completes, then its result is replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int intrinsicWidth = 0, intrinsicHeight = 0;
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Intrinsic sizes stay 0 with no drawable; a drawable may also report -1 when it has
            // no intrinsic size.
            intrinsicWidth = drawable.getIntrinsicWidth();
            intrinsicHeight = drawable.getIntrinsicHeight();
        }
        int dims[] = MeasureHelper.measureWithScaleType(this, widthMeasureSpec, heightMeasureSpec, intrinsicWidth, intrinsicHeight, measureScaleType);
        setMeasuredDimension(dims[0], dims[1]);
    }

    /**
     * Set scale type for measuring
     *
     * @param scaleType scale type for measuring.
     */
    public void setMeasureScaleType(final int scaleType) {
        // Skips requestLayout when the value is unchanged.
        if (measureScaleType != scaleType) {
            measureScaleType = scaleType;
            requestLayout();
        }
    }

    /**
     * Set scale type for measuring
     *
     * @param scaleType scale type for measuring.
     */
    public void setMeasureScaleType(final ScaleType scaleType) {
        final int ss = MeasureHelper.toMeasureScaleType(scaleType);
        setMeasureScaleType(ss);
    }

    /**
     * Set scale type for drawing
     *
     * @param scaleType scale type for drawing
     */
    @Override
    public void setScaleType(final ScaleType scaleType) {
        super.setScaleType(scaleType);
    }
}
