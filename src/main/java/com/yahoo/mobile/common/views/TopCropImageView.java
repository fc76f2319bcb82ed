package com.yahoo.mobile.common.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A ImageView used to consistently crop images to the top of their bounds.
 * <p>
 * On view layout, set the transform matrix with pre-calculated scaling to be used
 * for drawing the bitmap.
 */
public class TopCropImageView extends ImageView {
    /**
     * Used to skip reloading when the same image URI is set again.
     */
    private String lastImageUri;

    public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Updates the current image url saved by ImageView.
     * @param imageUri
     * @return true if current image url was updated, false if not.
     */
    public boolean updateImageUri(String imageUri) {
        // Null is treated as a new value only when nothing is stored; a stored URI replaced by
        // null also returns true.
        if (lastImageUri == null || !lastImageUri.equals(imageUri)) {
            lastImageUri = imageUri;
            return true;
        } else {
            return false;
        }
    }

    public String getLastImageUri() {
        return lastImageUri;
    }

    public void setLastImageUri(String lastImageUri) {
        this.lastImageUri = lastImageUri;
    }

	/**
	 * Scales the drawable to cover the padded area with no translation, so any overflow is cut
	 * from the right or bottom, keeping the top edge.
	 */
	@Override
	protected boolean setFrame(int l, int t, int r, int b)
	{
		Drawable drawable = getDrawable();
		if(drawable != null)
        {
            Matrix mat =  this.getImageMatrix();
            float scale;
            
            // Uses the new frame size passed in, not the previous frame's size.
            int absWidth = (r - l) - getPaddingLeft() - getPaddingRight();
            int absHeight = (b - t) - getPaddingTop() - getPaddingBottom();
            int imageWidth = drawable.getIntrinsicWidth();
            int imageHeight = drawable.getIntrinsicHeight();

            // Cross-multiplied aspect comparison avoiding division; a wider image is fitted to
            // height, a taller one to width.
            if (imageWidth * absHeight > absWidth * imageHeight)
            {
                scale = (float)absHeight / imageHeight;
            } else
            {
               scale = (float)absWidth / imageWidth;
            }
            
            mat.setScale(scale, scale);
            this.setImageMatrix(mat);
		}
		return super.setFrame(l, t, r, b);
	}   
}
