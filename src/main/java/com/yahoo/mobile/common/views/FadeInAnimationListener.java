package com.yahoo.mobile.common.views;

import com.yahoo.mobile.client.android.homerun.view.content.FadeInListener;

/**
 * The feedback notification becomes visible as its fade-in starts.
 */
class FadeInAnimationListener extends FadeInListener {
    FadeInAnimationListener(FeedbackNotificationView view) {
        super(view);
    }
}
