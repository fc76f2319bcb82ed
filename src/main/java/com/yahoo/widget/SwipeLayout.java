/*
 * A FrameLayout that keeps a button container behind a content view (the child at index 1) and
 * lets a ViewDragHelper drag that content sideways to reveal the buttons at its left and right
 * edges. It intercepts every touch. onTouchEvent feeds each event to a gesture detector, and,
 * while either swipe side is enabled, also to the drag helper and a velocity tracker, then decides
 * whether a move counts as a horizontal swipe. computeScroll drives each settle animation,
 * performs a pending snap back to 0, and hides the button container once the content rests closed.
 * A shared SwipeListener lets a touch-down here close whichever other SwipeLayout it reports as
 * active.
 */
package com.yahoo.widget;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Layout whose content view can be swiped horizontally to reveal buttons.
 */

public class SwipeLayout extends FrameLayout {

    /**
     * Created in onAttachedToWindow; it moves contentView, and its settling is advanced frame by
     * frame from computeScroll.
     */
    private ViewDragHelper dragHelper;
    private ViewGroup buttonContainer;
    private ViewGroup leftButtonContainer;
    private ViewGroup rightButtonContainer;
    private ViewGroup leftBackContainer;
    private ViewGroup rightBackContainer;
    private TextView leftButtonText;
    private TextView rightButtonText;
    /**
     * The swipe position is this view's left offset: 0 means closed, and any other value makes
     * isOpen true.
     */
    private View contentView;
    private boolean leftSnapback;
    private boolean rightSnapback;
    /**
     * When true, computeScroll slides the content back to 0 as soon as the current settle
     * finishes, then clears the flag.
     */
    private boolean snapBackPending;
    /**
     * Once true, later qualifying moves no longer call onSwipeStarted.
     */
    private boolean swipeStarted;
    /**
     * Cleared by slideTo when an animation starts and set by computeScroll when it hides the
     * container, so the hide runs once per closing slide.
     */
    private boolean buttonsHidden;
    /**
     * Stays null below Lollipop or when the content background is not a RippleDrawable.
     */
    private RippleDrawable rippleDrawable;
    private boolean leftSwipeEnabled;
    private boolean rightSwipeEnabled;
    private boolean tapEnabled;
    private boolean longPressEnabled;
    /**
     * Reset on every ACTION_DOWN; each move's distance and angle are measured from it.
     */
    private PointF touchDownPoint;
    private VelocityTracker velocityTracker;
    /**
     * Minimum finger travel, in the event's pixel coordinates, before a move can count as a swipe.
     */
    private int dragThreshold;
    private GestureDetector gestureDetector;
    private SwipeListener swipeListener;

