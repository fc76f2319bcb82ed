package com.yahoo.mobile.common.views;

import android.view.View;

/**
 * A tap on the downvote button is told to the feedback notification's listener, if one is set.
 */
class DownvoteClickListener implements View.OnClickListener {
    private final FeedbackNotificationView view;

    DownvoteClickListener(FeedbackNotificationView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onDownvote();
        }
    }
}
