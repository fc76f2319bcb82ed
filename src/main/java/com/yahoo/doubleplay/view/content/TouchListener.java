/*
 * Sends each touch to a TouchImageView's pinch and double-tap detectors, then pans with one finger
 * unless a pinch is running: the shared draw matrix is shifted, clamped by the view, and applied
 * after every event.
 */
package com.yahoo.doubleplay.view.content;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on a TouchImageView: hands them to its pinch and double-tap detectors, and pans a zoomed
 * image with one finger along each axis where it is larger than the view.
 */
final class TouchListener implements View.OnTouchListener {
    private final TouchImageView view;
    private final PointF last = new PointF();

    TouchListener(TouchImageView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view.scaleDetector.onTouchEvent(event);
        view.gestureDetector.onTouchEvent(event);
        // A pinch leaves the state at ZOOM, so its moves reach only the scale detector.
        if (view.state == ZoomState.NONE || view.state == ZoomState.DRAG) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    last.set(event.getX(), event.getY());
                    view.setState(ZoomState.DRAG);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (view.state == ZoomState.DRAG) {
                        // An axis on which the image fits the view gets no shift; for example, a
                        // 300 px wide image in a 400 px wide view pans only vertically.
                        float dx = view.getImageWidth() <= view.viewWidth ? 0 : event.getX() - last.x;
                        float dy = view.getImageHeight() <= view.viewHeight ? 0 : event.getY() - last.y;
                        view.drawMatrix.postTranslate(dx, dy);
                        view.fixTranslation();
                        // Each move's shift is measured from the previous event, not from the
                        // first touch.
                        last.set(event.getX(), event.getY());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    view.setState(ZoomState.NONE);
                    break;
                default:
                    break;
            }
        }
        view.setImageMatrix(view.drawMatrix);
        return true;
    }
}
