/*
 * Pull-to-refresh container that stretches one content child over its padded area and floats its
 * own spinner indicator, created in the constructor, above it. Touches are intercepted only while
 * the layout is enabled, the content cannot scroll up and no refresh is running. Once a downward
 * drag passes the touch slop, onTouchEvent moves the indicator by half the finger travel, adds
 * tension past the trigger distance and drives its alpha, trim, rotation and scale. Releasing
 * beyond the trigger distance starts a refresh; otherwise the indicator animates back. Every move
 * goes through updateContentOffset, which caches the indicator's top and reports each delta to an
 * optional OffsetViewListener.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;

public class DoublePlaySwipeRefreshLayout extends ViewGroup {
    private static final String TAG = DoublePlaySwipeRefreshLayout.class.getSimpleName();
    private static final int MAX_ALPHA = 255;
    /**
     * Faint alpha applied the moment onInterceptTouchEvent recognises a drag, before onTouchEvent
     * starts deriving alpha from distance.
     */
    private static final int STARTING_PROGRESS_ALPHA = 25;

    private static final int ANIMATE_TO_TRIGGER_DURATION = 200;
    private static final int ANIMATE_TO_START_DURATION = 200;
    private static final int SCALE_DOWN_DURATION = 150;
    /**
     * Means no pointer is tracked; activePointerId returns to it after up or cancel, and the
     * handlers bail out when they see it.
     */
    private static final int INVALID_POINTER = -1;
    /**
     * Indicator side length in dp; also the pull distance below which the spinner stays fully
     * transparent.
     */
    private static final int INDICATOR_SIZE_DP = 30;

    /**
     * Content child, resolved lazily by findTarget and cached once found.
     */
    private View target;
    private OffsetViewListener offsetListener;
    boolean refreshing = false;
    /**
     * Cleared on each ACTION_DOWN; while set, both touch handlers decline every event.
     */
    private boolean touchBlocked;
    private int touchSlop;
    /**
     * Pull distance in px that maps to a full drag; it is the indicator's travel at 100% before
     * tension.
     */
    float totalDragDistance;
    /**
     * Cached indicator top, rewritten by every updateContentOffset and used as the starting point
     * of release animations.
     */
    int currentTargetOffsetTop;
    private float initialDownY;
    /**
     * Origin for drag distance in onTouchEvent: the down Y plus the touch slop, so the pull starts
     * at zero when the drag is recognised.
     */
    private float initialMotionY;
    private boolean isBeingDragged;
    private int activePointerId = INVALID_POINTER;
    /**
     * When true, onMeasure leaves originalOffsetTop alone and the slingshot distance grows by
     * minus originalOffsetTop.
     */
    boolean usingOffsetTarget;
    /**
     * Resting top of the indicator; onMeasure sets it to minus the indicator height so it sits
     * just above the visible area.
     */
    protected int originalOffsetTop;
    RefreshListener refreshListener;
    private int indicatorWidth;
    private int indicatorHeight;
    SwipeRefreshLayoutIndicator indicator;
    private Animation scaleAnimation;
    private Animation scaleDownAnimation;
    /**
     * Half-rate pull distance in px that a release must strictly exceed to refresh; it also scales
     * drag percent and alpha.
     */
    private float triggerDistance = -1;
    /**
     * Top where the current return animation began; moveSpinner interpolates from it toward
     * originalOffsetTop.
     */
    protected int targetTop;
    /**
     * Indicator X scale captured when the scale-down starts, so it shrinks from wherever the drag
     * left it.
     */
    float scaleStart;
    /**
     * When true, dragging grows the indicator and release shrinks it instead of sliding it back.
     */
    boolean useScale;
    private boolean offsetInitialized = false;
    private float minScaleOffset;
    private final DecelerateInterpolator decelerateInterpolator;

    /**
     * Indicator's position among the children, refreshed in every onMeasure; -1 keeps normal
     * drawing order.
     */
    private int indicatorChildIndex = -1;
    
    /**
     * Only android:enabled is read, at index 0; when it is absent the layout is enabled.
     */
    private static final int[] ATTRS = new int[] {
        android.R.attr.enabled
    };

    private int mediumAnimDuration;

    /**
     * Static forwarder that lets other classes in the package move the indicator through the
     * private updateContentOffset.
     */
    static void access$6600(DoublePlaySwipeRefreshLayout layout, int offset, boolean requiresUpdate) {
        layout.updateContentOffset(offset, requiresUpdate);
    }

    /**
     * Forwards to the private startScaleDown.
     */
    static void access$6700(DoublePlaySwipeRefreshLayout layout, Animation.AnimationListener listener) {
        layout.startScaleDown(listener);
    }

    /**
     * Forwards to the private moveSpinner with the animation's interpolated time.
     */
    static void access$6800(DoublePlaySwipeRefreshLayout layout, float interpolatedTime) {
        layout.moveSpinner(interpolatedTime);
    }

    public DoublePlaySwipeRefreshLayout(final Context context) {
        this(context, null);
    }

    public DoublePlaySwipeRefreshLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        mediumAnimDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        // ViewGroups skip their own drawing by default; this turns it back on.
        setWillNotDraw(false);
        decelerateInterpolator = new DecelerateInterpolator(DECELERATE_INTERPOLATION_FACTOR);

        final TypedArray attributes = context.obtainStyledAttributes(attrs, ATTRS);
        setEnabled(attributes.getBoolean(0, true));
        attributes.recycle();

        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Example: density 2 gives a 60 by 60 px indicator.
        indicatorWidth = (int) (INDICATOR_SIZE_DP * metrics.density);
        indicatorHeight = (int) (INDICATOR_SIZE_DP * metrics.density);

        // The indicator is added before any inflated children, so it starts at index 0 until
        // updateContentOffset brings it to the front.
        setupIndicator();

        ViewCompat.setChildrenDrawingOrderEnabled(this, true);

        final int DRAG_TRIGGER_DP = 80;

        // Example: at density 2, totalDragDistance and triggerDistance are 160 px and
        // minScaleOffset is 60 px.
        totalDragDistance = DRAG_TRIGGER_DP * metrics.density;
        triggerDistance = totalDragDistance;
        minScaleOffset = INDICATOR_SIZE_DP * metrics.density;
    }

    /**
     * Draws the indicator after every other child and shifts the others back into its slot.
     * Example: with 3 children and the indicator at index 0, draw steps 0, 1 and 2 map to children
     * 1, 2 and 0.
     */
    @Override
    protected int getChildDrawingOrder(final int childCount, final int i) {
        if (indicatorChildIndex < 0) {
            return i;
        } else if (i == childCount - 1) {
            // draw the indicator last
            return indicatorChildIndex;
        } else if (i >= indicatorChildIndex) {
            // move the children after indicator up a notch to account for it being drawn last
            return i + 1;
        }
        return i;
    }

    private void setupIndicator() {
        indicator = new SwipeRefreshLayoutIndicator(getContext(), this);
        // Stays hidden until the first drag move shows it.
        indicator.setVisibility(View.GONE);
        addView(indicator);
    }

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    private boolean isPreHoneycomb() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Turning refreshing on passes notify true and turning it off passes false; the flag lands in
     * notifyOnRefresh.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            setRefreshingInternal(refreshing, true);
        } else {
            setRefreshingInternal(refreshing, false);
        }
    }

    final void setAnimationProgress(float progress) {
        if (isPreHoneycomb()) {
            // Before Honeycomb there is no view scaling, so progress is shown as alpha: 0.5 gives
            // 127.
            indicator.setSpinnerAlpha((int) (progress * MAX_ALPHA));
        } else {
            ViewCompat.setScaleX(indicator, progress);
            ViewCompat.setScaleY(indicator, progress);
        }
    }

    boolean notifyOnRefresh;

    private void setRefreshingInternal(boolean refreshing, boolean notify) {
        // Calling with the current state does nothing, so a running animation is not restarted.
        if (this.refreshing != refreshing) {
            notifyOnRefresh = notify;
            findTarget();
            this.refreshing = refreshing;
            if (this.refreshing) {
                // Both directions start from the cached top and share resetListener.
                animateOffsetToStart(currentTargetOffsetTop, resetListener);
            } else {
                animateOffsetToCorrectPosition(currentTargetOffsetTop, resetListener);
            }
        }
    }

    private void startScaleDown(Animation.AnimationListener listener) {
        // A new animation on each call; clearAnimation stops whatever the indicator was running
        // first.
        scaleAnimation = new ScaleDownAnimation(this);
        scaleAnimation.setDuration(SCALE_DOWN_DURATION);
        indicator.setAnimationListener(listener);
        indicator.clearAnimation();
        indicator.startAnimation(scaleAnimation);
    }

    public void setProgressBackgroundColorSchemeResource(int colorRes) {
        setProgressBackgroundColorSchemeColor(getResources().getColor(colorRes));
    }

    public void setProgressBackgroundColorSchemeColor(int color) {
        indicator.setBackgroundColor(color);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private void findTarget() {
        // Once a target is cached this returns at once; otherwise it takes the first non-indicator
        // child, or leaves target null if there is none.
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!child.equals(indicator)) {
                    target = child;
                    break;
                }
            }
        }
    }

    public void setDistanceToTriggerSync(int distance) {
        triggerDistance = distance;
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        // Nothing is laid out without children or without a content child.
        if (getChildCount() == 0) {
            return;
        }
        if (target == null) {
            findTarget();
        }
        if (target == null) {
            return;
        }
        final View child = target;
        final int childLeft = getPaddingLeft();
        final int childTop = getPaddingTop();
        final int childWidth = width - getPaddingLeft() - getPaddingRight();
        final int childHeight = height - getPaddingTop() - getPaddingBottom();
        child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        int indicatorWidth = indicator.getMeasuredWidth();
        int indicatorHeight = indicator.getMeasuredHeight();
        // Centred horizontally at the cached offset, so a relayout keeps the indicator where the
        // drag put it. Example: width 720 and indicator 60 give left 330 and right 390.
        indicator.layout(width / 2 - indicatorWidth / 2, currentTargetOffsetTop,
                width / 2 + indicatorWidth / 2, currentTargetOffsetTop + indicatorHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (target == null) {
            findTarget();
        }
        if (target == null) {
            return;
        }
        target.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft()
                - getPaddingRight(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        indicator.measure(MeasureSpec.makeMeasureSpec(indicatorWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(indicatorHeight, MeasureSpec.EXACTLY));
        // Runs once: the rest position becomes one indicator height above the top, e.g. -60 px,
        // and primes currentTargetOffsetTop.
        if (!usingOffsetTarget && !offsetInitialized) {
            offsetInitialized = true;
            originalOffsetTop = currentTargetOffsetTop = -indicator.getMeasuredHeight();
        }
        // Recomputed on every pass because bringToFront in updateContentOffset moves the indicator
        // to the last index.
        indicatorChildIndex = -1;
        // Get the index of the indicator.
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) == indicator) {
                indicatorChildIndex = index;
                break;
            }
        }
    }

    public int getProgressCircleDiameter() {
        return indicator != null ? indicator.getMeasuredHeight() : 0;
    }

    public boolean canChildScrollUp() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Before ICS, a list counts as scrolled if its first visible item is past position 0
            // or its first row's top is above the top padding.
            if (target instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) target;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return ViewCompat.canScrollVertically(target, -1) || target.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(target, -1);
        }
    }

    /**
     * Indicator moves half as far as the finger: 100 px of movement pulls 50 px.
     */
    private static final float DRAG_RATE = .5f;
    private static final float DECELERATE_INTERPOLATION_FACTOR = 2f;
    private static final float EXTRA_OS_TENSION_SLINGSHOT_DISTANCE = 2f;
    private static final float EXTRA_MAX_TENSION = 2f;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        findTarget();
        final int action = MotionEventCompat.getActionMasked(ev);

        if (touchBlocked && action == MotionEvent.ACTION_DOWN) {
            touchBlocked = false;
        }

        // Declining leaves the gesture with the child; a running refresh blocks new pulls here but
        // not in onTouchEvent.
        if (!isEnabled() || touchBlocked || canChildScrollUp() || refreshing) {
            return false;
        }

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Snaps the indicator to its rest top by the difference: top 20 with rest -60 gives an
            // offset of -80.
            updateContentOffset(originalOffsetTop - indicator.getTop(), true);
            activePointerId = MotionEventCompat.getPointerId(ev, 0);
            isBeingDragged = false;
            final float downY = getMotionEventY(ev, activePointerId);
            // -1 means the active pointer is not in this event.
            if (downY == -1) {
                return false;
            }
            this.initialDownY = downY;
            break;

        case MotionEventCompat.ACTION_POINTER_UP:
            onSecondaryPointerUp(ev);
            break;

        case MotionEvent.ACTION_MOVE:
            if (activePointerId == INVALID_POINTER) {
                Log.e(TAG, "Got ACTION_MOVE event but don't have an active pointer id.");
                return false;
            }

            final float y = getMotionEventY(ev, activePointerId);
            if (y == -1) {
                return false;
            }
            final float yDiff = y - initialDownY;
            // Example: slop 16 and down at 100; a move to 120 gives 20 > 16, so initialMotionY
            // becomes 116 and the drag starts.
            if (yDiff > touchSlop && !isBeingDragged) {
                initialMotionY = initialDownY + touchSlop;
                isBeingDragged = true;
                indicator.setSpinnerAlpha(STARTING_PROGRESS_ALPHA);
            }
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            isBeingDragged = false;
            activePointerId = INVALID_POINTER;
            break;
        }

        // Once dragging, true takes the rest of the gesture from the child and routes it to
        // onTouchEvent.
        return isBeingDragged;
    }

    private float getMotionEventY(MotionEvent ev, int activePointerId) {
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, index);
    }

    /**
     * Ignoring these keeps a pull possible even when a child asks its parents not to intercept.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        // Requests from children are ignored.
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);

        if (touchBlocked && action == MotionEvent.ACTION_DOWN) {
            touchBlocked = false;
        }

        if (!isEnabled() || touchBlocked || canChildScrollUp()) {
            // Fail fast if we're not in a state where a swipe is possible
            return false;
        }

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            activePointerId = MotionEventCompat.getPointerId(ev, 0);
            isBeingDragged = false;
            break;

        case MotionEvent.ACTION_MOVE: {
            final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
            if (pointerIndex < 0) {
                Log.e(TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
                return false;
            }
            final float y = MotionEventCompat.getY(ev, pointerIndex);
            final float yDiff = y - initialMotionY;
            float scrollTop = yDiff * DRAG_RATE;

            if (isBeingDragged) {

                // Example with trigger and slingshot distance 160 and rest top -60: scrollTop 200
                // gives drag percent 1 and overshoot 40. That yields tensionSlingshotPercent 0.25,
                // tensionPercent (0.0625 - 0.0039) * 2 = 0.117, extraMove 37.5 and targetY -60 +
                // 197 = 137.
                float originalDragPercent = scrollTop / triggerDistance;

                // Dragged up above starting point.
                if (originalDragPercent < 0) {
                    return false;
                }

                float dragPercent = Math.min(1f, Math.abs(originalDragPercent));
                float extraOs = Math.abs(scrollTop) - triggerDistance;
                float slingshotDist = usingOffsetTarget ? totalDragDistance - originalOffsetTop
                        : totalDragDistance;
                // Overshoot is clamped to twice slingshotDist, so tensionPercent peaks at 0.5 and
                // extraMove at one slingshotDist. Below the trigger the overshoot is negative and
                // the term is 0.
                float tensionSlingshotPercent = Math.max(0, Math.min(extraOs,
                        slingshotDist * EXTRA_OS_TENSION_SLINGSHOT_DISTANCE) / slingshotDist);
                float tensionPercent = (float) ((tensionSlingshotPercent / 4)
                        - Math.pow((tensionSlingshotPercent / 4), 2)) * EXTRA_MAX_TENSION;
                float extraMove = slingshotDist * tensionPercent * EXTRA_MAX_TENSION;

                int targetY = originalOffsetTop + (int) ((slingshotDist * dragPercent) + extraMove);
                if (indicator.getVisibility() != View.VISIBLE) {
                    indicator.setVisibility(View.VISIBLE);
                }
                // Without scaling, full size is restored in case a scale-down left the indicator
                // smaller.
                if (!useScale) {
                    ViewCompat.setScaleX(indicator, 1f);
                    ViewCompat.setScaleY(indicator, 1f);
                }

                // Alpha and trim change only below the trigger, so they hold their last values
                // during a longer pull.
                if (scrollTop < triggerDistance) {
                    if (useScale) {
                        setAnimationProgress(scrollTop / triggerDistance);
                    }
                    // Example: trigger 160, minScaleOffset 60 and scrollTop 110 give (50 / 100) *
                    // 255 = 127.
                    float distanceToFullAlpha = scrollTop - minScaleOffset;
                    float percentageToFullAlpha = distanceToFullAlpha > 0 ? distanceToFullAlpha
                            / (triggerDistance - minScaleOffset) : 0;
                    indicator.setSpinnerAlpha((int) (percentageToFullAlpha * MAX_ALPHA));
                    indicator.setSpinnerTrim(dragPercent, tensionPercent);
                }

                indicator.setSpinnerRotation(dragPercent, tensionPercent);
                // updateContentOffset takes a delta, so this passes the distance from the current
                // top to targetY.
                updateContentOffset(targetY - currentTargetOffsetTop, true);
            }
            break;
        }

        case MotionEventCompat.ACTION_POINTER_DOWN: {
            final int index = MotionEventCompat.getActionIndex(ev);
            activePointerId = MotionEventCompat.getPointerId(ev, index);
            break;
        }

        case MotionEventCompat.ACTION_POINTER_UP:
            onSecondaryPointerUp(ev);
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {
            if (activePointerId == INVALID_POINTER) {
                if (action == MotionEvent.ACTION_UP) {
                    Log.e(TAG, "Got ACTION_UP event but don't have an active pointer id.");
                }
                return false;
            }
            final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
            final float y = MotionEventCompat.getY(ev, pointerIndex);
            // Same half-rate distance as the move; it must strictly exceed triggerDistance to
            // refresh.
            final float overScrollTop = (y - initialMotionY) * DRAG_RATE;
            isBeingDragged = false;
            if (overScrollTop > triggerDistance) {
                setRefreshingInternal(true, true /* notify */);
            } else {
                // Short pull: the flag is cleared without notifying, and the indicator animates
                // back from its current top.
                refreshing = false;
                indicator.setSpinnerRotation(0, 0);
                Animation.AnimationListener listener = null;
                if (!useScale) {
                    // Only the sliding return gets this listener; with scaling null is passed, so
                    // the indicator keeps its previous listener.
                    listener = new ReturnToStartListener(this);
                }
                animateOffsetToCorrectPosition(currentTargetOffsetTop, listener);

            }
            activePointerId = INVALID_POINTER;
            return false;
        }
        }

        return true;
    }

    private void animateOffsetToStart(int from, Animation.AnimationListener listener) {
        // Start top that moveSpinner interpolates from during this animation.
        targetTop = from;
        // One shared animation instance is reset and restarted on each call.
        animateToStartAnimation.reset();
        animateToStartAnimation.setDuration(ANIMATE_TO_START_DURATION);
        animateToStartAnimation.setInterpolator(decelerateInterpolator);
        // A null listener leaves the indicator's current listener in place.
        if (listener != null) {
            indicator.setAnimationListener(listener);
        }
        indicator.clearAnimation();
        indicator.startAnimation(animateToStartAnimation);
    }

    private void animateOffsetToCorrectPosition(int from, Animation.AnimationListener listener) {
        if (useScale) {
            animateScaleToStart(from, listener);
        } else {
            targetTop = from;
            animateToCorrectPositionAnimation.reset();
            animateToCorrectPositionAnimation.setDuration(ANIMATE_TO_TRIGGER_DURATION);
            animateToCorrectPositionAnimation.setInterpolator(decelerateInterpolator);
            if (listener != null) {
                indicator.setAnimationListener(listener);
            }
            indicator.clearAnimation();
            indicator.startAnimation(animateToCorrectPositionAnimation);
        }
    }

    /**
     * Created once per layout and given this instance; setRefreshingInternal attaches it to every
     * state-change animation.
     */
    private Animation.AnimationListener resetListener = new ResetAnimationListener(this);
    private final Animation animateToStartAnimation = new AnimateToStartAnimation(this);
    private final Animation animateToCorrectPositionAnimation = new AnimateToCorrectPositionAnimation(this);

    private void moveSpinner(float interpolatedTime) {
        // Converts the interpolated top into a delta from the current top. Example: targetTop 137,
        // rest -60 and time 0.5 give 137 - 98 = 39. requiresUpdate false skips the pre-Honeycomb
        // invalidate.
        updateContentOffset(targetTop + (int) ((originalOffsetTop - targetTop) * interpolatedTime)
                - indicator.getTop(), false /* requiresUpdate */);
    }

    private void animateScaleToStart(int from, Animation.AnimationListener listener) {
        targetTop = from;

        scaleStart = ViewCompat.getScaleX(indicator);
        scaleDownAnimation = new ScaleDownToStartAnimation(this);
        scaleDownAnimation.setDuration(SCALE_DOWN_DURATION);
        if (listener != null) {
            indicator.setAnimationListener(listener);
        }
        indicator.clearAnimation();
        indicator.startAnimation(scaleDownAnimation);
    }

    private void updateContentOffset(int offset, boolean requiresUpdate) {
        // Keeps the indicator drawn above the content; this also moves it to the last child index,
        // which onMeasure picks up.
        indicator.bringToFront();
        indicator.offsetTopAndBottom(offset);
        if (offsetListener != null) {
            // The listener gets the same delta, not an absolute position.
            offsetListener.offsetHeader(offset);
        }
        // Re-read from the view so the cache matches what was applied.
        currentTargetOffsetTop = indicator.getTop();
        if (requiresUpdate && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            invalidate();
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        // If the lifted finger was the tracked one, tracking moves to index 1 when index 0 lifted,
        // else to index 0; initialMotionY is kept.
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    public void setOffsetViewListener(OffsetViewListener listener) {
        offsetListener = listener;
    }
}
