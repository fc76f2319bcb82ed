package com.yahoo.mobile.common.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * The feedback notification is gone once its fade-out ends.
 */
class FadeOutAnimationListener implements Animation.AnimationListener {
    private final FeedbackNotificationView view;

    FadeOutAnimationListener(FeedbackNotificationView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
