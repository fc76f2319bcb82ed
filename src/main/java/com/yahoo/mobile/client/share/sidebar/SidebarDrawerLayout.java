/*
 * Wraps the support DrawerLayout as a SidebarLayout with a left drawer and an optional right
 * drawer. The three-argument constructor reads their widths, shadows, swipe locks and slide
 * behaviour from styled attributes, once. Child 0 is the content, child 1 the left drawer and
 * child 2 the right drawer, and onFinishInflate applies the computed widths to them. Listeners go
 * through the setDrawerListener override: once a DrawerListenerDelegate has been set, later
 * listeners are added to it instead of replacing it. Multi-touch events briefly lift a child's
 * intercept block so the drawer still receives them.
 */
package com.yahoo.mobile.client.share.sidebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ObjectAnimator;
import com.yahoo.mobile.client.share.sidebar.util.Analytics;

/**
 * Sidebar layout implementation using {@link DrawerLayout}
 */
public class SidebarDrawerLayout extends android.support.v4.widget.DrawerLayout implements SidebarLayout {

    /**
     * Left drawer width in pixels. While it is 0, setLeftDrawer leaves the drawer's own layout
     * width untouched.
     */
    private int leftWidth = 0;
    /**
     * Percentage read only when the left width mode is 2.
     */
    private int sidebarPercent = 0;
    /**
     * Left width mode from attributes: 0 derives a width from screen size, 1 reads a dimension, 2
     * takes a percentage of the smaller screen side.
     */
    private int sidebarWidthMode = 0;

    /**
     * Right drawer width in pixels. A value of 0 keeps the right drawer's layout width.
     */
    private int rightWidth = 0;
    /**
     * Percentage read only when the right width mode is 2.
     */
    private int rightPercent = 0;
    /**
     * Right width mode, with the same meaning as the left mode.
     */
    private int rightWidthMode = 0;

    /**
     * Set in onFinishInflate only when child 0 is a ViewGroup, otherwise it stays null.
     */
    private ViewGroup contentView = null;

    private boolean trackingEnabled = false;

    /**
     * Decides whether child 2 is sized as the right drawer. It comes from attributes and from
     * setRightMenuEnabled.
     */
    private boolean rightMenuEnabled = false;

    /**
     * The first DrawerListenerDelegate given to setDrawerListener. Once it is set, every later
     * listener is added to it.
     */
    private DrawerListenerDelegate delegateListener;

    /**
     * A value of 1 makes the content slide with the left drawer. It is read in the constructor and
     * in onSizeChanged.
     */
    private int slideMode = 0;

    /**
     * Mirrors the last value given to requestDisallowInterceptTouchEvent, so dispatchTouchEvent
     * knows when to lift it.
     */
    private boolean interceptDisallowed = false;

    /**
     * Constructor
     * @param context
     */
    public SidebarDrawerLayout(Context context) {
        // This constructor reads no attributes, so both widths stay 0, the drawers keep their
        // layout widths and slide mode stays off.
        super(context);
        setupDrawerListener();
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     * @param defStyle
     */
    public SidebarDrawerLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        // Installed before the attributes are read, so any slide listener set below goes through
        // setDrawerListener after it.
        setupDrawerListener();

        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, SidebarAttributes.SidebarLayout, defStyle, 0);

        sidebarWidthMode = typedArray.getInt(SidebarAttributes
                .SidebarLayout_sidebarWidthMode, sidebarWidthMode);

        // When no right mode is given, it defaults to whatever left mode was just read.
        rightWidthMode = typedArray.getInt(SidebarAttributes
                .SidebarLayout_rightWidthMode, sidebarWidthMode);

        // width modes: 0 = default, 1 = dimension, 2 = percent of the smaller screen side
        if (sidebarWidthMode == 0) {
            leftWidth = computeDefaultWidth(context);
        } else if (sidebarWidthMode == 1) {
            // getDimension returns pixels as a float, and the cast truncates it.
            leftWidth = (int) typedArray.getDimension(SidebarAttributes.SidebarLayout_sidebarWidth, 0);
        } else if (sidebarWidthMode == 2) {
            sidebarPercent = typedArray.getInt(SidebarAttributes.SidebarLayout_sidebarWidthPercent, 0);
            // For example, 80 percent on a 1080x1920 screen gives 1080 * 0.8 = 864 px.
            leftWidth = computePercentWidth(sidebarPercent);
        }

