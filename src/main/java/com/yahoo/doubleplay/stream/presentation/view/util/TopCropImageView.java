/*
 * ImageView that scales its drawable to fill the padded area while keeping the top edge in place,
 * cropping the bottom or centring horizontally. The image matrix is recomputed every time the
 * frame changes.
 */
package com.yahoo.doubleplay.stream.presentation.view.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TopCropImageView extends AppCompatImageView {
    public TopCropImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public TopCropImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, 0);
        // MATRIX scale type makes the view draw with the matrix set in setFrame instead of a
        // built-in scale type.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public final boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        Drawable drawable = getDrawable();
        int dWidth = drawable != null ? drawable.getIntrinsicWidth() : 0;
        int dHeight = drawable != null ? drawable.getIntrinsicHeight() : 0;
        int vWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
        int vHeight = (getHeight() - getPaddingTop()) - getPaddingBottom();
        // fill mode
        float scale;
        float dX = 0;
        // Compares aspect ratios by cross-multiplying instead of dividing. For a 200x100 drawable
        // in a 100x100 area, 20000 > 10000, so scale is 1 and dX is (100 - 200) * 0.5 = -50,
        // centring the wider image. In the other branch the image is scaled to the width and may
        // overflow at the bottom.
        if (dWidth * vHeight > vWidth * dHeight) {
            scale = (float) vHeight / dHeight;
            dX = (vWidth - (dWidth * scale)) * 0.5f;
        } else {
            scale = (float) vWidth / dWidth;
        }

        // Reuse the current image matrix
        Matrix currentImageMatrix = getImageMatrix();
        currentImageMatrix.setScale(scale, scale);
        // There is no vertical translation, so the drawable's top edge stays at the top of the
        // view and any overflow is cut off below.
        currentImageMatrix.postTranslate(dX, 0 );

        setImageMatrix(currentImageMatrix);

        return changed;
    }

}
