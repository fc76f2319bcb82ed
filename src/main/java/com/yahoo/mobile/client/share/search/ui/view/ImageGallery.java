/*
 * A horizontally scrolling AdapterView that lays adapter views side by side around the selected
 * item and slides the selected child to the horizontal center of its padded area. Touch events go
 * to a GestureDetector whose callbacks move children directly through scrollGallery or hand a
 * distance or velocity to the FlingRunnable scroller, and on ACTION_UP finishTouch recenters the
 * selection once the scroller has finished. Layout rebuilds the children outward from the selected
 * position with fillRight and fillLeft, reusing views that the RecycleBin holds by adapter
 * position. firstPosition, selectedPosition and the child order are shared state: the code maps a
 * position to a child index as position minus firstPosition, so each step that adds or detaches
 * children at the front also moves firstPosition. Selection callbacks go through
 * notifySelectionIfChanged and scheduleSelectionChanged, which posts them when a layout pass is
 * running.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.AdapterView;

public class ImageGallery extends AdapterView<Adapter> implements
        GestureDetector.OnGestureListener {

    /**
     * Animates scrolls; stop, startUsingVelocity, startUsingDistance and endFling are called on
     * it, and its inner scroller's isFinished decides whether a released touch may snap.
     */
    private FlingRunnable scroller;
    private GalleryDataSetObserver dataObserver;
    private int gravity;
    /**
     * Holds detached child views by adapter position; detachOffscreenViews and recycleAllViews
     * fill it, obtainView reads it, and every fill pass clears it afterwards.
     */
    private RecycleBin recycler;
    /**
     * Child view for selectedPosition as of the last updateSelectedItem; null when that position
     * had no attached child.
     */
    private View selectedView;
    private Adapter adapter;
    /**
     * Created lazily by positionAt and reused for every hit test.
     */
    private Rect hitRect;
    private View pressedView;
    /**
     * When true, a tap on any item with a positive id fires the item click; when false only a tap
     * on the selected item does.
     */
    private boolean callbackOnUnselectedItemClick;

    /**
     * Pixel gap that fillLeft and fillRight leave between neighbouring children.
     */
    private int spacing;

    /**
     * Widened by obtainView to cover reused children and reset to 0 at the start of
     * layoutChildren.
     */
    private int leftEdge;
    private int rightEdge;
    /**
     * Kept from onMeasure so addAndMeasureChild can measure children during layout.
     */
    private int lastWidthMeasureSpec;
    private int lastHeightMeasureSpec;
    private AdapterContextMenuInfo contextMenuInfo;

    // Position of the child pressed on ACTION_DOWN
    int pressedPosition;
    private boolean scrolling;

    private Runnable scrollCheckRunnable;

    /**
     * True from onDown until the first onScroll of the gesture, so onScroll posts the scroll check
     * at most once per gesture.
     */
    private boolean downPending;

    /**
     * Marks a drag or fling that may change the selection; clearPendingScroll clears it and then
     * schedules the selection callback.
     */
    boolean selectionPending;
    private SelectionNotifier selectionNotifier;

    private boolean inLayout;

    private boolean focusableRequested;
    private boolean focusableInTouchModeRequested;

    private View emptyView;

    /**
     * Recorded by setNextSelectedPositionInt and copied into the saved state by rememberSelection.
     */
    private int nextSelectedPosition;
    private long nextSelectedItemId;
    int selectedPosition;

    /**
     * 1 after a fling with negative velocityX (content moving left), -1 after a positive one, 0
     * after onDown or a zero velocity; setSelectionToCenterChild reads it.
     */
    private short scrollDirection;
    /**
     * Position and id last reported to the listener; -1 and Long.MIN_VALUE mean nothing was
     * reported.
     */
    int notifiedPosition;
    long notifiedItemId;
    private long itemIdSnapshot;

    /**
     * Adapter position of the child at index 0.
     */
    int firstPosition;

    boolean dataChanged;
    /**
     * Adapter count cached when the adapter is set.
     */
    int itemCount;
    int previousItemCount;
    private int savedHeight;
    boolean emptyLayout;
    /**
     * Restore state written by rememberSelection; syncMode 0 means it was taken from the
     * selection, 1 from the first visible child.
     */
    boolean needSync;
    int syncMode;
    int savedPosition;
    long savedItemId;
    long savedOffset;
    int savedTop;
    int pendingAdjust;

    private GestureDetector gestureDetector;

    public int getMSpacing() {
        return spacing;
    }

    public void setMSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setCallbackOnUnselectedItemClick(boolean b) {
        callbackOnUnselectedItemClick = b;
    }

    @Override
    public boolean onDown(MotionEvent e) {

        // Halts any running animation so the finger takes over from it.
        scroller.stop(false);
        scrollDirection = 0;

        // positionAt returns a position only for an attached child, so the child lookup below is
        // non-null.
        pressedPosition = positionAt((int) e.getX(), (int) e.getY());
        if (pressedPosition >= 0) {
            pressedView = getChildAt(pressedPosition - firstPosition);

            pressedView.setPressed(true);
        }
        downPending = true;
        return true;
    }

    /**
     * Snaps the selected child to the center only when no animation is running, so a fling still
     * in progress is left to finish; pressed states are cleared either way.
     */
    void finishTouch() {

        if (scroller.scroller.isFinished()) {
            scrollIntoSlots();
        }

        clearChildPressed();
    }

    /**
     * Called when a touch event's action is MotionEvent.ACTION_CANCEL.
     */
    void cancelTouch() {
        finishTouch();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        if (!scrolling) {
            removeCallbacks(scrollCheckRunnable);
            if (!selectionPending) {
                selectionPending = true;
            }
        }

        // The velocity is capped at 120 in either direction and then used as a step, e.g.
        // velocityX 900 becomes 120, sets scrollDirection to -1 and ends up as
        // startUsingVelocity(-120).
        float max = 120;
        if (velocityX > max) {
            velocityX = max;
        } else if (velocityX < -max) {
            velocityX = -max;
        }

        if (velocityX < 0) {
            scrollDirection = 1;
        } else if (velocityX == 0) {
            scrollDirection = 0;
        } else {
            scrollDirection = -1;
        }

        scrollByDelta((int) velocityX);
        return true;
    }

    /**
     * Truncates the value and passes it negated to the scroller.
     */
    protected void scrollByDelta(float f) {
        int s = (int) f;
        scroller.startUsingVelocity(-s);
    }

    @Override
    public void onLongPress(MotionEvent e) {

        // Only a press that hit a child can open the long-click path.
        if (pressedPosition >= 0) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            final long id = getItemIdAtPosition(pressedPosition);
            performLongClick(pressedView, pressedPosition, id);
        }
    }

    /**
     * The item long-click listener gets the first chance; if it does not consume the event, a
     * context menu info for the view is stored and the context menu is requested, and haptic
     * feedback follows only when one of them handled it.
     */
    private boolean performLongClick(View view, int position, long id) {
        boolean handled = false;
        if (getOnItemLongClickListener() != null) {
            handled = getOnItemLongClickListener().onItemLongClick(this,
                    pressedView, pressedPosition, id);
        }
        if (!handled) {
            contextMenuInfo = new AdapterContextMenuInfo(view, position, id);

            handled = super.showContextMenuForChild(this);
        }
        if (handled) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }

        return handled;

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        ViewParent parent = getParent();
        // Stops ancestors from taking over the touch stream while the gallery is being dragged.
        parent.requestDisallowInterceptTouchEvent(true);

        // Scrolling the gallery.
        if (scrolling) {
            if (downPending) {
                if (!selectionPending) {
                    selectionPending = true;
                }
                // Checks again 250 ms later, posted only on the first scroll after a down.
                postDelayed(scrollCheckRunnable, 250);
            }
        } else {
            if (selectionPending) {
                selectionPending = false;
            }
        }

        // distanceX is the previous minus the current x, so the negated value is the child offset:
        // a finger moving 10 px right gives distanceX -10 and scrollGallery(10); the cast happens
        // before negation.
        scrollGallery((int) distanceX * -1);

        downPending = false;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public View getSelectedView() {
        if (itemCount > 0 && selectedPosition >= 0) {
            return getChildAt(selectedPosition - firstPosition);
        } else {
            return null;
        }
    }

    /**
     * Scans from the last child down so the child drawn on top wins where children overlap, skips
     * invisible children, and returns the adapter position or -1 when nothing contains the point.
     */
    public int positionAt(int x, int y) {

        Rect frame = hitRect;

        if (frame == null) {
            hitRect = new Rect();
            frame = hitRect;
        }
        final int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return firstPosition + i;
                }
            }
        }
        return -1;
    }

    /**
     * Scrolls by the gallery center minus the selected child's center; with a 600 px wide unpadded
     * gallery (center 300) and a selected child at left 250, width 200 (center 350), it starts an
     * animation of -50.
     */
    final void scrollIntoSlots() {

        if (getChildCount() == 0 || selectedView == null) {
            Log.v("Customized", "scrollIntoSlots: no selected Child bug");
            return;
        }

        int selectedCenter = getViewCenter(selectedView);
        int targetCenter = getCenterOfGallery();

        int scrollAmount = targetCenter - selectedCenter;
        Log.v("Customized", String.valueOf(selectedCenter) + "..."
                + String.valueOf(targetCenter) + "..."
                + String.valueOf(scrollAmount));

        if (scrollAmount != 0) {

            scroller.startUsingDistance(scrollAmount);
        } else {
            // Already centered, so any pending selection callback is delivered now instead of
            // after an animation.
            clearPendingScroll();
        }
    }

    public void setSelectedPositionInt(int position) {
        selectedPosition = position;

        updateSelectedItem();
    }

    /**
     * While a sync taken from the selection (syncMode 0) is pending, a new non-negative position
     * also replaces the saved target.
     */
    void setNextSelectedPositionInt(int position) {
        nextSelectedPosition = position;
        nextSelectedItemId = getItemIdAtPosition(position);

        if (needSync && syncMode == 0 && position >= 0) {
            savedPosition = position;

            savedItemId = nextSelectedItemId;
        }
    }

    /**
     * Moves the selected and focusable flags to the child at selectedPosition; when no child
     * exists there, selectedView becomes null and the previous view keeps its flags.
     */
    private void updateSelectedItem() {

        View oldSelectedView = selectedView;

        int selectedOffset = selectedPosition - firstPosition;

        Log.v("Customized", "updateSelectedItemMetadata :"
                + String.valueOf(selectedPosition) + "-"
                + String.valueOf(firstPosition));

        View child = getChildAt(selectedOffset);

        selectedView = child;

        if (child != null) {
            child.setSelected(true);
            child.setFocusable(true);

            if (hasFocus()) {
                child.requestFocus();
            }

            if (oldSelectedView != null && oldSelectedView != child) {

                oldSelectedView.setSelected(false);

                oldSelectedView.setFocusable(false);
            }

            // A position equal to itemCount wraps to 0.
            if (selectedPosition == itemCount) {
                selectedPosition = 0;
            }
        }
    }

    private void setSelectionToCenterChild(boolean nextIsLeft) {

        View selView = selectedView;
        if (selectedView == null) {
            Log.v("Customized", "setSelectionToCenterChild: no selected Child bug");
            return;
        }

        // The middle band runs from galleryCenter / 3 to galleryCenter + 2 * (galleryCenter / 3);
        // with center 300 that is 100 to 500.
        int galleryCenter = getCenterOfGallery();
        int thirdWidthOfGallery = galleryCenter / 3;

        // Already selected correct one
        if (selView != null && selView.getLeft() <= thirdWidthOfGallery
                && selView.getRight() >= (galleryCenter + thirdWidthOfGallery * 2)) {
            return;
        }

        int closestEdgeDistance = Integer.MAX_VALUE;
        int newSelectedChildIndex = 0;

        // Moving left: take the last child whose left edge lies within the range
        if (scrollDirection == 1 || (scrollDirection == 0 && nextIsLeft)) {
            for (int index = getChildCount() - 1; index >= 0; index--) {
                View child = getChildAt(index);
                if (child.getLeft() <= (thirdWidthOfGallery * 2 + galleryCenter)) {
                    newSelectedChildIndex = index;
                    break;
                }
            }
        } else {
            // Moving right: take the first child whose right edge lies within the range
            for (int index = 0; index > getChildCount(); index++) {
                View child = getChildAt(index);
                if (child.getRight() >= (thirdWidthOfGallery)) {
                    newSelectedChildIndex = index;
                    break;
                }
            }
        }

        // Prefer a child covering the middle part of the gallery, otherwise the closest one.
        for (int index = getChildCount() - 1; index >= 0; index--) {
            View child = getChildAt(index);

            // selected if the child spans the middle part of ImageGallery.
            if (child.getLeft() <= thirdWidthOfGallery
                    && child.getRight() >= (thirdWidthOfGallery * 2 + galleryCenter)) {
                newSelectedChildIndex = index;
                break;
            }

            // Gap between the band and whichever edge of the child is nearer to its matching band
            // edge; e.g. a child at 290..570 gives |290-100| = 190 and |570-500| = 70, so 70.
            int childLeftEdgeDistance = Math.abs(child.getLeft() - thirdWidthOfGallery);
            int childRightEdgeDistance = Math.abs(child.getRight() - galleryCenter
                    - (thirdWidthOfGallery * 2));
            int distance = Math.min(childLeftEdgeDistance, childRightEdgeDistance);
            // Saves the child with the smallest gap between one of its edges and the middle
            // part of ImageGallery.
            if (distance < closestEdgeDistance) {
                closestEdgeDistance = distance;
                newSelectedChildIndex = index;
            }
        }

        // Child index back to adapter position.
        int newPos = firstPosition + newSelectedChildIndex;

        // Selection and notification change only when the chosen child differs from the current
        // selection.
        if (newPos != selectedPosition) {
            setSelectedPositionInt(newPos);

            // Set selected position so selection is notified.
            setNextSelectedPositionInt(newPos);

            notifySelectionIfChanged();
        }

    }

    /**
     * Starts an animation that moves child i to the gallery center and returns true, or returns
     * false when no child has that index.
     */
    private boolean scrollToChild(int i) {

        View view = getChildAt(i);

        boolean scrollToMiddle = false;

        if (view != null) {

            int galleryCenter = getCenterOfGallery();
            int centerViewCurrentPosition = getViewCenter(view);
            int scrollAmount = +(galleryCenter - centerViewCurrentPosition);

            scroller.startUsingDistance(scrollAmount);
            scrollToMiddle = true;
        }
        return scrollToMiddle;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean handled = false;

        if (pressedPosition >= 0) {

            // A tap always brings the tapped child toward the center, whether or not it fires a
            // click.
            scrollToChild(pressedPosition - firstPosition);

            if (callbackOnUnselectedItemClick || pressedPosition == selectedPosition) {
                // Only items with a positive adapter id are clickable.
                boolean canInvoke = adapter.getItemId(pressedPosition) > 0;

                if (canInvoke) {
                    performItemClick(pressedView, pressedPosition,
                            adapter.getItemId(pressedPosition));
                }
            }
            handled = true;
        }
        return handled;

    }

    /**
     * Order matters: the delta is clamped, children are shifted, children that left on the
     * trailing side go to the recycler, the leading side is filled (which may reuse those views
     * for the same positions), the recycler is emptied, and the child nearest the center becomes
     * selected.
     */
    void scrollGallery(int scrollDelta) {
        if (getChildCount() == 0) {
            return;
        }

        // A negative delta moves content left, so children leave at the left and new ones are
        // needed at the right.
        boolean toLeft = scrollDelta < 0;

        int limitedDelta = computeScrollAmount(toLeft, scrollDelta);

        // Clamping means an end item reached the center, so a running fling is ended and the
        // pending selection is delivered.
        if (limitedDelta != scrollDelta) {
            scroller.endFling(false);

            clearPendingScroll();
        }

        offsetChildren(limitedDelta);
        detachOffscreenViews(toLeft);

        if (toLeft) {
            fillRight(true);
        } else {
            fillLeft(true);
        }

        recycler.clear();
        // Reset position of moving view using center item.
        setSelectionToCenterChild(toLeft);
        invalidate();

    }

    /**
     * Recycles and detaches children that are no longer visible
     */
    private void detachOffscreenViews(boolean toLeft) {
        int detachOffset = 0;
        int numChildren = getChildCount();
        // Local copy keeps the positions used for recycling tied to the value before it is
        // advanced below.
        int firstPosition = this.firstPosition;
        int start = 0;
        int count = 0;
        if (toLeft) {
            int galleryLeft = detachOffset;
            for (int i = 0; i < numChildren; i++) {
                final View child = getChildAt(i);
                if (child.getRight() >= galleryLeft) {
                    break;
                } else {
                    count++;
                    recycler.put(firstPosition + i, child);
                }

            }
        } else {
            final int galleryRight = getWidth() + detachOffset;

            for (int i = numChildren - 1; i >= 0; i--) {
                final View child = getChildAt(i);
                if (child.getLeft() <= galleryRight) {
                    break;
                } else {
                    recycler.put(firstPosition + i, child);
                    start = i;
                    count++;
                }
            }
        }

        detachViewsFromParent(start, count);

        // Removing leading children shifts indices, so firstPosition advances by the same count,
        // wrapping to 0 when it reaches itemCount.
        if (toLeft) {
            this.firstPosition += count;
            if (this.firstPosition == itemCount) {
                this.firstPosition = 0;
            }
        }
    }

    /**
     * Horizontal center of the padded content area, e.g. width 600 with left padding 20 and right
     * padding 40 gives (600 - 60) / 2 + 20 = 290.
     */
    private int getCenterOfGallery() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    private static int getViewCenter(View view) {
        return view.getLeft() + view.getWidth() / 2;
    }

    /**
     * Offset the horizontal location of all children of this view by the specified number of pixels.
     * 
     * @param offset the number of pixels to offset
     * 
     * @see View#offsetLeftAndRight(int)
     */
    private void offsetChildren(int offset) {
        final int count = getChildCount();

        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            child.offsetLeftAndRight(offset);
        }
    }

    /**
     * Limits the scroll so that the last (or first) item does not move past the gallery center.
     * 
     * @param toLeft whether the gallery scrolls to the left
     * @param scrollAmount requested horizontal offset
     * @return Amount to scroll by horizontally.
     */
    private int computeScrollAmount(boolean toLeft, int scrollAmount) {

        // Item at the end the gallery scrolls towards
        int selectedIndex = (toLeft ? itemCount - 1 : 0) - firstPosition;

        final View view = getChildAt(selectedIndex);

        // The end item is not attached, so it cannot cross the center during this step and the
        // request passes unchanged.
        if (view == null) {
            return scrollAmount;
        }

        final int centerOfView = getViewCenter(view);
        final int centerOfGallery = getCenterOfGallery();

        // The end item already reached the center, no further scrolling
        if ((!toLeft && centerOfView >= centerOfGallery)
                || (toLeft && centerOfView <= centerOfGallery)) {
            return 0;
        }

        // Signed distance that would bring the end item's center to the gallery center; moving
        // left it is negative, so Math.max keeps the smaller magnitude: last item center 420 and
        // gallery center 300 give -120, which limits a request of -200 to -120 but leaves -50 as
        // it is.
        int visibleGap = centerOfGallery - centerOfView;

        if (toLeft) {
            scrollAmount = Math.max(visibleGap, scrollAmount);
        } else {
            scrollAmount = Math.min(visibleGap, scrollAmount);
        }

        return scrollAmount;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The detector runs first so its callbacks finish before the end-of-touch handling below,
        // which runs whatever the detector returned.
        boolean handled = gestureDetector.onTouchEvent(event);

        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            finishTouch();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            cancelTouch();
        }

        return handled;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {

        // The old adapter stops reporting to this gallery and its children and selection are
        // dropped.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
            clearAdapterState();
        }

        this.adapter = adapter;

        notifiedPosition = -1;
        notifiedItemId = Long.MIN_VALUE;

        if (this.adapter != null) {
            previousItemCount = itemCount;
            itemCount = this.adapter.getCount();

            updateEmptyState();

            dataObserver = new GalleryDataSetObserver(this);
            this.adapter.registerDataSetObserver(dataObserver);

            // The first item is selected when there is any data, otherwise nothing (-1).
            int position = itemCount > 0 ? 0 : -1;

            setSelectedPositionInt(position);
            setNextSelectedPositionInt(position);

            // With no items, listeners hear about the empty selection immediately.
            if (itemCount == 0) {
                // Nothing selected
                notifySelectionIfChanged();
            }

        } else {

            updateEmptyState();
            clearAdapterState();

            notifySelectionIfChanged();
        }

        // Repeats the selection for both the new and the null adapter before requesting layout,
        // which rebuilds the children around it.
        int position = itemCount <= 0 ? -1 : 0;

        setSelectedPositionInt(position);

        // Need to renew this so that our onMeasure will be called, after new
        // adapter is set.
        requestLayout();
    }

    /**
     * Records the position as both current and next selection; the requested layout then rebuilds
     * the children centered on it.
     */
    @Override
    public void setSelection(int position) {
        setSelectedPositionInt(position);
        setNextSelectedPositionInt(position);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (adapter != null) {
            // While inLayout is set, scheduleSelectionChanged posts the listener call instead of
            // running it inside layout.
            inLayout = true;

            layoutChildren(0, false);

            inLayout = false;
        }
    }

    /**
     * Removes all children and resets selection and notification state to nothing selected.
     */
    private void clearAdapterState() {
        dataChanged = false;
        needSync = false;
        removeAllViewsInLayout();
        notifiedPosition = -1;
        notifiedItemId = Long.MIN_VALUE;
        setSelectedPositionInt(-1);
        setNextSelectedPositionInt(-1);
        invalidate();
    }

    /**
     * Lays out the children around the selected item. Called from onLayout().
     * 
     * @param fromRight not used here
     * @param fromLeft not used here
     */
    void layoutChildren(int fromRight, boolean fromLeft) {

        final int width = getRight() - getLeft();

        if (itemCount == 0) {
            clearAdapterState();
        } else {

            if (getSelectedItemPosition() >= 0) {
                setSelectedPositionInt(getSelectedItemPosition());
            }

            // Current children go to the recycler by position before detaching, so obtainView can
            // reuse those showing the same positions.
            recycleAllViews();

            // reset without children
            detachAllViewsFromParent();

            rightEdge = 0;
            leftEdge = 0;
            firstPosition = selectedPosition;

            // Placed at 0..width first, then shifted to the middle: width 600 and a 200 px child
            // give an offset of 200, so it sits at 200..400.
            View sel = obtainView(selectedPosition, 0, 0, true);

            final int selLeft = 0 + (width / 2) - (sel.getWidth() / 2);

            sel.offsetLeftAndRight(selLeft);

            // Fills rightward from the selected child's right edge, then leftward from its left
            // edge.
            fillRight(false);
            fillLeft(false);

            // Views not reused by the fills are dropped here.
            recycler.clear();

            invalidate();

            dataChanged = false;
            updateSelectedItem();
            scheduleSelectionChanged();

        }
    }

    private void recycleAllViews() {
        final int itemCount = getChildCount();
        final RecycleBin recycler = this.recycler;
        final int firstPosition = this.firstPosition;

        for (int i = 0; i < itemCount; i++) {
            final View v = getChildAt(i);
            final int position = firstPosition + i;
            recycler.put(position, v);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        lastWidthMeasureSpec = widthMeasureSpec;
        lastHeightMeasureSpec = heightMeasureSpec;

    }

    private View obtainView(int position, int offset, int x, boolean fromRight) {

        View child;

        // A recycled view is reused only for the very same position and only while the data is
        // unchanged; otherwise the adapter builds a new view with no convert view.
        if (!dataChanged) {
            child = recycler.get(position);

            if (child != null) {

                int childLeft = child.getLeft();
                rightEdge = Math.max(rightEdge, childLeft + child.getMeasuredWidth());
                leftEdge = Math.min(leftEdge, childLeft);

                addAndMeasureChild(child, offset, x, fromRight);
                return child;
            }
        }

        child = adapter.getView(position, null, this);
        addAndMeasureChild(child, offset, x, fromRight);

        return child;
    }

    /**
     * With fromRight the child is appended and x is its left edge, otherwise it is inserted at
     * index 0 and x is its right edge: x 410 and width 200 give 410..610 or 210..410.
     */
    private void addAndMeasureChild(View child, int offset, int x, boolean fromRight) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();

        if (lp == null) {
            lp = generateDefaultLayoutParams();
        }

        addViewInLayout(child, fromRight ? -1 : 0, lp);

        // Measured against the gallery's last specs with no padding, honoring the child's own
        // layout size.
        final int childHeightSpec = ViewGroup.getChildMeasureSpec(lastHeightMeasureSpec, 0,
                lp.height);
        final int childWidthSpec = ViewGroup.getChildMeasureSpec(lastWidthMeasureSpec, 0, lp.width);
        child.measure(childWidthSpec, childHeightSpec);

        int childTop = computeVerticalOffset(child, lp, true);
        int childBottom = childTop + child.getMeasuredHeight();

        final int width = child.getMeasuredWidth();

        int childLeft;
        int childRight;

        if (fromRight) {
            childLeft = x;
            childRight = x + width;
        } else {
            childLeft = x - width;
            childRight = x;
        }

        child.layout(childLeft, childTop, childRight, childBottom);
    }

    /**
     * Figure out vertical placement based on the gravity
     * 
     * @param child Child to place
     * @return Where the top of the child should be
     */
    private int computeVerticalOffset(View child, LayoutParams lp, boolean width) {
        int galleryHeight = 0;
        if (width) {
            galleryHeight = getMeasuredHeight();
        } else {
            galleryHeight = getHeight();
        }

        int childHeight = 0;
        if (width) {
            childHeight = child.getMeasuredHeight();
        } else {
            childHeight = child.getHeight();
        }

        int childTop = 0;
        switch (gravity) {
            case 16: // center vertical
                childTop = (galleryHeight - childHeight) / 2;
                break;
            case 80: // bottom
                childTop = galleryHeight - childHeight;
                break;
            case 48: // top
        }

        return childTop;
    }

    /**
     * Adds positions firstPosition - 1 down to 0, each ending spacing px left of the previous
     * child, until the next right edge would be at or left of 0; each insertion goes to index 0
     * and firstPosition follows it so the index mapping holds.
     */
    private void fillLeft(boolean reset) {

        final int l = spacing;

        int pos;

        int nextRight;

        View insertChild = getChildAt(0);

        pos = 0;

        if (insertChild != null) {
            pos = firstPosition - 1;
            nextRight = insertChild.getLeft() - l;
        } else {
            // With no children, filling starts at the right edge with position 0 only.
            nextRight = getRight() - getLeft();
            emptyLayout = true;
        }

        while (nextRight > 0 && pos >= 0) {
            final View child = obtainView(pos, pos - selectedPosition, nextRight, false);
            firstPosition = pos;

            final int bottom = child.getLeft() - l;
            nextRight = bottom;
            pos--;
        }
    }

    /**
     * Appends positions after the last child, each starting spacing px after the previous right
     * edge, until the gallery width is covered or the positions run out.
     */
    private void fillRight(boolean reset) {

        int nextLeft = 0;

        final int l = spacing;

        final int right = getRight() - getLeft();
        final int numChildren = getChildCount();
        final int numItems = itemCount;

        final View prevChild = getChildAt(numChildren - 1);

        int pos = 0;

        if (prevChild != null) {
            pos = 0;
            // When the first child shows the last item, pos stays 0 and filling starts from the
            // first item.
            if (!(firstPosition == itemCount - 1)) {

                pos = firstPosition + numChildren;

            }

            nextLeft = prevChild.getRight() + l;

        } else {
            // With no children, filling starts at the last item placed at x = 0, and firstPosition
            // is set to it.
            pos = itemCount - 1;
            firstPosition = pos;
            emptyLayout = true;
        }

        while (nextLeft < right && pos < numItems) {
            final View child = obtainView(pos, pos - selectedPosition, nextLeft, true);

            final int bottom = child.getRight() + l;
            nextLeft = bottom;
            pos++;

        }

    }

    /**
     * Does nothing without a listener; during layout the SelectionNotifier, created once and
     * reused, is posted so the listener runs after layout, otherwise the listener is called at
     * once.
     */
    void scheduleSelectionChanged() {
        if (getOnItemSelectedListener() == null) {
            return;
        }
        if (inLayout) {
            if (selectionNotifier == null) {
                selectionNotifier = new SelectionNotifier(this);
            }
            selectionNotifier.post(selectionNotifier);
        } else {
            dispatchItemSelected();
        }
    }

    /**
     * Notifies the item selected listener about the current selection.
     */
    final void dispatchItemSelected() {
        if (getOnItemSelectedListener() != null) {
            int selectedPos = selectedPosition;
            // A negative position is reported as nothing selected.
            if (selectedPos >= 0) {
                View v = getSelectedView();
                getOnItemSelectedListener().onItemSelected(this, v, selectedPos,
                        getAdapter().getItemId(selectedPos));
            } else {
                getOnItemSelectedListener().onNothingSelected(this);
            }
        }
    }

    private void clearChildPressed() {

        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View c = getChildAt(i);
            c.setPressed(false);
        }
        setPressed(false);

    }

    /**
     * Schedules a callback only when the position or id differs from the last one reported, then
     * records them so repeated calls with the same selection report once.
     */
    void notifySelectionIfChanged() {
        if (selectedPosition != notifiedPosition || itemIdSnapshot != notifiedItemId) {

            scheduleSelectionChanged();
            notifiedPosition = selectedPosition;
            notifiedItemId = itemIdSnapshot;

        }
    }

    /**
     * Saves what a later layout should restore: the next selection when one exists (syncMode 0),
     * otherwise the first visible position (syncMode 1), whose id falls back to -1 when
     * firstPosition is outside the adapter.
     */
    void rememberSelection() {
        if (getChildCount() > 0) {
            needSync = true;

            savedOffset = savedHeight;

            final View child;

            if (selectedPosition >= 0) {
                child = getChildAt(selectedPosition - firstPosition);
                savedItemId = nextSelectedItemId;
                savedPosition = nextSelectedPosition;

                if (child != null) {
                    savedTop = child.getTop();
                }

                syncMode = 0;

            } else {
                child = getChildAt(0);
                Adapter adapter = getAdapter();

                if (firstPosition >= 0 && firstPosition < adapter.getCount()) {
                    savedItemId = adapter.getItemId(firstPosition);
                } else {
                    savedItemId = -1;
                }
                savedPosition = firstPosition;

                if (child != null) {
                    savedTop = child.getTop();
                }

                syncMode = 1;
            }
        }
    }

    /**
     * Returning false keeps the gallery unfocusable and shows the empty view whenever it has no
     * data.
     */
    boolean allowEmptyView() {
        return false;
    }

    /**
     * Stores the request so updateEmptyState can apply it again when data appears; turning focus
     * off also drops the touch-mode request.
     */
    @Override
    public void setFocusable(boolean b) {
        Adapter adapter = getAdapter();
        boolean empty = adapter == null || adapter.getCount() == 0;

        this.focusableRequested = b;
        if (!b) {
            focusableInTouchModeRequested = false;
        }

        super.setFocusable(b && (!empty || allowEmptyView()));
    }

    /**
     * A touch-mode focus request also counts as a plain focus request.
     */
    @Override
    public void setFocusableInTouchMode(boolean b) {
        Adapter adapter = getAdapter();
        boolean empty = adapter == null || adapter.getCount() == 0;
        focusableInTouchModeRequested = b;
        if (b) {
            focusableRequested = true;
        }

        super.setFocusableInTouchMode(b && (!empty || allowEmptyView()));

    }

    protected ImageGallery(Context context) {
        super(context);
        // The gallery is its own gesture listener, so every onTouchEvent reaches the callbacks
        // above.
        gestureDetector = new GestureDetector(context, this);
        scroller = new FlingRunnable(this);
        recycler = new RecycleBin();
    }

    /**
     * Applies the stored focus requests only when there is data, then swaps between the gallery
     * and the empty view when one is set.
     */
    void updateEmptyState() {
        Adapter adapter = getAdapter();
        boolean empty = adapter == null || adapter.getCount() == 0;
        // Focusable only when there is content or an empty gallery is allowed
        empty = empty && !allowEmptyView();

        super.setFocusableInTouchMode(!empty && focusableInTouchModeRequested);
        super.setFocusable(!empty && focusableRequested);

        if (emptyView != null) {
            boolean emptyViewVisible = adapter == null || adapter.isEmpty();

            toggleEmptyView(emptyViewVisible);

        }
    }

    /**
     * A visible empty view hides the gallery entirely; without one the gallery stays visible, and
     * changed data triggers a fresh layout.
     */
    private void toggleEmptyView(boolean visible) {
        if (!allowEmptyView() && (visible)) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                setVisibility(View.GONE);
            } else {
                // If the caller just removed our empty view, make sure the
                // gallery is visible
                setVisibility(View.VISIBLE);
            }

            if (dataChanged) {
                // The data changed, so lay out again
                layout(getLeft(), getTop(), getRight(), getBottom());
            }

        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delivers a pending selection callback once and clears the flag so it is not delivered again.
     */
    private void clearPendingScroll() {

        if (selectionPending) {
            selectionPending = false;
            scheduleSelectionChanged();
        }
    }
}
