/*
 * Shows a clickable banner that counts new stories and animates in from the top. addNewStories
 * adds to the running count while counting is enabled, rewrites the text and its description, and
 * replays the show animation. hideNewStories zeroes the count and plays the hide animation. reset
 * zeroes it and hides the view at once without animating. disableCountUpdates and
 * enableCountUpdates turn counting off and on; stories added while it is off are dropped rather
 * than queued.
 */
package com.yahoo.mobile.client.android.homerun.view.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yahoo.R;

/**
 * The animated clickable notification that displays the new number of new stories
 */
public class NewStoriesNotificationView extends LinearLayout {
    private TextView countView;
    private View paddingView;
    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Running total since the last hideNewStories or reset; only addNewStories raises it.
     */
    private int newStoriesCount = 0;
    OnClickListener clickListener;

    /**
     * Stored by setIsVisual but not read anywhere in this view.
     */
    private boolean isVisual = false;
    /**
     * When false, addNewStories ignores its argument completely, including the animation.
     */
    private boolean countEnabled = true;

    private Context context;

    public NewStoriesNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.new_stories_notification, this);

        this.context = context;

        initViews();
        setUpClickListener();
        initAnimations();
    }

    public void setIsVisual(boolean isVisual) {
        this.isVisual = isVisual;
    }

    public void addNewStories(int numStoriesToAdd) {
        if (countEnabled) {
            newStoriesCount += numStoriesToAdd;

            // The singular string is used only when the total is exactly 1; 0 and 2 or more use
            // the plural.
            String itemsText = newStoriesCount == 1 ? getResources().getString(R.string.new_story) : getResources().getString(R.string.new_stories);
            // Totals over 10 show as "10+": after adding 4, 5 and 3 the total is 12 and the text
            // reads "10+" followed by the plural word. A total of exactly 10 shows "10".
            String countString = newStoriesCount > 10 ? "10+" : String.valueOf(newStoriesCount);

            String fullStringToDisplay = String.format("%s %s", countString, itemsText);
            countView.setText(fullStringToDisplay);


            String fullStringToDisplayDesc = String.format("%s %s",
                    fullStringToDisplay,
                    getResources().getString(R.string.new_stories_button_desc));
            countView.setContentDescription(fullStringToDisplayDesc);

            // Clearing first makes every addition restart the show animation from the beginning,
            // even if one is already playing.
            clearAnimation();
            startAnimation(showAnimation);
        }

    }

    public void hideNewStories() {
        // The count is zeroed right away, before the hide animation finishes.
        newStoriesCount = 0;

        clearAnimation();
        startAnimation(hideAnimation);
    }

    public void reset() {
        newStoriesCount = 0;
        // Hides the banner without an animation, unlike hideNewStories.
        setVisibility(GONE);
    }

    public int getNumberOfNewStories() {
        return newStoriesCount;
    }

    public void setListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean isNotificationVisible() {
        return getVisibility() == VISIBLE;
    }

    public void disableCountUpdates() {
        countEnabled = false;
    }

    public void enableCountUpdates() {
        countEnabled = true;
    }

    private void initViews() {
        countView = (TextView) findViewById(R.id.tvnNmNewStories);
        paddingView = findViewById(R.id.paddingView);

        // The padding view is hidden once at construction and never shown again here.
        paddingView.setVisibility(GONE);
    }

    private void setUpClickListener() {
        // The whole banner is the touch target; the listener gets this view.
        setClickable(true);
        this.setOnClickListener(new NewStoriesClickListener(this));
    }

    private void initAnimations() {
        // Uses the context stored in the constructor, which is why the constructor assigns it
        // before calling this method.
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in_from_top);
        showAnimation.setAnimationListener(new ShowAnimationListener(this));
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out_to_top);
        hideAnimation.setAnimationListener(new HideAnimationListener(this));
    }
}
