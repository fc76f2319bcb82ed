package com.yahoo.doubleplay.vibe.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yahoo.doubleplay.common.util.ViewUtils;
import com.yahoo.doubleplay.DoublePlayResources;
import com.yahoo.doubleplay.vibe.presentation.model.Vibe;

/**
 * A view that represents a Vibe Channel in user's profile. It is similar to {@link DefaultVibeView}
 * except that it provides auxiliary views such as a badge indicator if user is a top contributor.
 *
 * Add UserProfileVibeView to your XML using the class name.
 */
public class UserProfileVibeView extends DefaultVibeView {

    private View badgeView;

    public UserProfileVibeView(Context context) {
        super(context);
    }

    public UserProfileVibeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserProfileVibeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UserProfileVibeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void bindVibe(Vibe vibe) {
        super.bindVibe(vibe);

        // Runs after super.bindVibe, so it also runs when the parent returned early for an
        // unchanged vibe. The vibe must be non-null.
        ViewUtils.setVisible(badgeView, vibe.isTopContributor);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Looked up after the parent's inflation. It may be null if the layout has no badge, and
        // setVisible is then given null.
        badgeView = findViewById(DoublePlayResources.IdResources.vibe_view_top_contributor_badge);
    }
}
