package com.yahoo.mobile.client.android.homerun.view.content;

import android.view.View;
import android.view.animation.Animation;

/**
 * The new stories notification is gone once its hide animation ends.
 */
class HideAnimationListener implements Animation.AnimationListener {
    private final NewStoriesNotificationView view;

    HideAnimationListener(NewStoriesNotificationView view) {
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
