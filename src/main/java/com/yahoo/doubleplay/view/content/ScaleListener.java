package com.yahoo.doubleplay.view.content;

import android.view.ScaleGestureDetector;

/**
 * Pinch zoom of a TouchImageView: zooms about the fingers' focus within the buffer bounds, and at
 * the end brings the zoom back within the view's own limits.
 */
final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final TouchImageView view;

    ScaleListener(TouchImageView view) {
        this.view = view;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        view.setState(ZoomState.ZOOM);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        view.zoomTo(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), true);
        view.setImageMatrix(view.drawMatrix);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        view.setState(ZoomState.NONE);
        float target = Math.max(view.minZoom, Math.min(view.maxZoom, view.currentZoom));
        if (target != view.currentZoom) {
            view.zoomTo(target / view.currentZoom, view.viewWidth / 2f, view.viewHeight / 2f, false);
            view.setImageMatrix(view.drawMatrix);
        }
    }
}
