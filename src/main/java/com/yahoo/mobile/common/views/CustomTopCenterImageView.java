/*
 * Displays a bitmap with center-crop, except when the image is relatively taller than the view. In
 * that case it scales the image to the view's width and pins it to the top-left. On each draw,
 * onDraw compares the drawable's aspect ratio with the view's and picks the scale type. Callers
 * can supply the image's width and height ahead of time, and onMeasure then sizes the view's
 * height from that ratio, limited by the max height. setImageBitmap keeps the bitmap so onDraw can
 * check that one was set.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomTopCenterImageView extends ImageView {

    private Bitmap imageBitmap;
    /**
     * Width and height of the image as told by the caller; onMeasure applies the aspect-ratio
     * sizing only when both are above 0.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Local copy of the limit given to setMaxHeight, read by onMeasure as the cap on the computed
     * height.
     */
    private int maxHeight;

    public CustomTopCenterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor starts in center-crop; onDraw may switch to MATRIX and back on later
        // draws.
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public CustomTopCenterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public CustomTopCenterImageView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setImageHeight(int height) {
        imageHeight = height;
    }

    public void setImageWidth(int width) {
        imageWidth = width;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        imageBitmap = bitmap;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {

        if (imageBitmap != null && getDrawable() != null && getDrawable().getIntrinsicHeight() > 0 &&
                getDrawable().getIntrinsicWidth() > 0 && getHeight() > 0 && getWidth() > 0) {

            // Example: a 400x800 drawable (ratio 0.5) in a 300x300 view (ratio 1) takes this
            // branch, is scaled by 300 / 400 = 0.75 to 300x600, and is cut off below the view's
            // bottom.
            if ((float) getDrawable().getIntrinsicWidth() / getDrawable().getIntrinsicHeight() < (float) getWidth() / getHeight()) {
                setScaleType(ImageView.ScaleType.MATRIX);

                Matrix matrix = getImageMatrix();
                float scaleRatio = (float) getWidth() / getDrawable().getIntrinsicWidth();
                // Pivot at 0,0 keeps the image's top-left corner fixed, so the top of the image is
                // what shows.
                matrix.setScale(scaleRatio, scaleRatio, 0, 0);
                setImageMatrix(matrix);
            } else {
                setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        super.setMaxHeight(maxHeight);
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (imageHeight > 0 && imageWidth > 0) {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // An exact height from the parent is left as the superclass measured it.
            if (heightMode != MeasureSpec.EXACTLY) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height;
                if (heightMode == MeasureSpec.AT_MOST) {
                    height = Math.min(MeasureSpec.getSize(heightMeasureSpec), maxHeight);
                } else {
                    height = maxHeight;
                }

                // Example: a 1200x600 image has ratio 2, so a width of 360 gives 180. That is
                // raised to the suggested minimum, then capped by the spec size and maxHeight
                // under AT_MOST, or by maxHeight alone otherwise.
                float ratio = (float) imageWidth / imageHeight;
                int newHeight = (int) (width / ratio);
                newHeight = Math.max(newHeight, getSuggestedMinimumHeight());
                newHeight = Math.min(newHeight, height);
                setMeasuredDimension(width, newHeight);
            }
        }
    }
}
