package com.yahoo.android.cards.cards.sports.activity;

import android.content.Context;
import android.widget.SearchView;

/**
 * The search field of the sports settings' action bar.
 */
class SportsSearchView extends SearchView {
    final SportsSettingsActivity activity;

    SportsSearchView(Context context, SportsSettingsActivity activity) {
        super(context);
        this.activity = activity;
    }
}