        if (rightWidthMode == 0) {
            rightWidth = computeDefaultWidth(context);
        } else if (rightWidthMode == 1) {
            rightWidth = (int) typedArray.getDimension(SidebarAttributes.SidebarLayout_rightWidth, 0);
        } else if (rightWidthMode == 2) {
            rightPercent = typedArray.getInt(SidebarAttributes.SidebarLayout_rightWidthPercent, 0);
            rightWidth = computePercentWidth(rightPercent);
        }

        // set shadow if there is any
        int shadowId = typedArray.getResourceId(SidebarAttributes.SidebarLayout_dropShadow, -1);
        // -1 is the sentinel for an unset shadow attribute.
        if (shadowId != -1) {
            setShadow(Gravity.LEFT, context.getResources().getDrawable(shadowId));
        }

        shadowId = typedArray.getResourceId(SidebarAttributes.SidebarLayout_rightDropShadow, -1);
        if (shadowId != -1) {
            setShadow(Gravity.RIGHT, context.getResources().getDrawable(shadowId));
        }

        // set swipe
        setSwipeEnabled(Gravity.START, typedArray.getBoolean(SidebarAttributes.SidebarLayout_swipeEnabled,
                true));
        // Swipe defaults to on for the left drawer and off for the right. A disabled side is
        // locked closed.
        setSwipeEnabled(Gravity.END, typedArray.getBoolean(SidebarAttributes
                .SidebarLayout_rightSwipeEnabled, false));

        rightMenuEnabled = typedArray.getBoolean(SidebarAttributes.SidebarLayout_rightMenuEnabled, rightMenuEnabled);

        slideMode = typedArray.getInt(SidebarAttributes.SidebarLayout_slide, 0);

        // slide mode 1 moves the content along with the drawer
        if (slideMode == 1) {
            // Goes through the override, so if a delegate is already installed this listener is
            // added to it.
            setDrawerListener(new SlideDrawerListener(this, null));
        }

