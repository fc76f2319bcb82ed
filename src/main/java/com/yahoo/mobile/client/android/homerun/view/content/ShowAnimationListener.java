package com.yahoo.mobile.client.android.homerun.view.content;

import android.view.View;
import android.view.animation.Animation;

/**
 * The new stories notification becomes visible as its show animation starts.
 */
class ShowAnimationListener implements Animation.AnimationListener {
    private final NewStoriesNotificationView view;

    ShowAnimationListener(NewStoriesNotificationView view) {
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
