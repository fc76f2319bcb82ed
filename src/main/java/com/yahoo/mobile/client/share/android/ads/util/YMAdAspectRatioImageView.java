package com.yahoo.mobile.client.share.android.ads.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose height follows its width at a set aspect ratio (width over height); a ratio
 * of 0 or less leaves its measure as it is.
 */
public class YMAdAspectRatioImageView extends ImageView {
    private float aspectRatio;

    public YMAdAspectRatioImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(final float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio > 0) {
            final int width = getMeasuredWidth();
            setMeasuredDimension(width, Math.round(width / aspectRatio));
        }
    }
}
