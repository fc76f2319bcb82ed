package com.yahoo.android.cards.cards.sports.activity;

import android.view.View;

/**
 * The empty state's button opens the search for a team or league to follow.
 */
class EmptyButtonClickListener implements View.OnClickListener {
    private final SportsSettingsActivity activity;

    EmptyButtonClickListener(SportsSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.searchMenuItem != null) {
            activity.searchMenuItem.expandActionView();
        }
    }
}
