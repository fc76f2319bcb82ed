package com.yahoo.mobile.common.views;

import android.content.Context;
import android.view.View;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * The swipe refresh spinner: the refresh layout's circular drawable, which shows its arrow while
 * the pull animates it and hides it while it spins, turned by the pull; each change also redraws the parent layout.
 */
public class ProgressSpinnerDrawable extends CircularProgressDrawable {
    private final View parent;

    public ProgressSpinnerDrawable(Context context, View parent) {
        super(context);
        this.parent = parent;
    }

    public void setAnimationEnabled(boolean enabled) {
        setArrowEnabled(enabled);
    }

    public void setRotation(float rotation) {
        setProgressRotation(rotation);
    }

    @Override
    public void invalidateSelf() {
        super.invalidateSelf();
        // The drawable's own constructor invalidates it before the parent is kept.
        if (parent != null) {
            parent.invalidate();
        }
    }
}
