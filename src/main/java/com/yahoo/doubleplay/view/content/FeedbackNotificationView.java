/*
 * A feedback bar with upvote and downvote buttons that slides in from the top and back out. The
 * constructor inflates the layout into this view and wires each button and each animation to its
 * own listener object built with this view. show and hide only start the matching animation.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.yahoo.doubleplay.AnimRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.ViewIds;

/**
 * A view which prompts the user to upvote or downvote.
 */
public class FeedbackNotificationView extends RelativeLayout {

    public FeedbackNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated layout to this view, so findViewById below can find
        // the buttons.
        inflater.inflate(LayoutIds.feedback_notification_view, this, true);

        upvoteButton = (ImageButton) findViewById(ViewIds.upvote_button);
        downvoteButton = (ImageButton) findViewById(ViewIds.downvote_button);

        upvoteButton.setOnClickListener(new UpvoteClickListener(this));
        downvoteButton.setOnClickListener(new DownvoteClickListener(this));

        fadeInAnimation = AnimationUtils.loadAnimation(context, AnimRes.fade_in_from_top);
        fadeInAnimation.setAnimationListener(new FadeInListener(this));

        fadeOutAnimation = AnimationUtils.loadAnimation(context, AnimRes.fade_out_to_top);
        fadeOutAnimation.setAnimationListener(new FadeOutListener(this));
    }

    /**
     * These fields have no initializers, so the values set in the constructor above stay.
     */
    private ImageButton upvoteButton;
    private ImageButton downvoteButton;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    FeedbackListener listener;

    public void setListener(FeedbackListener listener) {
        this.listener = listener;
    }

    public void show() {
        startAnimation(fadeInAnimation);
    }

    public void hide() {
        startAnimation(fadeOutAnimation);
    }

    /**
     * Reflects the view's visibility flag only, not whether an animation is running.
     */
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }
}
