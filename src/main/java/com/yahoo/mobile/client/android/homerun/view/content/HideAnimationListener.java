package com.yahoo.mobile.client.android.homerun.view.content;

/**
 * The new stories notification is gone once its hide animation ends.
 */
class HideAnimationListener extends FadeOutListener {
    HideAnimationListener(NewStoriesNotificationView view) {
        super(view);
    }
}
