package com.yahoo.mobile.common.views;

import android.view.animation.Animation;

/**
 * After a pull too short to refresh has moved the indicator back, scales it down.
 */
final class ReturnToStartListener implements Animation.AnimationListener {
    private final DoublePlaySwipeRefreshLayout layout;

    ReturnToStartListener(DoublePlaySwipeRefreshLayout layout) {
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
        if (!layout.useScale) {
            DoublePlaySwipeRefreshLayout.access$6700(layout, null);
        }
    }
}
