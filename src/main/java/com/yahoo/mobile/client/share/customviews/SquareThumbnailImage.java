/*
 * Makes a ThumbnailImage square, with the measured width used for both sides.
 */
package com.yahoo.mobile.client.share.customviews;

public class SquareThumbnailImage extends ThumbnailImage {

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height follows width; for example, a view measured at 120x80 ends up 120x120.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
