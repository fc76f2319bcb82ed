/*
 * Tappable notice counting newly arrived stories. addNewStories adds to a running total, updates
 * the label and accessibility text, and fades the view in. dismiss resets the total and fades out,
 * while hide resets it and hides at once. pauseUpdates makes addNewStories ignore calls until
 * resumeUpdates.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.AnimRes;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.StringRes;
import com.yahoo.mobile.common.analytics.AnalyticsTracker;

public class NewStoriesNotificationView extends LinearLayout {
    private Animation fadeInAnimation;

    private Animation fadeOutAnimation;

    private TextView countText;

    View.OnClickListener clickListener;

    /**
     * Running total since the last dismiss or hide.
     */
    private int newStoryCount = 0;

    private boolean visualMode = false;

    private View paddingView;

    private Context context;

    /**
     * While false, incoming counts are dropped, not deferred.
     */
    private boolean updatesEnabled = true;

    /**
     * Order matters: context must be stored before loadAnimations, which reads the field.
     */
    public NewStoriesNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.new_stories_notification, this);

        this.context = context;

        bindViews();

        setupClick();

        loadAnimations();
    }

    public void setIsVisual(boolean isVisual) {
        visualMode = isVisual;
    }

    /**
     * Example: adding 4 and then 8 gives a total of 12 and the label "10+ <new stories text>". A
     * total of exactly 1 uses the singular string.
     */
    public void addNewStories(int storyCount) {
        if (updatesEnabled) {
            newStoryCount += storyCount;

            String newStoryString =
                    newStoryCount == 1 ?
                            getResources().getString(StringRes.dpsdk_new_story)
                            : getResources().getString(StringRes.dpsdk_new_stories);
            String displayNumber = newStoryCount > 10 ? "10+" : String.valueOf(newStoryCount);
            AnalyticsTracker.logNewStoriesShown(displayNumber);
            String buttonText = String.format("%s %s", displayNumber, newStoryString);
            countText.setText(buttonText);
            // The content description repeats the visible label followed by the button description
            // string.
            String baseDesc = String.format("%s %s", buttonText, getResources().getString(StringRes.dpsdk_new_stories_button_desc));
            countText.setContentDescription(baseDesc);

            // Clearing first restarts the fade-in even when an animation is already running.
            clearAnimation();
            startAnimation(fadeInAnimation);
        }
    }

    public void dismiss() {
        newStoryCount = 0;
        clearAnimation();
        startAnimation(fadeOutAnimation);
    }

    public void hide() {
        newStoryCount = 0;
        setVisibility(View.GONE);
    }

    public int getNumberOfNewStories() {
        return newStoryCount;
    }

    public void setListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void pauseUpdates() {
        updatesEnabled = false;
    }

    public void resumeUpdates() {
        updatesEnabled = true;
    }

    private void bindViews() {
        countText = (TextView) findViewById(IdRes.tvnNmNewStories);
        paddingView = findViewById(IdRes.paddingView);
        paddingView.setVisibility(GONE);
    }

    private void setupClick() {
        setClickable(true);
        setOnClickListener(new NewStoriesClickListener(this));
    }

    private void loadAnimations() {
        fadeInAnimation = AnimationUtils.loadAnimation(context, AnimRes.fade_in_from_top);
        fadeInAnimation.setAnimationListener(new FadeInListener(this));

        fadeOutAnimation = AnimationUtils.loadAnimation(context, AnimRes.fade_out_to_top);
        fadeOutAnimation.setAnimationListener(new FadeOutListener(this));
    }
}