        // Recycled only after the last attribute read.
        typedArray.recycle();
    }

    public SidebarDrawerLayout(Context context, AttributeSet attrs) {
        // Uses defStyle 0, so every attribute default comes from the layout or the theme.
        this(context, attrs, 0);
    }

    private void setupDrawerListener() {
        setDrawerListener(new TrackingDrawerListener(this, null));
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Recorded before forwarding so dispatchTouchEvent can later restore the child's request.
        interceptDisallowed = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;
        // With a child blocking interception and two or more pointers down, the block is cleared
        // for this one dispatch so DrawerLayout can intercept. It is then set again, and
        // single-pointer events pass unchanged.
        if (ev.getPointerCount() > 1 && interceptDisallowed) {
            requestDisallowInterceptTouchEvent(false);
            result = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
        } else {
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }

    /**
     * Computes the default drawer width from the smaller screen side.
     */
    private int computeDefaultWidth(Context context) {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the smaller screen side, so the width is the same in portrait and landscape.
        final int minWidth = Math.min(dm.widthPixels, dm.heightPixels);
        final int minWidthDp = (int) (minWidth / dm.density);

        int widthSpec;
        // For example, density 3 on 1080x1920 gives min 1080 px = 360 dp, so the width is 312 * 3
        // = 936 px. A 320 dp device at density 2 gets 272 * 2 = 544 px. Below 320 dp the width is
        // the side minus 48 dp.
        if (minWidthDp >= 360) {
            widthSpec = (int) (312 * dm.density);
        } else if (minWidthDp >= 320) {
            widthSpec = (int) (272 * dm.density);
        } else {
            widthSpec = (int) ((minWidthDp - 48) * dm.density);
        }
        return widthSpec;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() < 2) {
            throw new IllegalStateException("SidebarLayout should have at least 2 children");
        }

        // Index 2 is read only when the right menu is enabled.
        setLeftDrawer(getChildAt(1));

        if (rightMenuEnabled) {
            setRightDrawer(getChildAt(2));
        }

        View mainView = getChildAt(0);

        if (mainView instanceof ViewGroup) {
            contentView = (ViewGroup) mainView;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // After a resize with the left drawer open in slide mode, the content is shifted by
        // leftWidth instantly, with duration 0, so it keeps lining up with the drawer.
        if (isDrawerOpen(Gravity.START) && slideMode == 1) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(getChildAt(0), "translationX",
                    leftWidth);
            anim.setDuration(0);
            anim.start();
        }
    }

    /**
     * Enables, or disables tracking
     * @param enabled
     */
    public void setTrackingEnabled(boolean enabled) {
        // Only forwards to the Analytics singleton and does not touch this layout's fields.
        Analytics.getInstance().setEnabled(enabled);
    }

    /**
     * Sets the left drawer layout
     * @param view
     */
    public void setLeftDrawer(View view) {
        // A width of 0 means no mode produced a width, so the view's own params are kept.
        if (leftWidth != 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = leftWidth;
            view.setLayoutParams(params);
        }
    }

    /**
     * Sets the right menu drawer
     * @param view
     */
    public void setRightDrawer(View view) {
        // Applied only while the right menu is enabled and a width was computed.
        if (getRightMenuEnabled() && rightWidth != 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = rightWidth;
            view.setLayoutParams(params);
        }
    }

    public void toggleDrawer(int drawer) {
        if (!isDrawerOpen(drawer)) {
            openDrawer(drawer);
        } else {
            closeDrawer(drawer);
        }
    }

    /**
     * Measured from the smaller screen side, like the default width. It uses getContext, so it
     * works in the constructor after super.
     */
    private int computePercentWidth(int percent) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        final int minWidth = Math.min(dm.widthPixels, dm.heightPixels);
        return (int) (minWidth * (percent / 100.0));
    }

    @Override
    public void hideDrawer(int drawer) {
        closeDrawer(drawer);
    }

    public void setSwipeEnabled(int drawer, boolean enabled) {
        // Disabling swipe locks the drawer closed, not just its gesture.
        setDrawerLockMode(enabled ? LOCK_MODE_UNLOCKED : LOCK_MODE_LOCKED_CLOSED, drawer);
    }

    public void setShadow(int drawer, Drawable shadow) {
        setDrawerShadow(shadow, drawer);
    }

    public void setRightMenuEnabled(boolean enabled) {
        rightMenuEnabled = enabled;

        // Needs the third child to exist; before inflation finishes it is sized later in
        // onFinishInflate.
        if (rightMenuEnabled && getChildAt(2) != null) {
            setRightDrawer(getChildAt(2));
        }
    }

    public boolean getRightMenuEnabled() {
        return rightMenuEnabled;
    }

    public void setMenuOpened(int drawer) {
        // Locking open moves the drawer open, then unlocking restores gestures. This also clears
        // any earlier lock from setSwipeEnabled.
        setDrawerLockMode(LOCK_MODE_LOCKED_OPEN, drawer);
        setDrawerLockMode(LOCK_MODE_UNLOCKED, drawer);
    }

    public void setMenuClosed(int drawer) {
        // Same pattern as setMenuOpened, but it forces the drawer closed.
        setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED, drawer);
        setDrawerLockMode(LOCK_MODE_UNLOCKED, drawer);
    }

    @Override
    public void setDrawerListener(DrawerLayout.DrawerListener listener) {

        // check if current listener is already delegating
        if (delegateListener != null) {
            // Further listeners are collected by the delegate, so earlier ones stay active.
            delegateListener.addListener(listener);
        } else {
            super.setDrawerListener(listener);
            // check if we're setting a delegate listener
            if (listener instanceof DrawerListenerDelegate) {
                delegateListener = (DrawerListenerDelegate) listener;
            }
        }
    }
}
