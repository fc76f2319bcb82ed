package com.yahoo.mobile.client.android.homerun.view.content;

import android.view.View;
import android.view.animation.Animation;

/**
 * The feedback notification is gone once its fade-out ends.
 */
class FadeOutListener implements Animation.AnimationListener {
    private final FeedbackNotificationView view;

    FadeOutListener(FeedbackNotificationView view) {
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
