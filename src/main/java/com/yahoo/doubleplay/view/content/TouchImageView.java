package com.yahoo.doubleplay.view.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView drawn through its own matrix, with pinch and double-tap zoom. currentZoom is relative
 * to the fit scale from fitImageToView, so 1 means the whole image fits the view.
 */
public class TouchImageView extends ImageView {

    // Custom instance var/settings
    private float minZoomBound; // Minimum zoom when a zoom buffer is allowed
    private float maxZoomBound; // Max zoom when a zoom buffer is allowed

    // Drawing vars
    private Matrix prevMatrix;
    private float[] matrixValues; // Holds values of the draw matrix

    // Context the view was created with
    private Context context;

    // Measured view dimensions
    int viewWidth, viewHeight;

    // Whether the image fit should be reset on the next layout
    private boolean needsReset;

    // Boolean for whether image is on bound of view
    private boolean imageOnBound = true;
    
    // View's original width and height, before Matrix transformations
    private float origWidth, origHeight;

    // Current zoom state
    ZoomState state;

    float minZoom;

    float maxZoom;

    float doubleTapZoom;

    // Reference to the current matrix depicting the touch zoom
    Matrix drawMatrix;

    // Current zoom level
    float currentZoom;

    // Used for pinch zooming
    ScaleGestureDetector scaleDetector;

    // Used for double tapping / panning depending on mode
    GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init (Context context) {
        super.setClickable(true);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        gestureDetector = new GestureDetector(context, new GestureListener(this));

        drawMatrix = new Matrix();
        prevMatrix = new Matrix();
        matrixValues = new float[9];

        currentZoom = 1f;
        minZoom = 1f;
        maxZoom = 4f;
        doubleTapZoom = 2f;

        // The buffer bounds let a gesture overshoot each limit by 25%; with the defaults the range
        // is 0.75 to 5.
        minZoomBound = 0.75f * minZoom;
        maxZoomBound = 1.25f * maxZoom;

        float[] values = new float[9];
        getImageMatrix().getValues(values);
        // ImageView applies this matrix only with ScaleType.MATRIX, which is set on the next line.
        setImageMatrix(drawMatrix);
        setScaleType(ScaleType.MATRIX);

        setState(ZoomState.NONE);
        setOnTouchListener(new TouchListener(this));
    }

    /**
     * Set maximum zoom level for image
     */
    public void setMaxZoom (float maxZoom) {
        this.maxZoom = maxZoom;
        // The buffer bound is kept in step with the limit; setting the limit alone would leave the
        // old bound.
        maxZoomBound = 1.25f * this.maxZoom;
    }
    

    public float getMaxZoom () {
        return maxZoom;
    }

    /**
     * Get current zoom level
     */
    public float getCurrentZoom() {
    	return currentZoom;
    }
    
    /**
     * Set minimum zoom level for image
     */
    public void setMinZoom (float minZoom) {
        // The buffer bound is recomputed for the same reason as in setMaxZoom.
        this.minZoom = minZoom;
        minZoomBound = 0.75f * this.minZoom;
    }


    public float getMinZoom () {
        return minZoom;
    }


    // Zooms to a fixed area based on focusX and focusY coordinates
    final void zoomTo (float zoom, float focusX, float focusY, boolean zoomBuffer) {
        final float lowerBound;
        final float upperBound;

        // zoomBuffer indicates that the actual zoom should be zoomed slightly more/less,
        // so that it bounces back to normal zoom when finished
        if (zoomBuffer) {
            lowerBound = minZoomBound;
            upperBound = maxZoomBound;
        }
        else {
            lowerBound = minZoom;
            upperBound = maxZoom;
        }
        float scaleToZoom = zoom;
        float prevZoom = currentZoom;
        currentZoom *= zoom;
        if (currentZoom > upperBound) {
            currentZoom = upperBound;
            scaleToZoom = upperBound / prevZoom;
        }
        else if (currentZoom < lowerBound) {
            currentZoom = lowerBound;
            scaleToZoom = lowerBound / prevZoom;
        }

        drawMatrix.postScale(scaleToZoom, scaleToZoom, focusX, focusY);
        // After scaling, the translation may show empty space, so it is clamped and then
        // recentred.
        centerImage();
    }
    
   
    
