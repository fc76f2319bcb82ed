package com.yahoo.mobile.common.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * The feedback notification becomes visible as its fade-in starts.
 */
class FadeInAnimationListener implements Animation.AnimationListener {
    private final FeedbackNotificationView view;

    FadeInAnimationListener(FeedbackNotificationView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
