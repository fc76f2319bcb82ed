package com.yahoo.android.cards.ui;

import android.animation.ValueAnimator;

/**
 * Redraws the list at each step of the dragged item's slide into place.
 */
class DragUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final DynamicListView listView;

    DragUpdateListener(DynamicListView listView) {
        this.listView = listView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        listView.invalidate();
    }
}
