/*
 * Inflates a layout with upvote and downvote image buttons onto a rounded background, and gives
 * each button its own click listener built with this view. showFeedback and hideFeedback play fade
 * animations loaded once in the constructor, each with its own listener class that also receives
 * this view. The package-visible listener field is set through setListener and cleared through
 * clearListener. isNotificationVisible reads only the view's visibility flag, not whether an
 * animation is running.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * Feedback notification UI with two buttons - up vote/down vote. It is shown and hidden
 * with fade animations.
 */
public class FeedbackNotificationView extends RelativeLayout {

    private ImageView upvoteButton;
    private ImageView downvoteButton;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * Package-visible and null until setListener or after clearListener.
     */
    FeedbackNotificationListener listener;

    public FeedbackNotificationView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot true makes the layout's views children of this view, so findViewById below
        // finds the buttons.
        layoutInflater.inflate(R.layout.feedback_notification_view, this, true);
        setBackground(getResources().getDrawable(R.drawable.rounded_corner_bg));

        upvoteButton = (ImageView) findViewById(R.id.upvote_button);
        downvoteButton = (ImageView) findViewById(R.id.downvote_button);

        upvoteButton.setOnClickListener(new UpvoteClickListener(this));
        downvoteButton.setOnClickListener(new DownvoteClickListener(this));

        // Both animations are loaded once and reused on every show and hide.
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in_from_top);
        fadeInAnimation.setAnimationListener(new FadeInAnimationListener(this));
        
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out_to_top);
        fadeOutAnimation.setAnimationListener(new FadeOutAnimationListener(this));
    }

    public void setListener(final FeedbackNotificationListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void showFeedback() {
        // Restarts the same fade-in instance each time it is called.
        startAnimation(fadeInAnimation);
    }

    public void hideFeedback() {
        startAnimation(fadeOutAnimation);
    }

    public boolean isNotificationVisible() {
        return getVisibility() == View.VISIBLE;
    }
}
