/*
 * A text button that reflects a following flag. setFollowState stores the flag and re-applies text
 * colour, label and background, and clicks go to a FollowClickListener built with this button.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.yahoo.android.fonts.RobotoTextView;
import com.yahoo.doubleplay.ColorIds;
import com.yahoo.doubleplay.DrawableIds;
import com.yahoo.doubleplay.StringIds;

/**
 * Text button that shows the follow state.
 */

public class FollowButton extends RobotoTextView {

    /**
     * Package-visible; null until setFollowButtonListener is called.
     */
    FollowButtonListener listener;
    /**
     * Starts false, so init shows the not-following look.
     */
    boolean following;

    public FollowButton(Context context) {
        super(context);
        init();
    }

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setFollowState(final boolean isFollowing) {
        following = isFollowing;
        updateAppearance();
    }

    public void setFollowButtonListener(FollowButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Initialize default appearance and click handling
     */
    private void init() {
        updateAppearance();
        // The click handler is attached once, after the first appearance update.
        setOnClickListener(new FollowClickListener(this));
    }

    /**
     * Update appearance of the follow button based on state
     */
    private void updateAppearance() {
        final Resources res = getResources();
        String text;
        Drawable background;
        // Following shows black text on the following background; otherwise white text on the
        // follow background.
        if (following) {
            setTextColor(res.getColor(ColorIds.black));
            text = res.getString(StringIds.storyline_following);
            background = res.getDrawable(DrawableIds.stream_follow_button_following);
        } else {
            setTextColor(res.getColor(ColorIds.solid_white));
            text = res.getString(StringIds.storyline_follow);
            background = res.getDrawable(DrawableIds.stream_follow_button_follow);
        }
        setText(text);
        setBackground(background);

    }

}
