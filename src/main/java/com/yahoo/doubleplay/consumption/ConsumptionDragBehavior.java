/*
 * CoordinatorLayout behavior that lets an article view be dragged vertically between an expanded
 * top position (minOffset) and a collapsed one (maxOffset), and further down to hidden when
 * hideable. Direct touches go through onInterceptTouchEvent and a ViewDragHelper whose callback
 * captures, clamps and releases the view. Nested scrolls from the first NestedScrollView inside it
 * go through the onNested* methods, which move the view until the content can scroll. Both paths
 * end by animating to a target with SettleRunnable or by calling setState directly. onLayoutChild
 * must run first, because it computes the offsets, creates the drag helper and fills the weak
 * references the other methods dereference.
 */
package com.yahoo.doubleplay.consumption;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.VelocityTrackerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.customview.view.AbsSavedState;
import androidx.customview.widget.ViewDragHelper;

import com.yahoo.mobile.client.android.fuji.R;

import app.modules.articles.ViewStyleable;
import app.modules.articles.ui.stream.article.detail.ArticleFragment;
import app.modules.articles.ViewUtils;

import java.lang.ref.WeakReference;

public class ConsumptionDragBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

  /**
   * setState casts the installed callback to ArticleFragment.DragListener, so any other subclass
   * set here fails with a ClassCastException once the state changes.
   */
  public static abstract class SlideCallback {
    public abstract void onSlide(@NonNull View bottomSheet, float slideOffset, int state);
  }

  /**
   * These codes also appear as bare literals below (1 dragging, 3 expanded, 4 collapsed, 5
   * hidden), so renumbering a constant means updating those literals too.
   */
  public static final int STATE_SETTLING = 2;
  public static final int STATE_HIDDEN = 5;
  private static final int STATE_DRAGGING = 1;
  private static final int STATE_EXPANDED = 3;
  private static final int STATE_COLLAPSED = 4;
  /**
   * shouldHide projects the release position by velocity times HIDE_FRICTION and hides once it
   * would pass more than HIDE_THRESHOLD of the peek height below the collapsed position.
   */
  private static final float HIDE_THRESHOLD = 0.5f;
  private static final float HIDE_FRICTION = 0.1f;
  /**
   * Visible height when collapsed; while fitToContents is true, onLayoutChild ignores it and
   * derives the peek from the parent size instead.
   */
  public int peekHeight;
  public boolean fitToContents;

  /**
   * Persists only the state code after the superclass state; the Parcel constructor must read in
   * the same order that writeToParcel writes.
   */
  public static class SavedState extends AbsSavedState {
    public static final Creator<SavedState> CREATOR =
        ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<SavedState>() {
          @Override
          public SavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new SavedState(in, loader);
          }

          @Override
          public SavedState[] newArray(int size) {
            return new SavedState[size];
          }
        });

    public final int state;

    public SavedState(Parcel source, ClassLoader loader) {
      super(source, loader);
      state = source.readInt();
    }

    public SavedState(Parcelable superState, int state) {
      super(superState);
      this.state = state;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeInt(state);
    }
  }

  /**
   * Top positions of the view: minOffset when expanded, maxOffset when collapsed. onLayoutChild
   * recomputes both on every layout and keeps maxOffset at least minOffset.
   */
  public int minOffset;
  public int maxOffset;
  public boolean hideable;
  public boolean skipCollapsed;

  /**
   * Starts expanded (3), so the first layout places the view at minOffset.
   */
  public int state = 3;
  public int minPeekHeight;
  public float maxFlingVelocity;

  public ViewDragHelper viewDragHelper;
  public boolean ignoreEvents;

  public int lastNestedScrollDy;
  public boolean nestedScrolled;

  public boolean draggable = true;

  /**
   * Set by onLayoutChild; several methods call get() on these without a null check, so those
   * methods must not run before the first layout.
   */
  public WeakReference<V> viewRef;
  public WeakReference<View> nestedScrollingChildRef;

  public SlideCallback callback;
  public VelocityTracker velocityTracker;
  /**
   * Pointer recorded on ACTION_DOWN inside the scrolling child, otherwise View.NO_ID; read by
   * tryCaptureView and by the hide-velocity lookup.
   */
  public int activePointerId;
  public int initialY;
  public boolean touchingScrollingChild;
  public int parentHeight;

  public ConsumptionDragBehavior() {
  }

  public ConsumptionDragBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleable.BottomSheetBehavior_Layout);
    // Index 6 may hold a value whose data is -1, which switches to fit-to-contents; otherwise it
    // is read as a pixel size with -1 as the default, which has the same effect when the attribute
    // is missing.
    TypedValue value = a.peekValue(6);
    if (value != null && value.data == -1) {
      setPeekHeight(value.data);
    } else {
      setPeekHeight(a.getDimensionPixelSize(6, -1));
    }
    hideable = a.getBoolean(5, false);
    skipCollapsed = a.getBoolean(8, false);
    a.recycle();
    ViewConfiguration configuration = ViewConfiguration.get(context);
    maxFlingVelocity = (float) configuration.getScaledMaximumFlingVelocity();
  }

  public final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
    // Refuses capture while already dragging, while the gesture began inside the scrolling child,
    // or, when expanded, while the active pointer's scroll child can still scroll up, so the
    // content scrolls before the view moves. Otherwise it captures only the view laid out by this
    // behavior.
    public boolean tryCaptureView(View child, int pointerId) {
      if (state == 1) {
        return false;
      }

      if (touchingScrollingChild) {
        return false;
      }
      if (state == 3 && activePointerId == pointerId) {
        View scroll = nestedScrollingChildRef.get();
        if (scroll != null && scroll.canScrollVertically(-1)) {
          return false;
        }
      }

      return viewRef != null && viewRef.get() == child;
    }

    // ViewDragHelper calls this on every move, including each settling frame, so slide progress
    // stays current.
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
      dispatchOnSlide(top);
    }

     public void onViewDragStateChanged(int state) {
       if (state == ViewDragHelper.STATE_DRAGGING) {
         setState(STATE_DRAGGING);
       }
     }

    // A negative yvel (upward) expands. A hideable release that shouldHide accepts hides at
    // parentHeight. Zero velocity snaps to the nearer offset, and any other downward release
    // collapses. Example: minOffset 0, maxOffset 1000, top 400 and yvel 0 give 400 < 600, so the
    // view expands.
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
      int top;
      int targetState;
      if (yvel < 0) {
        top = minOffset;
        targetState = 3;
      } else if (hideable && shouldHide(releasedChild, yvel)) {
        top = parentHeight;
        targetState = 5;
      } else if (yvel == 0) {
        int currentTop = releasedChild.getTop();
        if (Math.abs(currentTop - minOffset) < Math.abs(currentTop - maxOffset)) {
          top = minOffset;
          targetState = 3;
        } else {
          top = maxOffset;
          targetState = 4;
        }
      } else {
        top = maxOffset;
        targetState = 4;
      }

      // True means an animation is still needed: SettleRunnable drives it frame by frame and
      // applies targetState at the end. False means the view is already in place.
      if (viewDragHelper.settleCapturedViewAt(releasedChild.getLeft(), top)) {
        setState(STATE_SETTLING);
        ViewCompat.postOnAnimation(releasedChild,
            new SettleRunnable(releasedChild, targetState));
      } else {
        setState(targetState);
      }
    }

    // Example: minOffset 100, maxOffset 900, parentHeight 1200. A requested top of 50 becomes 100,
    // and 1000 becomes 900, or stays 1000 when hideable.
    public int clampViewPositionVertical(View child, int top, int dy) {
      int minY = minOffset;
      int maxY = hideable ? parentHeight : maxOffset;

      if (top < minY) {
        return minY;
      }

      return Math.min(top, maxY);
    }

    // Returns the current left, so drags never move the view sideways.
    public int clampViewPositionHorizontal(View child, int left, int dx) {
      return child.getLeft();
    }

    // A nonzero range lets ViewDragHelper treat vertical drags as drags; hideable extends it down
    // to parentHeight.
    public int getViewVerticalDragRange(View child) {
      if (hideable) {
        return parentHeight - minOffset;
      }

      return maxOffset - minOffset;
    }
  };

  /**
   * Example: maxOffset 1000, peekHeight 200, top 1020, yVelocity 1000. newTop is 1120, and 120 /
   * 200 = 0.6 exceeds 0.5, so the view hides. A view above maxOffset never hides unless
   * skipCollapsed is set.
   */
  public boolean shouldHide(View child, float yVelocity) {
    if (skipCollapsed) {
      return true;
    }

    if (child.getTop() < maxOffset) {
      return false;
    }

    final float newTop = child.getTop() + yVelocity * HIDE_FRICTION;
    return Math.abs(newTop - maxOffset) / (float) peekHeight > HIDE_THRESHOLD;
  }

  /**
   * -1 turns on fitToContents. Any other value turns it off, stores the value floored at 0 and
   * recomputes maxOffset from the last parentHeight. A relayout is requested only when something
   * changed, the view is collapsed and it is still referenced.
   */
  public final void setPeekHeight(int peekHeight) {
    boolean layout = false;
    if (peekHeight == -1) {
      if (!fitToContents) {
        fitToContents = true;
        layout = true;
      }
    } else if (fitToContents || this.peekHeight != peekHeight) {
      fitToContents = false;
      this.peekHeight = Math.max(0, peekHeight);
      maxOffset = parentHeight - peekHeight;
      layout = true;
    }
    if (layout && state == STATE_COLLAPSED && viewRef != null) {
      V view = viewRef.get();
      if (view != null) {
        view.requestLayout();
      }
    }
  }

  /**
   * Repeating the current state does nothing, so the dismissal below runs once per transition;
   * viewRef must already be set by a layout.
   */
  public void setState(int state) {
    if (this.state == state) {
      return;
    }
    this.state = state;

    V bottomSheet = viewRef.get();
    if (bottomSheet != null && callback != null) {
      ArticleFragment.DragListener softUserPromptListener = (ArticleFragment.DragListener) callback;
      if (softUserPromptListener == null) {
        throw null;
      }
      // Collapsing the sheet dismisses the article.
      if (state == STATE_COLLAPSED) {
        ArticleFragment fragment = softUserPromptListener.fragment;
        fragment.prepareExit(fragment.exitState);
        ArticleFragment trackedFragment = softUserPromptListener.fragment;
        trackedFragment.getTracker().logEvent("article_swipe_dismiss", true, trackedFragment.getTrackingParams());

        softUserPromptListener.fragment.onDismissed();
        Activity activity = softUserPromptListener.fragment.getActivity();
        if (ViewUtils.isActivityAlive(activity)) {
          // Finished with no transition animation.
          activity.finish();
          activity.overridePendingTransition(0, 0);
        }
      }
    }
  }

  /**
   * Mostly observes; it returns true only when ViewDragHelper takes the gesture. When the child is
   * not shown, ignoreEvents stays set until the next UP or CANCEL.
   */
  public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
    if (!draggable) {
      return false;
    }
    if (!child.isShown()) {
      ignoreEvents = true;
      return false;
    }
    int action = MotionEventCompat.getActionMasked(event);
    // A new gesture drops the previous pointer and velocity history. The tracker then records
    // every event, and onStopNestedScroll reads its velocity.
    if (action == MotionEvent.ACTION_DOWN) {
      activePointerId = View.NO_ID;
      if (velocityTracker != null) {
        velocityTracker.recycle();
        velocityTracker = null;
      }
    }
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);
    View nestedChild;

    switch (action) {
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        touchingScrollingChild = false;
        activePointerId = View.NO_ID;
        if (ignoreEvents) {
          ignoreEvents = false;
          return false;
        }
        break;
      case MotionEvent.ACTION_DOWN:
        int initialX = (int) event.getX();
        initialY = (int) event.getY();
        nestedChild = nestedScrollingChildRef.get();
        // A touch that starts inside the scrolling child is marked so that tryCaptureView leaves
        // it to the content.
        if (nestedChild != null && parent.isPointInChildBounds(nestedChild, initialX, initialY)) {
          activePointerId = event.getPointerId(event.getActionIndex());
          touchingScrollingChild = true;
        }
        // The rest of the gesture is ignored when the touch is neither on the scrolling child nor
        // on the view itself.
        ignoreEvents =
            activePointerId == View.NO_ID && !parent.isPointInChildBounds(child, initialX,
                initialY);
        break;
      default:
        break;
    }
    if (!ignoreEvents && viewDragHelper.shouldInterceptTouchEvent(event)) {
      return true;
    }
    nestedChild = nestedScrollingChildRef.get();
    if (action == MotionEvent.ACTION_MOVE && nestedChild != null && !ignoreEvents &&
        state != STATE_DRAGGING && !parent
        .isPointInChildBounds(nestedChild, (int) event.getX(), (int) event.getY()) && Math.abs(
        initialY - event.getY()) > viewDragHelper.getTouchSlop()) {
      parent.requestLayout();
    }
    return false;
  }

  public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
    int savedTop;

    if (ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
      ViewCompat.setFitsSystemWindows(child, true);
    }

    // Saved before the parent lays the child out, so a view that is mid-drag or mid-settle is put
    // back where it was instead of jumping.
    savedTop = child.getTop();
    parent.onLayoutChild(child, layoutDirection);

    parentHeight = parent.getHeight();
    int peekHeight;
    if (fitToContents) {
      if (minPeekHeight == 0) {
        minPeekHeight = parent.getResources()
            .getDimensionPixelSize(R.dimen.design_bottom_sheet_peek_height_min);
      }
      // Example: parent 1080 wide and 1920 high. 1080 * 9 / 16 = 607 in integer math, so the peek
      // is max(minPeekHeight, 1313).
      peekHeight = Math
          .max(minPeekHeight, parentHeight - parent.getWidth() * 9 / 16);
    } else {
      peekHeight = this.peekHeight;
    }
    // Example: a child 1920 high in that parent gives minOffset 0 and maxOffset max(1920 - 1313,
    // 0) = 607. A shorter child gets a larger minOffset, and maxOffset is never less than it.
    minOffset = Math.max(0, parentHeight - child.getHeight());
    maxOffset = Math.max(parentHeight - peekHeight, minOffset);

    if (state == 3) {
      ViewCompat.offsetTopAndBottom(child, minOffset);
    } else if (hideable && state == 5) {
      ViewCompat.offsetTopAndBottom(child, parentHeight);
    } else if (state == 4) {
      ViewCompat.offsetTopAndBottom(child, maxOffset);
    } else if (state == 1 || state == 2) {
      ViewCompat.offsetTopAndBottom(child, savedTop - child.getTop());
    }

    // The helper is created once and reused. The weak references are refreshed on every layout, so
    // they follow a replaced child or scroll view.
    if (viewDragHelper == null) {
      viewDragHelper = ViewDragHelper.create(parent, dragCallback);
    }

    viewRef = new WeakReference<>(child);
    nestedScrollingChildRef = new WeakReference<>(findScrollingChild(child));

    return true;
  }

  /**
   * Only flings from the tracked scrolling child count. Outside the expanded state the fling is
   * consumed, so the content does not fling while the view is moving.
   */
  public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target,
                                  float velocityX, float velocityY) {
    if (target != nestedScrollingChildRef.get()) {
      return false;
    }
    if (state == 3) {
      return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }
    return true;
  }

  /**
   * Positive dy moves the view up before the content scrolls, stopping at minOffset. Negative dy
   * moves it down only once the content is at its top, stopping at maxOffset unless hideable.
   * consumed[1] tells the child how much of dy was used. Example: top 50, minOffset 0, dy 80 gives
   * newTop -30, so 50 is consumed and the view reaches 0, expanded.
   */
  public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx,
                                int dy, int[] consumed) {
    if (target != nestedScrollingChildRef.get()) {
      return;
    }
    int currentTop = child.getTop();
    int newTop = currentTop - dy;
    if (dy > 0) {
      if (newTop < minOffset) {
        consumed[1] = currentTop - minOffset;
        ViewCompat.offsetTopAndBottom(child, -consumed[1]);
        setState(STATE_EXPANDED);
      } else {
        consumed[1] = dy;
        ViewCompat.offsetTopAndBottom(child, -dy);
        setState(1);
      }
    } else if (dy < 0 && !target.canScrollVertically(-1)) {
      if (newTop > maxOffset && !hideable) {
        consumed[1] = currentTop - maxOffset;
        ViewCompat.offsetTopAndBottom(child, -consumed[1]);
        setState(STATE_COLLAPSED);
      } else {
        consumed[1] = dy;
        ViewCompat.offsetTopAndBottom(child, -dy);
        setState(1);
      }
    }
    dispatchOnSlide(child.getTop());
    // onStopNestedScroll picks the end state from this last direction.
    lastNestedScrollDy = dy;
    nestedScrolled = true;
  }

  /**
   * Assigns the field directly rather than calling setState, so restoring never triggers the
   * dismissal; transient dragging and settling come back as collapsed.
   */
  @Override
  public void onRestoreInstanceState(CoordinatorLayout parent, V child, Parcelable state) {
    SavedState ss = (SavedState) state;
    super.onRestoreInstanceState(parent, child, ss.getSuperState());

    if (ss.state == STATE_DRAGGING || ss.state == STATE_SETTLING) {
      this.state = STATE_COLLAPSED;
    } else {
      this.state = ss.state;
    }
  }

  @Override
  public Parcelable onSaveInstanceState(CoordinatorLayout parent, V child) {
    return new SavedState(super.onSaveInstanceState(parent, child), state);
  }

  /**
   * Resets the per-gesture direction and flag, and accepts only vertical nested scrolls.
   */
  public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
    if (!draggable) {
      return false;
    }
    lastNestedScrollDy = 0;
    nestedScrolled = false;
    return (nestedScrollAxes & ViewGroup.SCROLL_AXIS_VERTICAL) != 0;
  }

  /**
   * A view resting at minOffset is marked expanded even without a tracked scroll. Otherwise, after
   * a nested scroll from the tracked child, the last dy picks the target as onViewReleased does:
   * upward expands, a shouldHide result hides, zero snaps to the nearer offset, and downward
   * collapses.
   */
  public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
    int targetState;
    if (child.getTop() == minOffset) {
      setState(STATE_EXPANDED);
      return;
    }
    if (target != nestedScrollingChildRef.get() || !nestedScrolled) {
      return;
    }

    int top;

    if (lastNestedScrollDy <= 0 && hideable) {
      // Velocity in pixels per second, capped at the system maximum, computed only when the hide
      // check can run.
      velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
    }
    if (lastNestedScrollDy > 0) {
      top = minOffset;
      targetState = STATE_EXPANDED;
    } else if (hideable && shouldHide(child, VelocityTrackerCompat
        .getYVelocity(velocityTracker, activePointerId))) {
      top = parentHeight;
      targetState = STATE_HIDDEN;
    } else if (lastNestedScrollDy == 0) {
      int currentTop = child.getTop();
      if (Math.abs(currentTop - minOffset) < Math.abs(currentTop - maxOffset)) {
        top = minOffset;
        targetState = STATE_EXPANDED;
      } else {
        top = maxOffset;
        targetState = STATE_COLLAPSED;
      }
    } else {
      top = maxOffset;
      targetState = STATE_COLLAPSED;
    }
    if (viewDragHelper.smoothSlideViewTo(child, child.getLeft(), top)) {
      setState(STATE_SETTLING);
      ViewCompat.postOnAnimation(child,
          new SettleRunnable(child, targetState));
    } else {
      setState(targetState);
    }
    nestedScrolled = false;
  }

  /**
   * Depth-first search that returns the first NestedScrollView among the view and its descendants,
   * or null if there is none; the second call on a found child just returns it.
   */
  public final View findScrollingChild(View view) {
    if (view instanceof NestedScrollingChild && view instanceof NestedScrollView) {
      return view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      int count = group.getChildCount();
      for (int i = 0; i < count; i++) {
        View scrollingChild = findScrollingChild(group.getChildAt(i));
        if (scrollingChild != null) {
          return findScrollingChild(scrollingChild);
        }
      }
    }
    return null;
  }

  /**
   * Progress is 1 at minOffset and 0 at maxOffset, and turns negative toward -1 at parentHeight.
   * Example: minOffset 0, maxOffset 1000, parentHeight 1200: top 250 gives 0.75 and top 1100 gives
   * -0.5. The raw top position is passed as the third argument.
   */
  public void dispatchOnSlide(int top) {
    View bottomSheet = viewRef.get();
    if (bottomSheet != null && callback != null) {
      if (top > maxOffset) {
        callback.onSlide(bottomSheet, (float) (maxOffset - top) / ((parentHeight - maxOffset)), top);
      } else {
        callback.onSlide(bottomSheet, (float) (maxOffset - top) / ((maxOffset - minOffset)), top);
      }
    }
  }

  /**
   * Reposts itself on each animation frame while ViewDragHelper is still moving the view, then
   * applies targetState once.
   */
  public class SettleRunnable implements Runnable {

    public final View view;
    public final int targetState;

    public SettleRunnable(View view, int targetState) {
      this.view = view;
      this.targetState = targetState;
    }

    public void run() {
      if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
        ViewCompat.postOnAnimation(view,this);
      } else {
        setState(targetState);
      }
    }
  }
}
