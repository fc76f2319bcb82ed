package com.yahoo.mobile.client.android.homerun.view.content;

import android.view.View;
import android.view.animation.Animation;

/**
 * The feedback notification becomes visible as its fade-in starts.
 */
class FadeInListener implements Animation.AnimationListener {
    private final FeedbackNotificationView view;

    FadeInListener(FeedbackNotificationView view) {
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
