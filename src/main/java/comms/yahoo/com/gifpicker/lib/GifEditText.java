/*
 * Extends an EditText with a clear icon, drawn as the right compound drawable, and with an error
 * drawable state. The icon appears only while the field is focused and holds text. The text
 * watcher and focus changes drive this through setClearDrawableVisible, and the overridden
 * compound-drawable setters make the right slot follow the clearVisible flag. Touches in the
 * icon's area clear the text. An ExploreByTouchHelper exposes the same area as virtual view 0, so
 * accessibility services can hover over it, read it and click it.
 */
package comms.yahoo.com.gifpicker.lib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ExploreByTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;

import com.yahoo.mobile.client.share.util.Util;

import comms.yahoo.com.gifpicker.GifPickerResources.GifPickerAttrIds;
import comms.yahoo.com.gifpicker.GifPickerResources.GifPickerDimenIds;
import comms.yahoo.com.gifpicker.GifPickerResources.GifPickerDrawableIds;

import java.util.List;

/**
 * EditText that has a clear button and error state.
 */
public class GifEditText extends EditText {

    private static final int clearIconRes = GifPickerDrawableIds.gifpicker_ic_close_gray;
    private static final int[] errorStateSet = {GifPickerAttrIds.state_error};

    /**
     * When true, the error state is added to the drawable state set; it changes only through
     * setError.
     */
    private boolean error;
    private boolean clearVisible;
    /**
     * True between an ACTION_DOWN inside the clear area and the next ACTION_UP, so clearing needs
     * both the press and the release over the icon.
     */
    private boolean pressed;

    /**
     * Reused by getTouchableBounds on every call, so each caller gets the same instance, which the
     * next call overwrites.
     */
    private final Rect touchableBounds = new Rect();

    private Drawable clearDrawable;

    private ClearButtonAccessibilityHelper accessibilityHelper;

    public GifEditText(Context context) {
        super(context);
        init();
    }

    public GifEditText(Context context, AttributeSet set) {
        super(context, set);
        init();
    }

    public GifEditText(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        init();
    }

