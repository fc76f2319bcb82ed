package com.yahoo.mobile.client.android.homerun.view.content;

/**
 * The new stories notification becomes visible as its show animation starts.
 */
class ShowAnimationListener extends FadeInListener {
    ShowAnimationListener(NewStoriesNotificationView view) {
        super(view);
    }
}
