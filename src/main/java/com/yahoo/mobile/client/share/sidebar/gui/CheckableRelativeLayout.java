/*
 * The RelativeLayout twin of the checkable linear layout. A CheckedState is created only on API
 * levels below Honeycomb. On newer levels the null state makes isChecked return false and leaves
 * setChecked and toggle without effect.
 */
package com.yahoo.mobile.client.share.sidebar.gui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.yahoo.mobile.client.share.sidebar.util.CheckedState;

/**
 * A relative layout which implements the checkable interface. Before Honeycomb the
 * checked state is tracked by the layout itself.
 *
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
    /**
     * Stays null from Honeycomb on, which turns every Checkable method into a no-op or a false
     * result.
     */
    private CheckedState checkState;

    public CheckableRelativeLayout(Context context) {
        super(context);
        initCheckState();
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCheckState();
    }

    private void initCheckState() {
        // The check state is only used before Honeycomb. It is merged into the
        // drawable state in onCreateDrawableState.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            this.checkState = new CheckedState();
            // Called after checkState is assigned, so the next drawable state is built through the
            // branch that reserves the checked slots.
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checkState != null && checkState.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        if (checkState != null)
            checkState.setChecked(this, checked);
    }

    @Override
    public void toggle() {
        if (checkState != null)
            checkState.toggle(this);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState;
        if (checkState == null) {
            drawableState = super.onCreateDrawableState(extraSpace);
        } else {
            // Reserves CHECKED_STATE_SET.length extra entries before merging; the merge happens
            // only while checked, so the unchecked state has the plain states plus unused slots.
            drawableState = super.onCreateDrawableState(extraSpace + CheckedState.CHECKED_STATE_SET.length);
            if (checkState.isChecked()) {
                mergeDrawableStates(drawableState, CheckedState.CHECKED_STATE_SET);
            }
        }
        return drawableState;
    }

}
