package com.yahoo.android.cards.ui;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.yahoo.android.cards.ColorIds;
import com.yahoo.android.cards.StyleableIds;
import com.yahoo.android.cards.util.CardLogger;

import java.util.ArrayList;

/**
 * ListView whose items can be reordered by dragging them.
 */
public class DynamicListView extends ListView {

    private static final String TAG = DynamicListView.class.getSimpleName();

    /**
     * The bitmap and the drag bounds both grow by shadowOffset + shadowRadius + 2 = 18 px to make
     * room for the shadow.
     */
    private static float shadowRadius = 10f;
    private static float shadowOffset = 6f;

    /**
     * Interpolates the drawable's "bounds" property in stopDrag.
     */
    private static final TypeEvaluator<Rect> RECT_EVALUATOR = new RectEvaluator();

    // View that we use to identify list elements that should be dragged
    private int dragViewId;

    // Start dragging as soon as a list item is touched
    private boolean dragOnTouch;

    // Base value for the auto-scroll step
    private final int dragThresholdDp = 40;

    private final int scrollDelayMs = 150;

    // Dragging variables
    private int currentY = -1;
    /**
     * downY is reset to currentY after each swap, so yDiff is always measured from the last swap.
     */
    int downY = -1, downX = -1;
    int dragOffset = 0;
    boolean dragging = false; // user selected an item to be dragged
    boolean autoScrolling = false; // we are scrolling list to align dragged
                                   // item

    // Scrolling data
    private int scrollStepPx = 0; // amount to scroll when dragging near views
                                  // edge
    private final int noValue = -1; // Marks unset ids and pointers

    // Values used to identify list items
    long aboveItemId = noValue;
    long dragItemId = noValue;
    long belowItemId = noValue;
    /**
     * Returned by getPositionForId when the item has no visible child.
     */
    private final int unsetIndex = noValue;

    private ArrayList itemList;
    private int activePointerId = noValue;

    // Animation data
    boolean dragFinishPending = false;
    /**
     * While this is non-zero, stopDrag defers finishing the drag and sets dragFinishPending
     * instead.
     */
    int pendingAnimations = 0;

    // Rectangles used for layout and drawing
    BitmapDrawable dragDrawable;
    private Rect originalBounds;
    private Rect dragBounds;

    // Listeners
    private AdapterView.OnItemLongClickListener longClickListener;
    private OnSortListener sortListener;
    private AbsListView.OnScrollListener scrollListener;

    public DynamicListView(Context context) {
        this(context, null);
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        longClickListener = new DragLongClickListener(this);
        scrollListener = new DragScrollListener(this);

        // Set scroll listener and calculate the scroll step length
        setOnScrollListener(scrollListener);
        // The step is 40 divided by density: 40 px at density 1, 20 px at density 2.
        scrollStepPx = (int) (dragThresholdDp / context.getResources().getDisplayMetrics().density);

        // Read attributes
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.DynamicListView, 0, 0);

            dragViewId = a.getResourceId(StyleableIds.DynamicListView_dragViewId, -1);
            // Long press starts a drag by default whenever attributes are given.
            if (a.getBoolean(StyleableIds.DynamicListView_dragOnLongPress, true)) {
                setOnItemLongClickListener(longClickListener);
            }
            dragOnTouch = a.getBoolean(StyleableIds.DynamicListView_dragOnTouch, false);