    private ViewDragHelper.Callback dragCallback;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Exactly two children are required; the one at index 1, drawn on top in a FrameLayout,
        // becomes the swipeable content.
        if (getChildCount() != 2) {
            throw new IllegalStateException("You can only add one child to this view via XML.");
        }
        contentView = getChildAt(1);
        // RippleDrawable exists only from API 21, so on older devices the field keeps its null
        // value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rippleDrawable = (contentView.getBackground() instanceof RippleDrawable ?
                    (RippleDrawable) contentView.getBackground() : null);
        }
        // The buttons stay hidden until the first ACTION_MOVE shows them.
        buttonContainer.setVisibility(GONE);
        dragHelper = ViewDragHelper.create(this, 1.0f, dragCallback);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true for every event means children never get touches directly, so taps reach
        // this code only through gestureDetector.
        return true;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        boolean isTouchInteraction = true;
        // The detector sees every event, even with both swipe sides disabled, so tap and
        // long-press detection keep working.
        gestureDetector.onTouchEvent(event);
        if (leftSwipeEnabled || rightSwipeEnabled) {
            final int action = MotionEventCompat.getActionMasked(event);
            final int index = MotionEventCompat.getActionIndex(event);
            final int id = MotionEventCompat.getPointerId(event, index);

            // Events go to the drag helper only for a new pointer going down or a pointer it
            // already tracks, so it never sees moves for a pointer whose down it missed.
            // computeCurrentVelocity(1000) expresses velocity in pixels per second.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN || dragHelper.isPointerDown(id)) {
                dragHelper.processTouchEvent(event);
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
            }
        }

        // getAction is not masked, so secondary-pointer events such as ACTION_POINTER_UP carry
        // index bits and match none of these cases.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownPoint.set(event.getX(), event.getY());
                if (swipeListener != null) {
                    // Touching this row closes any other layout the listener reports as active by
                    // sliding it back to 0.
                    final SwipeLayout top = swipeListener.getActiveSwipeLayout();
                    if (top != null && !top.equals(this)) {
                        top.slideTo(0);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Buttons become visible on the first move, before the swipe test below, so even a
                // rejected move leaves them visible.
                if (buttonContainer.getVisibility() != VISIBLE) {
                    buttonContainer.setVisibility(VISIBLE);
                }

                // Example with dragThreshold 10: a move of dx 20, dy 5 gives a distance of about
                // 20.6 and an angle of about 14°, so it is a swipe; dx 10, dy 10 gives 45°, which
                // is at least 30°, so the event is not treated as a swipe.
                final float diffX = Math.abs(event.getX() - touchDownPoint.x);
                final float diffY = Math.abs(event.getY() - touchDownPoint.y);
                final float pointDistance = (float) Math.sqrt(diffX * diffX + diffY * diffY);

                if (pointDistance < dragThreshold
                        || Math.atan2(diffY, diffX) * 180 / Math.PI >= 30) {
                    isTouchInteraction = false;
                    break;
                }
                // Once a horizontal swipe is recognised, this keeps an enclosing scrolling parent
                // from taking over the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (!swipeStarted && swipeListener != null) {
                    swipeListener.onSwipeStarted();
                }
                swipeStarted = true;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Gives interception back to the parent and releases the tracker, so the next
                // gesture obtains a fresh one.
                getParent().requestDisallowInterceptTouchEvent(false);
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                isTouchInteraction = false;
                break;
        }
        return isTouchInteraction;
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the view one animation step and returns true while motion
        // remains; the posted invalidate makes computeScroll run again on the next frame.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (snapBackPending) {
            snapBackPending = false;
            slideTo(0);
        } else if (!buttonsHidden && !isOpen()) {
            buttonsHidden = true;
            if (buttonContainer.getVisibility() != GONE) {
                buttonContainer.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures normally. When the content already has a laid-out height, a
        // second pass caps this layout at that height with AT_MOST, so the button container cannot
        // make the row taller. Because getHeight reflects the last layout, the very first measure
        // is uncapped.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // limit the height of this layout to the height of the content view
        if (contentView.getHeight() > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(contentView.getHeight(), MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Places the button container around the content's current bounds, which change as the
        // drag moves the content.
        layoutButtons();
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Sets the listener notified of swipe events.
     * @param listener {@link SwipeListener} to process swipe events
     */
    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    public void setLeftButtonText(String text) {
        leftButtonText.setText(text);
    }

    public void setRightButtonText(String text) {
        rightButtonText.setText(text);
    }

    public void setLeftButtonDrawable(Drawable drawable) {
        leftButtonText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setRightButtonDrawable(Drawable drawable) {
        rightButtonText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setLeftButtonBackgroundDrawable(Drawable drawable) {
        leftButtonContainer.setBackground(drawable);
    }

    public void setRightButtonBackgroundDrawable(Drawable drawable) {
        rightButtonContainer.setBackground(drawable);
    }

    public void setLeftSwipeSnapback(boolean enabled) {
        leftSnapback = enabled;
    }

    public void setRightSwipeSnapback(boolean enabled) {
        rightSnapback = enabled;
    }

    /**
     * Returns the ViewDragHelper state constant (idle, dragging or settling).
     */
    public int getState() {
        return dragHelper.getViewDragState();
    }

    /**
     * Any nonzero offset counts as open, including mid-drag or mid-settle.
     */
    public boolean isOpen() {
        return contentView.getLeft() != 0;
    }

    private void slideTo(int target) {
        // smoothSlideViewTo returns false when the view is already at the target; in that case
        // nothing is scheduled and buttonsHidden is left unchanged.
        if (dragHelper.smoothSlideViewTo(contentView, target, 0)) {
            buttonsHidden = false;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void layoutButtons() {
        // Example: with content from 0 to 400, a left container 100 wide and a right one 120 wide,
        // the container spans -100 to 520. Each side's buttons sit just outside the content edges
        // and come into view as the content slides.
        final int left = contentView.getLeft() - leftButtonContainer.getWidth();
        final int top = contentView.getTop();
        final int right = contentView.getRight() + rightButtonContainer.getWidth();
        final int bottom = contentView.getBottom();
        buttonContainer.layout(left, top, right, bottom);
    }

    public void setSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
        rightSwipeEnabled = enabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    public void setLongPressEnabled(boolean enabled) {
        longPressEnabled = enabled;
    }

    public void setTapEnabled(boolean enabled) {
        tapEnabled = enabled;
    }

    /**
     * Compares state flags and view references only; text, drawables, tapEnabled, longPressEnabled
     * and the listener are ignored. onTouchEvent relies on this to tell whether the active layout
     * is this one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SwipeLayout that = (SwipeLayout) o;

        if (leftSnapback != that.leftSnapback) return false;
        if (rightSnapback != that.rightSnapback) return false;
        if (snapBackPending != that.snapBackPending) return false;
        if (swipeStarted != that.swipeStarted) return false;
        if (buttonsHidden != that.buttonsHidden) return false;
        if (leftSwipeEnabled != that.leftSwipeEnabled) return false;
        if (rightSwipeEnabled != that.rightSwipeEnabled) return false;
        if (contentView != null ? !contentView.equals(that.contentView) : that.contentView != null)
            return false;
        if (buttonContainer != null ? !buttonContainer.equals(that.buttonContainer) : that.buttonContainer != null)
            return false;
        if (dragHelper != null ? !dragHelper.equals(that.dragHelper) : that.dragHelper != null)
            return false;
        if (velocityTracker != null ? !velocityTracker.equals(that.velocityTracker) : that.velocityTracker != null)
            return false;
        if (leftBackContainer != null ? !leftBackContainer.equals(that.leftBackContainer) : that.leftBackContainer != null)
            return false;
        if (leftButtonContainer != null ? !leftButtonContainer.equals(that.leftButtonContainer) : that.leftButtonContainer != null)
            return false;
        if (rightBackContainer != null ? !rightBackContainer.equals(that.rightBackContainer) : that.rightBackContainer != null)
            return false;
        return !(rightButtonContainer != null ? !rightButtonContainer.equals(that.rightButtonContainer) : that.rightButtonContainer != null);

    }

    @Override
    public int hashCode() {
        // Combines the same fields equals compares, using the usual multiply-by-31 chaining, so
        // equal layouts hash alike.
        int result = contentView != null ? contentView.hashCode() : 0;
        result = 31 * result + (buttonContainer != null ? buttonContainer.hashCode() : 0);
        result = 31 * result + (dragHelper != null ? dragHelper.hashCode() : 0);
        result = 31 * result + (velocityTracker != null ? velocityTracker.hashCode() : 0);
        result = 31 * result + (leftBackContainer != null ? leftBackContainer.hashCode() : 0);
        result = 31 * result + (leftButtonContainer != null ? leftButtonContainer.hashCode() : 0);
        result = 31 * result + (leftSnapback ? 1 : 0);
        result = 31 * result + (rightBackContainer != null ? rightBackContainer.hashCode() : 0);
        result = 31 * result + (rightButtonContainer != null ? rightButtonContainer.hashCode() : 0);
        result = 31 * result + (rightSnapback ? 1 : 0);
        result = 31 * result + (snapBackPending ? 1 : 0);
        result = 31 * result + (swipeStarted ? 1 : 0);
        result = 31 * result + (buttonsHidden ? 1 : 0);
        result = 31 * result + (leftSwipeEnabled ? 1 : 0);
        result = 31 * result + (rightSwipeEnabled ? 1 : 0);
        return result;
    }

    protected SwipeLayout() {
        super(null);
    }
}
