package com.yahoo.android.cards.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs once, before the list draws the order that a swap gave: the drag offset takes up the
 * distance moved so far, and the item swapped with the dragged one slides from its old top into
 * its new slot. A drag that ended meanwhile is finished once the last slide is over.
 */
class ReorderPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private static final long MOVE_DURATION_MS = 150;

    private final DynamicListView listView;
    private final ViewTreeObserver observer;
    private final long targetId;
    private final int yDiff;
    private final int targetTop;

    ReorderPreDrawListener(DynamicListView listView, ViewTreeObserver observer, long targetId, int yDiff,
            int targetTop) {
        this.listView = listView;
        this.observer = observer;
        this.targetId = targetId;
        this.yDiff = yDiff;
        this.targetTop = targetTop;
    }

    @Override
    public boolean onPreDraw() {
        (observer.isAlive() ? observer : listView.getViewTreeObserver()).removeOnPreDrawListener(this);
        listView.dragOffset += yDiff;

        View target = listView.getViewForId(targetId);
        if (target != null) {
            target.setTranslationY(targetTop - target.getTop());
            ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0);
            animator.setDuration(MOVE_DURATION_MS);
            listView.pendingAnimations++;
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listView.pendingAnimations--;
                    if (listView.pendingAnimations == 0 && listView.dragFinishPending) {
                        listView.stopDrag();
                    }
                }
            });
            animator.start();
        }
        return true;
    }
}