    // Translates image so that it stays within the boundaries of the view's dimensions
    final void fixTranslation () {
        drawMatrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        // Deltas are computed from the zoomed size, so currentZoom must already be updated.
        float fixTransX = getTranslationDelta(transX, viewWidth, getImageWidth());
        float fixTransY = getTranslationDelta(transY, viewHeight, getImageHeight());
        // imageOnBound becomes true only when a correction pushes the image to an edge. It is left
        // unchanged when transX is 0 and no correction was needed.
        if (fixTransX != 0) {
            imageOnBound = true;
        }
        else if (transX != 0) {
            imageOnBound = false;
        }
        if (fixTransX != 0 || fixTransY != 0) {
            drawMatrix.postTranslate(fixTransX, fixTransY);
        }
    }

    // Slightly translates image so that it is centered within the view
    final void centerImage () {
        // Clamping runs first, so on an axis where the image is smaller than the view, centring
        // then overrides the clamp.
        fixTranslation();
        drawMatrix.getValues(matrixValues);
        // If image dimension smaller than the view, center it with a translate
        if(getImageWidth() < viewWidth) {
            // For example, a view 1000 wide with an image 600 wide gives transX 200.
            matrixValues[Matrix.MTRANS_X] = (viewWidth - getImageWidth()) / 2;
        }

        if(getImageHeight() < viewHeight) {
            matrixValues[Matrix.MTRANS_Y] = (viewHeight - getImageHeight()) / 2;
        }
        drawMatrix.setValues(matrixValues);
    }

    // Translates so that view doesn't show too much black, or too much on top of content
    private float getTranslationDelta(float curr, float viewSize, float contentSize) {
        float minTrans;
        float maxTrans;
        float deltaTrans = 0;

        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } 
        else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        if (curr < minTrans) {
            deltaTrans = -curr + minTrans;
        } 
        else if (curr > maxTrans) {
            deltaTrans = -curr + maxTrans;
        }

