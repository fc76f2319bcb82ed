package com.yahoo.mobile.client.android.homerun.view.content;

/**
 * Told which of the feedback notification's buttons the user tapped.
 */
public interface FeedbackListener {
    void onUpvote();

    void onDownvote();
}
