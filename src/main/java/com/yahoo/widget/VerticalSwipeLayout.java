/*
 * A FrameLayout whose top child, a VerticalSwipeRelativeLayout at index 1, is moved vertically by
 * a ViewDragHelper to reveal a single action button held by the child at index 0.
 * onInterceptTouchEvent feeds events to the drag helper and shows the button, starting its icon
 * animation, on the first move. It claims events only while the helper is settling, and
 * onTouchEvent passes them to a gesture detector. computeScroll advances each settle and hides the
 * button container once the content is back at top 0. The setters find the button's icon and text
 * views by resource id inside the container.
 */
package com.yahoo.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.client.android.fuji.R;

/**
 * View used for vertical swipe up of an item to get action button.
 */

public class VerticalSwipeLayout extends FrameLayout {

    private ViewDragHelper dragHelper;
    private ViewGroup buttonContainer;
    private boolean buttonsHidden;
    private VerticalSwipeRelativeLayout contentLayout;
    private GestureDetector gestureDetector;
    /**
     * Set by setButtonIconDrawable and started each time the first move makes the container
     * visible again.
     */
    @Nullable private AnimationDrawable buttonIconAnimation;

    private ButtonClickListener buttonClickListener;

    private ViewDragHelper.Callback dragCallback;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() != 2) {
            throw new IllegalStateException("You can only add one child to this view via XML.");
        }
        // Both casts throw ClassCastException if the children have other types.
        buttonContainer = (ViewGroup) getChildAt(0);
        contentLayout = (VerticalSwipeRelativeLayout) getChildAt(1);
        // Hidden until the first intercepted move reveals it.
        buttonContainer.setVisibility(GONE);
        dragHelper = ViewDragHelper.create(this, 1.0f, dragCallback);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean isTouchInteraction = false;
        final int action = MotionEventCompat.getActionMasked(event);
        final int index = MotionEventCompat.getActionIndex(event);
        final int id = MotionEventCompat.getPointerId(event, index);

        // Only a new pointer going down or a pointer the drag helper already tracks is processed,
        // so it never sees moves for a pointer whose down it missed.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN || dragHelper.isPointerDown(id)) {
            dragHelper.processTouchEvent(event);
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (buttonContainer.getVisibility() != VISIBLE) {
                    buttonContainer.setVisibility(VISIBLE);
                    // This is the only place buttonsHidden is cleared, which re-arms the single
                    // hide in computeScroll.
                    buttonsHidden = false;
                    if (buttonIconAnimation != null) {
                        buttonIconAnimation.start();
                    }
                }
                break;
        }

        // Children keep receiving touches except while a settle animation runs; during a settle
        // this view takes the events.
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING) {
            isTouchInteraction = true;
        }
        return isTouchInteraction;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Consumes every event that reaches it.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (!buttonsHidden && !isOpen()) {
            buttonsHidden = true;
            if (buttonContainer.getVisibility() != GONE) {
                buttonContainer.setVisibility(GONE);
            }
        }
    }

    /**
     * Sets button click listener
     * @param buttonClickListener to dispatch click events
     */
    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * Sets the icon drawable of the button
     * @param drawableResId drawable id
     */
    public void setButtonIconDrawable(@DrawableRes int drawableResId) {
        ImageView button = (ImageView) buttonContainer.findViewById(R.id.bottom_button_icon);
        // The resource must produce an AnimationDrawable background, or the cast below throws
        // ClassCastException.
        button.setBackgroundResource(drawableResId);
        buttonIconAnimation = (AnimationDrawable) button.getBackground();
    }

    /**
     * Sets text of button.
     * @param text displayed in the button
     */
    public void setButtonText(@NonNull String text) {
        TextView buttonText = (TextView) buttonContainer.findViewById(R.id.bottom_button_text);
        buttonText.setText(text);
    }

    /**
     * Sets color of button text
     * @param color that the text should be set to
     */
    public void setButtonTextColor(int color) {
        TextView buttonText = (TextView) buttonContainer.findViewById(R.id.bottom_button_text);
        buttonText.setTextColor(color);
    }

    /**
     * Sets color of button
     * @param color that button background should be set to
     */
    public void setButtonBackgroundColor(int color) {
        buttonContainer.setBackgroundColor(color);
    }

    private boolean isOpen() {
        // Any nonzero vertical offset counts as open.
        return contentLayout.getTop() != 0;
    }

    protected VerticalSwipeLayout() {
        super(null);
    }

    public VerticalSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