    private void init() {
        Resources resources = getResources();
        clearDrawable = getContext().getResources().getDrawable(clearIconRes);

        Drawable[] drawables = getCompoundDrawables();

        // Runs only when the right slot is empty; the overridden setter keeps it empty, since
        // clearVisible starts out false.
        if (drawables[2] == null) { // Set the compound drawable
            setCompoundDrawablesWithIntrinsicBounds(drawables[0],
                    drawables[1], null, drawables[3]);
        }

        Drawable background = getBackground();
        // An existing background is replaced by the underbar drawable, while a null background
        // stays null.
        if (background != null) {
            background = getContext().getResources().getDrawable(GifPickerDrawableIds.edit_text_underbar);
        }

        setBackground(background);

        int padding = resources.getDimensionPixelSize(GifPickerDimenIds.padding_size_small);

        // Horizontal padding is set to zero, and only the top and bottom get the small padding
        // size.
        setPadding(0, padding, 0, padding);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable e) {
                // Show clear button when focused and there is text. Hide it when text is empty.
                setClearDrawableVisible(isFocused() && !Util.isEmpty(e));
            }
        });

        accessibilityHelper = new ClearButtonAccessibilityHelper(this);
        ViewCompat.setAccessibilityDelegate(this, accessibilityHelper);
    }

    /**
     * Allows this view to switch on/off the error states.
     * @param error An input validation error occurred.
     */
    public void setError(final boolean error) {
        // Skipping equal values avoids refreshing the drawable state when nothing has changed.
        if (this.error != error) {
            this.error = error;
            refreshDrawableState();
        }
    }

    /*
     * Override these method to force using the specified clear drawable.
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top,
            Drawable right, Drawable bottom) {
        // Throws unless right is null or equal to the clear drawable; for any argument that
        // passes, clearVisible then chooses the right slot, not the argument.
        checkClearDrawable(right);
        super.setCompoundDrawables(left, top, clearVisible ? clearDrawable
                : null, bottom);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top,
            Drawable right, Drawable bottom) {
        checkClearDrawable(right);
        super.setCompoundDrawablesWithIntrinsicBounds(left, top,
                clearVisible ? clearDrawable : null, bottom);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int leftId, int topId,
            int rightId, int bottomId) {
        // A right id of 0 is accepted like null, and any other id throws if it loads a drawable
        // equal to the clear icon.
        checkClearDrawableId(rightId);
        final Context context = getContext();
        super.setCompoundDrawablesWithIntrinsicBounds(leftId != 0 ? context.getResources().getDrawable(leftId) : null,
                topId != 0 ? context.getResources().getDrawable(topId) : null,
                clearVisible ? clearDrawable : null,
                bottomId != 0 ? context.getResources().getDrawable(bottomId) : null);
    }

    private void checkClearDrawableId(int clearDrawableId) {
        final Drawable toCheck = clearDrawableId != 0
                ? getContext().getResources().getDrawable(clearDrawableId) : null;
        if (toCheck != null && toCheck.equals(clearDrawable)) {
            throw new IllegalArgumentException("Cannot set right drawable use setClearDrawable() instead.");
        }
    }

    private void checkClearDrawable(Drawable clearDrawable) {
        if (clearDrawable != null && !clearDrawable.equals(this.clearDrawable)) {
            throw new IllegalArgumentException("Cannot set right drawable use setClearDrawable() instead.");
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that mergeDrawableStates has room to append state_error
        // after the base states.
        if (error) {
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, errorStateSet);
            return drawableState;
        } else {
            return super.onCreateDrawableState(extraSpace);
        }
    }


    private Rect getTouchableBounds() {
        // The bounds width is zero until bounds are set, so the intrinsic width is used; for
        // example, a 400 px wide view with 16 px right padding and a 48 px icon gives a rectangle
        // from x 336 to 400 over the full height.
        int width = clearDrawable.getBounds().width();
        if (width == 0) { // use intrinsic width
            width = clearDrawable.getIntrinsicWidth();
        }

        touchableBounds.set(getWidth() - getPaddingRight() - width, 0,
                getWidth(), getHeight());

        return touchableBounds;
    }

    private boolean isInClearArea(float x, float y) {
        return getTouchableBounds().contains((int) x, (int) y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean consumedEvent;

        // With no icon shown, every event goes straight to the EditText handling.
        if (!clearVisible) {
            consumedEvent = super.onTouchEvent(event);
        } else {

            consumedEvent = true;

            int action = event.getActionMasked();
            final float x = event.getX();
            final float y = event.getY();

            // A press inside the icon area is consumed here and never reaches the EditText
            // handling.
            if (action == MotionEvent.ACTION_DOWN) {
                if (isInClearArea(x, y)) {
                    pressed = true;
                    return consumedEvent;
                }
            } else if (action == MotionEvent.ACTION_UP) {
                // Clears only if the press also began in the area; any other release resets
                // pressed and falls through to the normal handling.
                if (pressed && isInClearArea(x, y)) {
                    pressed = false;
                    clearText();
                    return consumedEvent;
                }
                pressed = false;
            }

            // Moves, cancels, and presses or releases outside the icon reach the EditText here,
            // and its result replaces the true set above.
            consumedEvent = super.onTouchEvent(event);
        }

        return consumedEvent;
    }

    private void clearText() {
        setText("");
        // The empty text already leads afterTextChanged to hide the icon, so this call changes
        // nothing once that has run.
        setClearDrawableVisible(false);

        // Refreshes the node of virtual view 0 and sends an event for it, then reports the text
        // change and the focus on the host view itself.
        accessibilityHelper.invalidateVirtualView(0);
        accessibilityHelper.sendEventForVirtualView(0, 1);

        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED);
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // Show clear button when have focus and text.
        setClearDrawableVisible(focused && !Util.isEmpty(getText()));
    }

    private void setClearDrawableVisible(boolean visible) {
        // clearVisible is set before the setter call because the overridden setter reads it to
        // pick the right drawable; passing clearDrawable or null also keeps checkClearDrawable
        // from throwing.
        if (visible != clearVisible) {
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
            clearVisible = visible;
            final Drawable[] compoundDrawables = getCompoundDrawables();
            setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0],
                    compoundDrawables[1], visible ? clearDrawable : null,
                    compoundDrawables[3]);
        }
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        // The helper sees hover events first, so hovering over the icon is reported as virtual
        // view 0; other hovers fall back to the default handling.
        return accessibilityHelper.dispatchHoverEvent(event) || super.dispatchHoverEvent(event);
    }

    /**
     * An extension of ExploreByTouchHelper to serve accessibility info for a clear button embedded in EditText
     */
    private class ClearButtonAccessibilityHelper extends ExploreByTouchHelper {

        /**
         * Virtual view 0 stands for the clear icon and exists only while clearVisible is true.
         */
        public ClearButtonAccessibilityHelper(View host) {
            super(host);
        }

        @Override
        protected int getVirtualViewAt(float x, float y) {
            if (clearVisible && isInClearArea(x, y)) {
                return 0;
            }
            // Integer.MIN_VALUE is the value ExploreByTouchHelper takes to mean that no virtual
            // view is at this point.
            return Integer.MIN_VALUE;
        }

        @Override
        protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
            if (clearVisible) {
                virtualViewIds.add(0);
            }
        }

        private String getItemDescription(int virtualViewId) {
            String description;
            switch (virtualViewId) {
                // The icon's description is an empty string, and any other id gets null.
                case 0:
                    description = "";
                    break;

                default:
                    description = null;
            }
            return description;
        }

        @Override
        protected void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {
            event.setContentDescription(getItemDescription(virtualViewId));
        }

        @Override
        protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
            if (virtualViewId == 0) {
                node.setContentDescription(getItemDescription(virtualViewId));
                node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
                // The bounds come from the same rectangle used for touch hit testing, so the node
                // matches the tappable area.
                node.setBoundsInParent(getTouchableBounds());
            }
        }

        @Override
        protected boolean onPerformActionForVirtualView(int virtualViewId, int actionId, Bundle arguments) {
            boolean consumed = false;
            // Only clicks are handled, and the virtual view id is not checked, since
            // getVisibleVirtualViews reports only id 0; other actions return false.
            switch (actionId) {
                case AccessibilityNodeInfoCompat.ACTION_CLICK:
                    clearText();
                    consumed = true;
                    break;
            }
            return consumed;
        }
    }
}
