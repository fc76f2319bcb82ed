/*
 * Shows a panel with upvote and downvote buttons that fades in from and out to the top. The
 * constructor inflates the layout, gives each button a click listener and each animation a
 * listener, passing this view to all of them. Callers register a FeedbackListener through
 * setListener, and fadeIn and fadeOut only start the loaded animations. isNotificationVisible
 * reports the view's own visibility flag.
 */
package com.yahoo.mobile.client.android.homerun.view.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * A view that implements upvote and downvote buttons
 */
public class FeedbackNotificationView extends RelativeLayout {
    private ImageButton upvoteButton;
    private ImageButton downvoteButton;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * Package-visible and null until setListener is called.
     */
    FeedbackListener listener;

    public FeedbackNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's buttons become children of this view and
        // findViewById below can find them.
        inflater.inflate(R.layout.feedback_notification_view, this, true);

        upvoteButton = (ImageButton) findViewById(R.id.upvote_button);
        downvoteButton = (ImageButton) findViewById(R.id.downvote_button);

        upvoteButton.setOnClickListener(new UpvoteClickListener(this));
        downvoteButton.setOnClickListener(new DownvoteClickListener(this));

        // Both animations are loaded once here and reused on every fadeIn and fadeOut call.
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in_from_top);
        fadeInAnimation.setAnimationListener(new FadeInListener(this));
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out_to_top);
        fadeOutAnimation.setAnimationListener(new FadeOutListener(this));
    }

    public void setListener(FeedbackListener listener) {
        this.listener = listener;
    }

    public void fadeIn() {
        startAnimation(fadeInAnimation);
    }

    public void fadeOut() {
        startAnimation(fadeOutAnimation);
    }

    /**
     * Reads only this view's visibility flag, which the animations themselves do not change here.
     */
    public boolean isNotificationVisible() {
        return getVisibility() == VISIBLE;
    }
}
