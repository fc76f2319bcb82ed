package com.yahoo.android.cards.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends a drag once the dragged image has slid into place: the list takes no touches meanwhile,
 * then the item shows again where it landed, the image is dropped and the listener hears the new
 * order.
 */
class DragEndListener extends AnimatorListenerAdapter {
    private static final long NO_ID = -1;

    private final DynamicListView listView;
    private final View dragView;

    DragEndListener(DynamicListView listView, View dragView) {
        this.listView = listView;
        this.dragView = dragView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        listView.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listView.aboveItemId = NO_ID;
        listView.dragItemId = NO_ID;
        listView.belowItemId = NO_ID;
        dragView.setVisibility(View.VISIBLE);
        listView.dragDrawable = null;
        listView.setEnabled(true);
        listView.invalidate();
        listView.notifySortComplete();
    }
}