        return deltaTrans;
    }

    // Drops the translation when the content fits within the view
    final float fitDimension(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            imageOnBound = true;
            trans = 0;
        }

        return trans;
    }


    // Gets X dimension of scaled image
    final float getImageWidth() {
        return origWidth * currentZoom;
    }

    // Gets Y dimension of scaled image
    final float getImageHeight() {
        return origHeight * currentZoom;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // A missing or zero-size drawable measures as 0x0 and skips fitting, which avoids dividing
        // by zero in fitImageToView.
        if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
            setMeasuredDimension(0,0);
        } else {
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            viewWidth = measureDimension(widthMode, widthSize, drawableWidth);
            viewHeight = measureDimension(heightMode, heightSize, drawableHeight);

            setMeasuredDimension(viewWidth, viewHeight);
            // Fitting runs on every measure, because the view size may have changed.
            fitImageToView();
        }

    }

    // Initial sizing of the Image to fit to the whole view
    private void fitImageToView() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0 || drawMatrix == null || prevMatrix == null) {
            return;
        }

        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();

        // For example, a 1080x1920 view and a 540x540 drawable give ratios 2 and about 3.56. The
        // scale is 2, the image is 1080x1080, and the 840 px of spare height is split as a 420 px
        // top offset.
        float widthRatio = (float)viewWidth / drawableWidth;
        float heightRatio = (float)viewHeight / drawableHeight;

        float scale = Math.min(widthRatio, heightRatio);

        float redundantXSpace = viewWidth - (scale * drawableWidth);
        float redundantYSpace = viewHeight - (scale * drawableHeight);

        float newOrigWidth = viewWidth - redundantXSpace;
        float newOrigHeight = viewHeight - redundantYSpace;

        origWidth = newOrigWidth;
        origHeight = newOrigHeight;

        // The matrix is reset only at zoom 1 or when needsReset is set. A zoomed image keeps its
        // matrix while origWidth and origHeight still update.
        if (currentZoom == 1 || needsReset) {
            drawMatrix.setScale(scale, scale);
            drawMatrix.postTranslate(redundantXSpace / 2, redundantYSpace / 2);
            currentZoom = 1;
            needsReset = false;
        }
        setImageMatrix(drawMatrix);
    }

    // Get the dimension based on spec widths
    private int measureDimension(int measureSpecMode, int measureSpecSize, int drawableSize) {
        int viewSize;

        switch(measureSpecMode) {
            case MeasureSpec.UNSPECIFIED:
                viewSize = drawableSize;
                break;

            case MeasureSpec.AT_MOST:
                // Under AT_MOST the view is never larger than the drawable.
                viewSize = Math.min(drawableSize, measureSpecSize);
                break;

            case MeasureSpec.EXACTLY:
                viewSize = measureSpecSize;
                break;

            default:
                viewSize = measureSpecSize;
                break;
        }
        return viewSize;
    }

    // Sets the current zoom state
    final void setState(ZoomState state) {
        this.state = state;
    }

    // Converts motion event (not necessarily from within image boundaries) to something that
    // can be used to translate correctly within the image that we see.

    /**
     * Get the point on the image, given the click/touch point on the view.
     * @param clip If true, the point is clamped to the drawable's bounds.
     */
    private PointF getImagePoint(float clickX, float clickY, boolean clip) {
        drawMatrix.getValues(matrixValues);

        final float drawableWidth = (float) getDrawable().getIntrinsicWidth();
        final float drawableHeight = (float) getDrawable().getIntrinsicHeight();

        final float transX = matrixValues[Matrix.MTRANS_X];
        final float transY = matrixValues[Matrix.MTRANS_Y];

		float boundedImageX = (clickX - transX) * drawableWidth / getImageWidth();
		float boundedImageY = (clickY - transY) * drawableHeight / getImageHeight();
		
        if (clip) {
            boundedImageX = Math.min(Math.max(boundedImageX, 0), drawableWidth);
            boundedImageY = Math.min(Math.max(boundedImageY, 0), drawableHeight);
        }
        return new PointF(boundedImageX, boundedImageY);
    }
    
    /**
     * A drawable must be set. Maps a drawable pixel to view coordinates; for example, with a
     * drawable 540 wide shown 1080 wide, transX 0 and imageX 270, the result is 540.
     */
    final PointF getViewPoint(float imageX, float imageY){
		drawMatrix.getValues(matrixValues);

        final float drawableWidth = (float) getDrawable().getIntrinsicWidth();
        final float drawableHeight = (float) getDrawable().getIntrinsicHeight();

        final float transX = matrixValues[Matrix.MTRANS_X];
        final float transY = matrixValues[Matrix.MTRANS_Y];

		final float boundedViewX = imageX / drawableWidth * getImageWidth() + transX;
		final float boundedViewY = imageY / drawableHeight * getImageHeight() + transY;
		
    	return new PointF(boundedViewX, boundedViewY);
    }

    /**
     * Acts as a helper to post Runnables with different SDK versions.
     */
    @TargetApi(16)
    private void postCompat(Runnable runnable) {
        // postOnAnimation exists only from API 16; below that, a 16 ms delay stands in for one
        // frame at 60 fps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postOnAnimation(runnable);
        } else {
            postDelayed(runnable, 16);
        }
    }
    
    /** Back to the fit of the whole image, as before any zoom or pan. */
    public void resetZoom() {
        currentZoom = 1f;
        needsReset = true;
        imageOnBound = true;
        fitImageToView();
    }

    public boolean getImageOnBound() {
    	// If the image is no more than 5 px wider than the view, it counts as on bound whatever
    	// the tracked flag says.
    	if (viewWidth >= getImageWidth() - 5) {
    		return true;
    	}
    	return imageOnBound;
    }
}
