/*
 * Scales the drawable uniformly after each layout change so that its intrinsic width matches the
 * view's width, passing the scale to setImageMatrix with no translation.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FitStartXImageView extends ImageView {
    private Matrix imageMatrix = new Matrix();

    protected FitStartXImageView() {
        super(null);
    }

    public FitStartXImageView(Context context) {
        super(context);
    }

    public FitStartXImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Unchanged layouts keep the matrix from the last change; a missing drawable or a zero
        // width leaves it untouched.
        if (!changed) { return; }

        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        int dWidth = d.getIntrinsicWidth();

        final int bWidth = right - left;
        if (bWidth <= 0 || dWidth <= 0) {
            return;
        }

        // Example: a 300 px wide view and a 150 px drawable give scale 2 on both axes, so the
        // drawable's height doubles as well.
        float scale = bWidth / (float) dWidth;
        imageMatrix.setScale(scale, scale);
        setImageMatrix(imageMatrix);
    }
}
