package com.yahoo.mobile.common.views;

/**
 * Told which of the feedback notification's buttons the user tapped.
 */
public interface FeedbackNotificationListener {
    void onUpvote();

    void onDownvote();
}
