package com.yahoo.doubleplay.view.content;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Double tap on a TouchImageView: zooms in to its double-tap zoom, or back out to its minimum. */
final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private final TouchImageView view;

    GestureListener(TouchImageView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (view.state != ZoomState.NONE) {
            return false;
        }
        float target = view.currentZoom == view.minZoom ? view.doubleTapZoom : view.minZoom;
        view.zoomTo(target / view.currentZoom, e.getX(), e.getY(), false);
        view.setImageMatrix(view.drawMatrix);
        return true;
    }
}