            a.recycle();
        }

        // No view to touch to start dragging, define one to use the longClickListener instead
        if (dragViewId == -1 && !dragOnTouch) {
            setOnItemLongClickListener(longClickListener);
        }
    }

    /**
     * The real item is hidden and the drawable is drawn in its place. The neighbor ids are what
     * reorderIfNeeded compares against.
     */
    protected void startDrag(int position, View view) {
        dragItemId = getAdapter().getItemId(position);
        dragDrawable = createDragDrawable(view);
        view.setVisibility(INVISIBLE);
        updateNeighborIds(dragItemId);
        dragOffset = 0;
        dragging = true;
    }

    protected BitmapDrawable createDragDrawable(View view) {
        int w = view.getWidth(), h = view.getHeight(), top = view.getTop(), left = view.getLeft();

        Bitmap b = createDragBitmap(view);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), b);

        // For an item at left 0, top 100, 300x200, originalBounds is (0,100,300,300) and
        // dragBounds is (0,100,300,318).
        originalBounds = new Rect(left, top, left + w, top + h);
        dragBounds = new Rect(left, top, w + left, h + top + (int) shadowOffset + (int) shadowRadius + 2);

        drawable.setBounds(dragBounds);

        return drawable;
    }

    /**
     * A white rect with a shadow layer is drawn under the snapshot. The snapshot is recycled once
     * it has been copied into the new bitmap.
     */
    private Bitmap createDragBitmap(View view) {
        Bitmap b1 = snapshotView(view);

        Bitmap bitmap = Bitmap.createBitmap(b1.getWidth(), b1.getHeight() + (int) shadowOffset + (int) shadowRadius + 2,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        Rect shadowRect = new Rect(0, 0, b1.getWidth(), b1.getHeight());

        Paint shadow = new Paint(Paint.ANTI_ALIAS_FLAG);

        shadow.setColor(Color.WHITE);
        shadow.setShadowLayer(shadowRadius, 0, shadowOffset, getResources().getColor(ColorIds.cards_dlv_shadow));

        canvas.drawRect(shadowRect, shadow);
        canvas.drawBitmap(b1, 0, 0, null);
        b1.recycle();

        return bitmap;
    }

    private Bitmap snapshotView(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;
    }

    /**
     * Only view type 0 items count as neighbors. Other types get noValue, so the dragged item
     * never swaps with them.
     */
    private void updateNeighborIds(long resolveId) {
        int position = getPositionForId(resolveId);
        ListAdapter adapter = getAdapter();

        if (position - 1 >= 0) {
            boolean above = adapter.getItemViewType(position - 1) == 0;
            aboveItemId = above ? adapter.getItemId(position - 1) : noValue;
        } else {
            aboveItemId = noValue;
        }

        if (position + 1 < adapter.getCount()) {
            boolean below = adapter.getItemViewType(position + 1) == 0;
            belowItemId = below ? adapter.getItemId(position + 1) : noValue;
        } else {
            belowItemId = noValue;
        }
    }

    /**
     * Only visible children are scanned, so an item scrolled off screen yields null. Child i is
     * matched against adapter position firstVisiblePosition + i.
     */
    public View getViewForId(long itemId) {
        int firstVisiblePosition = getFirstVisiblePosition();
        ListAdapter adapter = getAdapter();
        View v = null;

        for (int i = 0; i < getChildCount(); i++) {
            v = getChildAt(i);
            if (adapter.getItemId(firstVisiblePosition + i) == itemId) {
                return v;
            }
        }
        return null;
    }

    public int getPositionForId(long itemId) {
        View v = getViewForId(itemId);
        if (v == null) {
            return unsetIndex;
        } else {
            return getPositionForView(v);
        }
    }

    // Draw the drag drawable last, so it's the top-most thing being
    // drawn
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (dragDrawable != null) {
            dragDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        // Masking strips the pointer index so multi-touch actions match their base constants.
        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            activePointerId = ev.getPointerId(0);

            // figure out if we should start dragging a list item
            if (!dragging && dragDrawable == null) {

                // Locate the list element
                int touchedItem = pointToPosition(downX, downY);
                // An INVALID_POSITION or off-screen index makes getChildAt return null, which the
                // check below filters out.
                int touchedIndex = touchedItem - getFirstVisiblePosition();
                View touchedView = getChildAt(touchedIndex);

                // Make sure there was a view that was touched
                if (touchedView != null) {

                    // If dragging should happen on a touch event and the list item isn't a header or footer start a drag
                    if (dragOnTouch && getAdapter().getItemViewType(touchedItem) == 0) {
                        startDrag(touchedItem, touchedView);
                    }

                    // Get the view that should be started for, and then see if the drag motion happened within it
                    View dragHandle = touchedView.findViewById(dragViewId);
                    if (dragHandle != null) {
                        int x = (int) ev.getRawX();
                        int y = (int) ev.getRawY();

                        // Get the coordinates of the view on screen
                        int[] coords = new int[2];
                        dragHandle.getLocationOnScreen(coords);

                        // Check if the x/y is within the drag handle bound
                        boolean touchInHandleBound = (x > coords[0] && y > coords[1] && x < (coords[0] + dragHandle.getWidth()) && y < (coords[1] + dragHandle.getHeight()));

                        // Start the drag!
                        if (touchInHandleBound) {
                            startDrag(touchedItem, touchedView);
                        }
                    }

                    // This runs on every down on an item, whether or not a drag started. It needs
                    // itemList to be set when a sort listener is present.
                    notifyItemPicked(getPositionForView(touchedView));
                }
            }
            break;

        case MotionEvent.ACTION_MOVE:
            if (activePointerId != -1) {
                int pointerIndex = ev.findPointerIndex(activePointerId);

                // calculate the vertical distance from the first touch
                currentY = (int) ev.getY(pointerIndex);
                int yDiff = currentY - downY;

                if (dragging && dragDrawable != null) {
                    // The image follows the finger: with original top 100, dragOffset 0 and yDiff
                    // 50, its top is at 150.
                    dragBounds.offsetTo(originalBounds.left, originalBounds.top + dragOffset + yDiff);
                    dragDrawable.setBounds(dragBounds);
                    invalidate();
                    reorderIfNeeded();
                    autoScrolling = false;
                    updateAutoScroll();
                    // Returning before super.onTouchEvent keeps the ListView from scrolling with
                    // the finger during a drag.
                    return false;
                } 
            }
            break;
        case MotionEvent.ACTION_UP:
            stopDrag();
            break;

        case MotionEvent.ACTION_CANCEL:
            cancelDrag();
            break;

        case MotionEvent.ACTION_POINTER_UP:
            // Check if the previous dragging pointer was used
            final int pointerIndexUp = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            final int pointerIdUp = ev.getPointerId(pointerIndexUp);

            // Lifting the pointer that drives the drag ends it just like ACTION_UP.
            if (pointerIdUp == activePointerId) {
                stopDrag();
            }
            break;
        default:
            break;
        }

        boolean result = false;
        result = super.onTouchEvent(ev);
        return result;
    }

    /**
     * A swap happens once the drag top passes a neighbor's top. For example, with the below
     * neighbor at top 300, a drag top of 301 swaps.
     */
    final void reorderIfNeeded() {
        int yDiff = currentY - downY;
        int dragTop = originalBounds.top + dragOffset + yDiff;

        boolean belowMoved = false;
        boolean aboveMoved = false;

        // get the mobile, below and above from their IDs
        View belowView = getViewForId(belowItemId);
        View mobileView = getViewForId(dragItemId);
        View aboveView = getViewForId(aboveItemId);

        // determine the views we need to change position for (based on the
        // current mobile)
        belowMoved = belowView != null && dragTop > belowView.getTop();
        aboveMoved = aboveView != null && dragTop < aboveView.getTop();

        // Check if we need to re-order
        if (mobileView != null && (belowMoved || aboveMoved)) {
            // Define the view to reorder against, avoid items if null
            long targetId = belowMoved ? belowItemId : aboveItemId;
            View v = belowMoved ? belowView : aboveView;

            // Calculate some needed values for reordering the elements
            int originalPosition = getPositionForView(mobileView);

            if (v == null) {
                updateNeighborIds(dragItemId);
            } else {
                // Reorder array
                int newPosition = getPositionForView(v);
                // itemList must be the list the adapter reads, or notifyDataSetChanged will not
                // show the new order.
                swapItems(itemList, originalPosition, newPosition);

                // Notify the adapter
                ((BaseAdapter) getAdapter()).notifyDataSetChanged();

                // Update the position used to track the drag
                downY = currentY;

                // Get the top position of target item
                int targetTop = v.getTop();

                // After the data change, the old slot shows the neighbor and the target slot holds
                // the dragged item, so the visibilities swap.
                mobileView.setVisibility(VISIBLE);
                v.setVisibility(INVISIBLE);

                // Update neighbors
                updateNeighborIds(dragItemId);

                // Finish the swap once the list is about to be drawn again
                ViewTreeObserver observer = getViewTreeObserver();
                // targetTop is captured before the relayout so the listener can compare the old
                // and new positions.
                observer.addOnPreDrawListener(new ReorderPreDrawListener(this, observer, targetId, yDiff, targetTop));
            }
        }
    }

    private void swapItems(ArrayList list, int index1, int index2) {
        Object temp = list.get(index1);
        list.set(index1, list.get(index2));
        list.set(index2, temp);
    }

    final void stopDrag() {
        // The view is looked up before any flags change, while dragItemId still names the dragged
        // item.
        final View dragView = getViewForId(dragItemId);

        if (dragging || dragFinishPending) {
            dragging = false;
            dragFinishPending = false;
            autoScrolling = false;
            activePointerId = -1;

            if (pendingAnimations != 0) {
                // Animations are still running; finish the drag once they end
                dragFinishPending = true;
            } else {
                // Animate into position
                try {
                    // getViewForId returns null if the dragged item is off screen. That case ends
                    // here as a cancelled sort.
                    dragBounds.offsetTo(originalBounds.left, dragView.getTop());
                } catch (NullPointerException e) {
                    CardLogger.error(TAG, "Mobile View was null while finishing drag operation", e);
                    aboveItemId = noValue;
                    dragItemId = noValue;
                    belowItemId = noValue;
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).setVisibility(VISIBLE);
                    }
                    dragDrawable = null;
                    invalidate();
                    notifySortCancelled();
                    return;
                }
                // The drawable slides to the item's current slot. The end listener gets the view
                // to finish the drag with.
                ObjectAnimator boundsAnimator = ObjectAnimator.ofObject(dragDrawable, "bounds", RECT_EVALUATOR,
                        dragBounds);
                boundsAnimator.addUpdateListener(new DragUpdateListener(this));
                boundsAnimator.addListener(new DragEndListener(this, dragView));
                boundsAnimator.start();
            }
        } else {
            // ACTION_UP without a drag also lands here, so every plain tap reports
            // onSortCancelled.
            cancelDrag();
        }
    }

    private void cancelDrag() {
        final View dragView = getViewForId(dragItemId);
        if (dragging) {
            aboveItemId = noValue;
            dragItemId = noValue;
            belowItemId = noValue;
            if (dragView != null) {
                dragView.setVisibility(VISIBLE);
            }
            dragDrawable = null;
            invalidate();

        }
        dragging = false;
        autoScrolling = false;
        activePointerId = -1;
        notifySortCancelled();
    }

    final void updateAutoScroll() {
        autoScrolling = handleAutoScroll(dragBounds);
    }

    /**
     * If the bounds reach the top or bottom edge of the listview, scroll the list
     * 
     * @return true if the list was scrolled
     */
    private boolean handleAutoScroll(Rect dragBounds) {
        // Amount the listview is offset (how far the scroll is)
        int offset = computeVerticalScrollOffset();

        // Visible listview height
        int height = getHeight();

        // Scroll extent and range
        int extent = computeVerticalScrollExtent();
        int range = computeVerticalScrollRange();

        // Top of the mobile view
        int top = dragBounds.top;

        // The dimension of the bounds
        int viewHeight = dragBounds.height();

        // Scroll up only when the drag reaches the list top, the list is not already at its top,
        // and there is an item above to swap with. The downward case mirrors this.
        if (top <= 0 && offset > 0 && aboveItemId != noValue) {
            smoothScrollBy(-scrollStepPx, 0);
            return true;
        } else if ((top + viewHeight) >= height && (offset + extent) < range && belowItemId != noValue) {
            smoothScrollBy(scrollStepPx, 0);
            return true;
        }

        return false;
    }

    public void setItemList(ArrayList itemList) {
        this.itemList = itemList;
    }

    public void setDragOnLongPress(boolean dragOnLongPress) {
        if (dragOnLongPress && getOnItemLongClickListener() == null) {
            setOnItemLongClickListener(longClickListener);
        } else if (!dragOnLongPress && getOnItemLongClickListener() != null) {
            setOnItemLongClickListener(null);
        }
    }

    private void notifyItemPicked(int positionPicked) {
        if (sortListener != null) {
            sortListener.onItemPicked(positionPicked, itemList.get(positionPicked));
        }
    }

    final void notifySortComplete() {
        if (sortListener != null) {
            sortListener.onSortComplete(itemList);
        }
    }

    private void notifySortCancelled() {
        if (sortListener != null) {
            sortListener.onSortCancelled(itemList);
        }
    }

    public void setSortListener(OnSortListener sortListener) {
        this.sortListener = sortListener;
    }
}
