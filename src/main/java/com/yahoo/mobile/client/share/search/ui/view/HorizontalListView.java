/*
 * An AdapterView that places adapter items side by side and scrolls them horizontally, creating
 * views only for the visible range and recycling the rest. setSelection, animateScrollTo and touch
 * handling change the Scroller or scrollX and request layout; onLayout then turns the scroll
 * change into a delta that recycles offscreen children, fills new ones at both edges and positions
 * them all. While the scroller runs onLayout posts ScrollRunnable; once it is finished, the child
 * under the screen centre is reported as selected. Pages count as screenWidth minus leftMargin
 * wide, and selectedPosition times that width is the scroll target used when snapping after a
 * touch.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.yahoo.mobile.client.android.R;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> {
    private static final String TAG = HorizontalListView.class.getSimpleName();
    private GestureDetector gestureDetector;
    /**
     * Set when onTouchEvent feeds the gesture detector, so dispatchTouchEvent feeds it only events
     * that onTouchEvent did not see, and no event reaches it twice.
     */
    private boolean detectorFed = false;

    private ItemChangeListener onItemChangedListener;

    private Context context;

    /**
     * Display width, read in reset; it is the basis for page width and for the centre and edge
     * tests, not this view's own width.
     */
    private float screenWidth;
    protected ListAdapter adapter;
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    AdapterView.OnItemClickListener onItemClickListener;
    AdapterView.OnItemLongClickListener onItemLongClickListener;


    public boolean enabled = true;

    /**
     * Adapter index just before the first child, -1 when item 0 is first; rightBoundIndex is the
     * index just after the last child, so children cover leftBoundIndex+1 to rightBoundIndex-1.
     */
    int leftBoundIndex = -1;
    private int rightBoundIndex = 0;
    /**
     * Largest allowed scrollX; it stays unbounded until fillRight adds the last adapter item.
     */
    private int maxScroll = Integer.MAX_VALUE;
    /**
     * The x position of the first child; it moves by each scroll delta and by the width of each
     * child removed or added at the left.
     */
    private int leftEdgeOffset = 0;

    protected Scroller scroller;
    /**
     * scrollX is the position for the next layout and prevScrollX the one used in the last layout;
     * their difference is how far the children shift.
     */
    protected int prevScrollX;
    protected int scrollX;

    /**
     * Views removed at either edge, passed back to adapter.getView as convertView.
     */
    private Queue<View> recycledViews = new LinkedList<View>();
    /**
     * When set, the next onLayout removes every child and rebuilds from item 0, shifted by the
     * kept scroll position.
     */
    boolean pendingReset = false;

    View selectedView = null;

    /**
     * The page to snap to; its scroll target is selectedPosition times (screenWidth - leftMargin).
     */
    private int selectedPosition = 0;

    /**
     * Positions of the last down and of the last up or cancel; scrollIntoSlots compares them to
     * pick a direction.
     */
    private float touchDownX;
    private float touchUpX;

    private int leftMargin = 0;

    private DataSetObserver dataSetObserver = new AdapterDataObserver(this);

    private boolean isScrolling = false;
    private GestureDetector.OnGestureListener gestureListener = new GestureCallback(this);

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        leftMargin = this.context.getResources().getDimensionPixelSize(R.dimen.imageGalleryMargin);
        reset();
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(final int leftMargin) {
        this.leftMargin = leftMargin;
    }

    /**
     * Returns the bounds and scroll state to the start of the list, builds a new Scroller and
     * GestureDetector and reads the display width again; children are left in place, so callers
     * remove them.
     */
    private synchronized void reset() {
        leftBoundIndex = -1;
        rightBoundIndex = 0;
        leftEdgeOffset = 0;
        prevScrollX = 0;
        scrollX = 0;
        maxScroll = Integer.MAX_VALUE;

        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), gestureListener);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        this.screenWidth = metrics.widthPixels;
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener){
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return selectedView;
    }

    @Override
    @ViewDebug.CapturedViewProperty
    public int getSelectedItemPosition(){
        // Reports the adapter index of the first child, not selectedPosition.
        return leftBoundIndex+1;
    }

    /**
     * The observer moves from the old adapter to the new one; the new adapter must not be null,
     * since the observer is registered on it directly.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(dataSetObserver);

        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataSetObserver);
        resetViews();
    }

    final synchronized void resetViews() {
        reset();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public void setSelection(int position) {
        Log.d(TAG, "Selected positon: " + position);
        // Example: screen 1080, leftMargin 40 and position 2 give a final x of 2080.
        float size = screenWidth - leftMargin;
        int difference = (int)(size * position);
        Log.d(TAG, "Scrolling by pixels: " + difference);
        this.selectedPosition = position;
        setFinalScroll(difference);
    }

    /**
     * Adds the child to the layout and measures it.
     */
    private void addAndMeasure(View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Children without params get FILL_PARENT on both axes; measuring with AT_MOST then
            // caps them at this view's size.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
        }
        // viewPos -1 appends at the right end and 0 inserts at the left; true suppresses a new
        // layout request while layout is already running.
        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(
                getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (adapter == null) {
            return;
        }

        // The previous scroll is kept because reset sets it to zero; with prevScrollX now 0 the
        // delta below shifts the rebuilt children to that scroll position.
        if (pendingReset) {
            int prevScroll = this.prevScrollX;
            reset();
            removeAllViewsInLayout();
            scrollX = prevScroll;
            pendingReset = false;
        }

        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
        }

        // scrollX is clamped to 0..maxScroll, and the scroller is stopped at either end.
        if (scrollX <= 0) {
            scrollX = 0;
            scroller.forceFinished(true);
        }

        if (scrollX >= maxScroll) {
            scrollX = maxScroll;
            scroller.forceFinished(true);
        }

        // Example: scrollX going from 100 to 130 gives -30, moving every child 30 px left.
        // Recycling and filling both test the old positions plus this delta, so they must run
        // before layoutChildren applies it.
        int delta = prevScrollX - scrollX;

        // Remove non-visible child views from the layout
        recycleOffscreenViews(delta);

        // Add child views if non-visible area is exposed
        fillGallery(delta);

        // Position all child views
        layoutChildren(delta);

        prevScrollX = scrollX;

        // While the scroller is still running, continue from a posted runnable;
        // otherwise report the child at the center of the screen
        if (!scroller.isFinished()) {
            post(new ScrollRunnable(this));
        } else {
            int childCount = getChildCount();
            if (childCount != 0) {
                for (int i = 0; i < childCount; i++) {
                    View v = getChildAt(i);
                    // The reported position is the child's adapter index, leftBoundIndex + 1 + i.
                    boolean isCentered = isViewCentered(v);
                    if (isCentered) {
                        selectedView = v;
                        if (onItemSelectedListener != null) {
                            onItemSelectedListener.onItemSelected(this, selectedView,
                                    leftBoundIndex + 1 + i, adapter.getItemId(i + (leftBoundIndex + 1)));

                        }
                        break;
                    }
                }
            } else {
                Log.v(TAG, "onLayout: no selected Child bug");
            }
        }
    }

    /**
     * Fills from the last child's right edge, or 0 when there are no children, then before the
     * first child's left edge.
     */
    private void fillGallery(int delta) {
        View lastView = getChildAt(getChildCount() - 1);
        int rightEdge = 0;
        if (lastView != null) {
            rightEdge = lastView.getRight();
        }
        fillRight(rightEdge, delta);

        View firstView = getChildAt(0);
        int leftEdge = 0;
        if (firstView != null) {
            leftEdge = firstView.getLeft();
        }
        fillLeft(leftEdge, delta);
    }

    private void fillRight(int rightEdge, int dx) {
        // Appends items while the right edge plus dx lies inside the view width and items remain.
        while (rightEdge + dx < getWidth() && rightBoundIndex < adapter.getCount()) {
            View child = adapter.getView(rightBoundIndex, recycledViews.poll(), this);
            addAndMeasure(child, -1);
            rightEdge += child.getMeasuredWidth();

            // When the last item is added, maxScroll is the scroll that puts its right edge plus
            // leftMargin at the view's right edge, but never less than that item's page offset:
            // screen 1000, leftMargin 40 and last index 3 give at least 2880.
            if (rightBoundIndex == adapter.getCount() - 1) {
                int actualWidth = getWidth();
                maxScroll = prevScrollX + rightEdge + leftMargin - actualWidth;
                int theoreticWidth = (int)((screenWidth - leftMargin) * rightBoundIndex);
                if (maxScroll < theoreticWidth) {
                    maxScroll = theoreticWidth;
                }
            }

            // Lists shorter than the view end up with maxScroll 0, so they cannot scroll.
            if (maxScroll < 0) {
                maxScroll = 0;
            }

            rightBoundIndex++;
        }
    }

    private void fillLeft(int leftEdge, int dx) {
        // Prepends earlier items while space remains left of the first child after dx, moving
        // leftEdgeOffset left by each width so the new child is placed before the old first one.
        while (leftEdge + dx > 0 && leftBoundIndex >= 0) {
            View child = adapter.getView(leftBoundIndex, recycledViews.poll(), this);
            addAndMeasure(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftBoundIndex--;
            leftEdgeOffset -= child.getMeasuredWidth();
        }
    }

    /**
     * Removes children that after shift dx lie wholly left of 0 or start at or past the view
     * width. Each left removal moves leftEdgeOffset right by its width, so the remaining children
     * keep their places.
     */
    private void recycleOffscreenViews(int dx) {
        View leftChild = getChildAt(0);
        while (leftChild != null && leftChild.getRight() + dx <= 0) {
            leftEdgeOffset += leftChild.getMeasuredWidth();
            recycledViews.offer(leftChild);
            removeViewInLayout(leftChild);
            leftBoundIndex++;
            leftChild = getChildAt(0);
        }

        View rightChild = getChildAt(getChildCount() - 1);
        while (rightChild != null && rightChild.getLeft() + dx >= getWidth()) {
            recycledViews.offer(rightChild);
            removeViewInLayout(rightChild);
            rightBoundIndex--;
            rightChild = getChildAt(getChildCount() - 1);
        }
    }

    /**
     * Applies the delta to leftEdgeOffset, then places children edge to edge from it, top-aligned
     * at their measured sizes.
     */
    private void layoutChildren(int deltaX) {
        if (getChildCount() > 0) {
            leftEdgeOffset += deltaX;

            int leftOffset = leftEdgeOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);

                int childWidth = child.getMeasuredWidth();
                child.layout(leftOffset, 0, leftOffset + childWidth, child.getMeasuredHeight());
                leftOffset += childWidth;
            }
        }
    }

    private static int getViewCenter(View v) {
        // The view's left edge plus half of its width less its horizontal padding.
        return v.getLeft() + (v.getWidth() - v.getPaddingLeft() - v.getPaddingRight()) / 2;
    }

    private int getCenterOfGallery() {
        // Middle of the content area, in this view's own coordinates.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    private boolean isViewCentered(View v) {
        Rect vFrame = new Rect();
        int[] l = new int[2];
        v.getLocationOnScreen(l);

        int vLeft = l[0];
        int vRight = vLeft + v.getWidth();

        // True when the screen's middle x lies within the child's on-screen span, both ends
        // included.
        if (screenWidth / 2 <= vRight && screenWidth / 2 >= vLeft) {
            return true;
        }

        return false;
    }

    private boolean isLeftEdgeOnScreen(View v) {

        int[] l = new int[2];
        v.getLocationOnScreen(l);
        int vLeft = l[0];

        // Both edge tests accept an edge lying between 0 and screenWidth, ends included.
        if (vLeft >= 0 && vLeft <= screenWidth) {
            return true;
        }

        return false;
    }

    private boolean isRightEdgeOnScreen(View v) {

        int[] l = new int[2];
        v.getLocationOnScreen(l);
        int vRight = l[0] + v.getWidth();

        if (vRight >= 0 && vRight <= screenWidth) {
            return true;
        }

        return false;
    }

    /**
     * Snaps only when the scroller is idle, so a running scroll is left to finish.
     */
    void snapIfFinished() {
        if (scroller.isFinished()) {
            scrollIntoSlots();
        }
    }

    void scheduleSnap() {
        snapIfFinished();
    }

    /**
     * Smoothly scrolls to the slot of the selected position
     */
    private void scrollIntoSlots() {

        int targetIndex = -1;
        int childCount = getChildCount();
        if (childCount != 0) {
            // A release at or left of the down position counts as scrolling right; the first child
            // with its left edge on screen is then chosen, otherwise the first with its right edge
            // on screen.
            boolean scrollRight = touchDownX >= touchUpX;

            for (int i = 0; i < childCount; i++) {
                View v = getChildAt(i);
                if ((isRightEdgeOnScreen(v) && !scrollRight) || (isLeftEdgeOnScreen(v) && scrollRight)) {
                    selectedView = v;
                    targetIndex = i;
                    break;
                }
            }

            if (targetIndex >= 0) {
                int childLeft = selectedView.getLeft();
                int childCenter = getViewCenter(selectedView);
                // targetRight only decides whether to move: at zero the scroller is stopped,
                // otherwise the scroll goes to the selectedPosition page whatever its value.
                int targetRight = getCenterOfGallery() - childCenter - leftMargin / 2;

                if (targetRight > screenWidth)
                    targetRight = (int) screenWidth;
                else if (targetRight < -screenWidth)
                    targetRight = (int) -screenWidth;

                if (targetRight != 0) {
                    animateScrollTo((int) ((screenWidth - leftMargin) * selectedPosition));
                    if (onItemClickListener != null) {
                        // The clicked index is the chosen child's adapter position, leftBoundIndex
                        // + 1 + targetIndex.
                        onItemClickListener.onItemClick(this, selectedView,
                                leftBoundIndex + 1 + targetIndex,
                                adapter.getItemId(targetIndex + (leftBoundIndex + 1)));
                    }
                    if (onItemSelectedListener != null) {
                    }
                } else {
                    scroller.forceFinished(true);
                }
            }
        } else {
            Log.v("Customized", "scrollIntoSlots: no selected Child bug");
        }

    }

    public synchronized void setFinalScroll(int theoreticalScroll) {
        scroller.setFinalX(theoreticalScroll);
        requestLayout();
    }

    public synchronized void animateScrollTo(int difference) {
        // Scrolls over 300 ms from the current scrollX to the absolute x given; e.g. scrollX 900
        // and a target of 960 start a 60 px scroll.
        scroller.startScroll(scrollX, 0, difference - scrollX, 0, 300);
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        detectorFed = false;
        boolean handled = super.dispatchTouchEvent(ev);
        if (!detectorFed) {
            handled |= gestureDetector.onTouchEvent(ev);
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean handled = gestureDetector.onTouchEvent(motionEvent);
        detectorFed = true;

        final int action = motionEvent.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            touchDownX = motionEvent.getX();
        } else if (action == MotionEvent.ACTION_UP) {
            // On release, a scroll more than a quarter screen away from the selected page moves
            // selectedPosition one page toward it, clamped to 0..count-1. Example: screen 1000,
            // leftMargin 40, position 1 give offset 960; scrollX 1250 differs by 290, and 0.29 >
            // 0.25, so the position becomes 2.
            int theoreticalScroll = (int)(screenWidth - leftMargin) * selectedPosition;

            boolean isTheoreticallyScrolledOnTwoCards = false;
            if ((Math.abs(scrollX - theoreticalScroll) / (screenWidth*1.0)) > .25) {
                isTheoreticallyScrolledOnTwoCards = true;
            }

            if (isTheoreticallyScrolledOnTwoCards) {
                if (scrollX < theoreticalScroll) {
                    // The item changed listener gets the item at the first child's index when
                    // moving left, or at the last child's index when moving right.
                    Object item = getAdapter().getItem(leftBoundIndex+1);
                    if (onItemChangedListener != null) {
                        onItemChangedListener.onLeftItemSelected(item);
                    }
                    selectedPosition = Math.max(0, selectedPosition - 1);
                } else {
                    Object item = getAdapter().getItem(rightBoundIndex-1);
                    if (onItemChangedListener != null) {
                        onItemChangedListener.onRightItemSelected(item);
                    }
                    selectedPosition = Math.min(adapter.getCount()-1, selectedPosition + 1);
                }
            }

            touchUpX = motionEvent.getX();
            snapIfFinished();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            touchUpX = motionEvent.getX();
            scheduleSnap();
        }

        return handled;
    }

    protected boolean onGestureScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        // Only flags isScrolling, so onScrollChanged can snap once the scroller stops; the event
        // is reported as not handled.
        boolean handled = false;

        isScrolling = true;
        return handled;
    }

    protected boolean onGestureDown(MotionEvent e) {
        // Kill current scrolling
        scroller.forceFinished(true);
        // Returning true reports the down event as handled, so this view goes on receiving the
        // rest of the gesture.
        return true;
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Snaps once per flagged gesture scroll, and only after the scroller has stopped.
        if (isScrolling && scroller.isFinished()) {
            snapIfFinished();
            isScrolling = false;
        }
    }

    public ItemChangeListener getOnItemChangedListener() {
        return onItemChangedListener;
    }

    public void setOnItemChangedListener(ItemChangeListener onItemChangedListener) {
        this.onItemChangedListener = onItemChangedListener;
    }
}
