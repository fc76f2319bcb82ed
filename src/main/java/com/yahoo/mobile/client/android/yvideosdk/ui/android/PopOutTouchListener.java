package com.yahoo.mobile.client.android.yvideosdk.ui.android;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.PresentationControlListener;

/**
 * Responsible for listening for touch events relevant to moving/closing a view in window mode.
 */
public class PopOutTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    /**
     * Receives the side the view was flung off; true means it was released with its center in the
     * left half of the parent.
     */
    public interface Callback {
        void onDismissed(boolean left);
    }

    private final PresentationControlListener presentationControlListener;
    private final Callback callback;
    private final View view;

    private GestureDetector tapDetector;

    private MotionEvent scrollEvent;
    private float touchOffsetX;
    private float touchOffsetY;

    public PopOutTouchListener(View view,
                               PresentationControlListener presentationControlListener,
                               Callback callback) {
        this.presentationControlListener = presentationControlListener;
        this.callback = callback;
        this.view = view;
    }

    /**
     * Decides on release whether the view is dismissed or snapped back. A center left of halfwidth
     * dismisses to the left, a center at or past the parent's right edge dismisses to the right,
     * and anything else animates back against the right edge.
     */
    private void processTouchUp(View view, View parentView, int parentWidth, float halfwidth) {
        float xCenter = view.getX() + view.getWidth() / 2f;
        if (xCenter < halfwidth) {
            // the user wants to close the view.
            callback.onDismissed(true);
        } else if (view.getX() + view.getWidth() / 2f >= parentWidth) {
            // the user wants to close the view.
            callback.onDismissed(false);
        } else {
            // Snap back to proper location. We assume symmetric margins here.

            // Get rightMargin of the view.
            int marginRight = ((FrameLayout.LayoutParams) view.getLayoutParams()).rightMargin;

            // Assume symmetric margins. If no margin was found, get the margin as a resource
            if (marginRight == 0) {
                // Used only when the layout right margin is exactly 0, so a real zero margin is
                // never kept.
                marginRight = view.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.yahoo_videosdk_spacing_middle);
            }

            // Find the Y of the view and clip it to in case it tries to go out of bounds(parent).
            final int initYLocation = (int) view.getY();
            // The same margin bounds top and bottom. For example, with a parent 1000 high, a view
            // 200 high and margin 16, a release at y=900 snaps to 1000 - (200 + 16) = 784.
            int finalYLocation;
            if (initYLocation < marginRight) {
                // top limit.
                finalYLocation = marginRight;
            } else if (view.getHeight() + initYLocation >= parentView.getHeight() - marginRight) {
                // bottom limit.
                finalYLocation = parentView.getHeight() - (view.getHeight() + marginRight);
            } else {
                // in range use it as is.
                finalYLocation = initYLocation;
            }

            // X always returns to the right edge minus the margin, and alpha is restored to 1
            // because dragging left may have faded it.
            view.animate()
                    .x(parentWidth - (view.getWidth() + marginRight))
                    .y(finalYLocation)
                    .alpha(1.0f)
                    .setDuration(200)
                    .setInterpolator(new OvershootInterpolator(1.3f));
        }
    }

    @Override
    public boolean onScroll(MotionEvent originalEvent,
                            MotionEvent currentEvent,
                            float distanceX,
                            float distanceY) {
        // scrollEvent only marks that a drag is in progress. It is cleared on ACTION_UP and
        // ACTION_CANCEL so the next drag captures a fresh offset.
        if (scrollEvent == null) {
            // This means that this is fresh scroll.
            scrollEvent = currentEvent;

            // Keeps the finger's grab point fixed relative to the view, so the view does not jump
            // to put its corner under the finger. Raw coordinates are used because the view itself
            // moves during the drag.
            touchOffsetX = view.getX() - currentEvent.getRawX();
            touchOffsetY = view.getY() - currentEvent.getRawY();
        }

        view.setX(currentEvent.getRawX() + touchOffsetX);
        view.setY(currentEvent.getRawY() + touchOffsetY);

        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Created lazily on the first touch so that getGestureDetector can be overridden or
        // observed in tests.
        if (tapDetector == null) {
            tapDetector = getGestureDetector();
        }
        // Every event goes to the detector first, so onScroll and onSingleTapUp run before the
        // release handling below.
        tapDetector.onTouchEvent(event);

        View parentView = (View) view.getParent();
        int parentWidth = parentView.getWidth();
        float halfWidth = parentWidth / 2f;

        int actionMasked = event.getActionMasked();
        // Snap-back or dismissal happens only on ACTION_UP; ACTION_CANCEL only clears scrollEvent.
        if (actionMasked == MotionEvent.ACTION_UP) {
            processTouchUp(view, parentView, parentWidth, halfWidth);
            scrollEvent = null; // Indicate touch is over.
        } else if (actionMasked == MotionEvent.ACTION_CANCEL) {
            scrollEvent = null; // Indicate touch is over.
        }

        // Set alpha
        if (view.getX() < halfWidth) {
            // The view fades linearly as it moves left of center. For example, x=270 with a half
            // width of 540 gives alpha 0.5, and x=0 gives alpha 0.
            view.setAlpha(view.getX() / halfWidth);
        } else {
            view.setAlpha(1f);
        }

        // Always consumes the event, so the view does not also receive ordinary click handling.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        presentationControlListener.onClick();
        return true;
    }

    @VisibleForTesting
    public GestureDetector getGestureDetector() {
        // Uses the application context so the detector does not hold the view's context.
        return new GestureDetector(view.getContext().getApplicationContext(), this);
    }
}
