package com.yahoo.mobile.common.views;

import android.view.View;

/**
 * A tap on the upvote button is told to the feedback notification's listener, if one is set.
 */
class UpvoteClickListener implements View.OnClickListener {
    private final FeedbackNotificationView view;

    UpvoteClickListener(FeedbackNotificationView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onUpvote();
        }
    }
}
