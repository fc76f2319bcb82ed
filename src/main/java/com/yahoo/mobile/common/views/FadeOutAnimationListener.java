package com.yahoo.mobile.common.views;

import com.yahoo.mobile.client.android.homerun.view.content.FadeOutListener;

/**
 * The feedback notification is gone once its fade-out ends.
 */
class FadeOutAnimationListener extends FadeOutListener {
    FadeOutAnimationListener(FeedbackNotificationView view) {
        super(view);
    }
}
