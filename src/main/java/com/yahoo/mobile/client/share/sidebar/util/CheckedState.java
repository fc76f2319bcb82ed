package com.yahoo.mobile.client.share.sidebar.util;

import android.view.View;

/** The checked state that a checkable layout keeps itself, and the drawable state it adds. */
public class CheckedState {
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(View view, boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            view.refreshDrawableState();
        }
    }

    public void toggle(View view) {
        setChecked(view, !checked);
    }
}
