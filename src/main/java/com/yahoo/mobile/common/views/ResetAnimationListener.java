package com.yahoo.mobile.common.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends a refresh move of the layout's indicator: at the refresh position the spinner turns and
 * the refresh listener is told (when the refresh was asked for by a pull or setRefreshing(true));
 * back at the start the spinner stops and hides.
 */
final class ResetAnimationListener implements Animation.AnimationListener {
    private final DoublePlaySwipeRefreshLayout layout;

    ResetAnimationListener(DoublePlaySwipeRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (layout.refreshing) {
            layout.indicator.setSpinnerAlpha(255);
            layout.indicator.startProgress();
            if (layout.notifyOnRefresh && layout.refreshListener != null) {
                layout.refreshListener.onRefresh();
            }
        } else {
            layout.indicator.stopProgress();
            layout.indicator.setVisibility(View.GONE);
            layout.indicator.setSpinnerAlpha(255);
            if (layout.useScale) {
                layout.setAnimationProgress(0);
            } else {
                DoublePlaySwipeRefreshLayout.access$6600(layout, layout.originalOffsetTop - layout.currentTargetOffsetTop, true);
            }
        }
        layout.currentTargetOffsetTop = layout.indicator.getTop();
    }
}
