package com.yahoo.android.cards.cards.finance.activity;

import android.content.Context;
import android.widget.SearchView;

/**
 * The stock search field of the finance settings' action bar.
 */
class SettingsSearchView extends SearchView {
    final FinanceSettingsActivity activity;

    SettingsSearchView(Context context, FinanceSettingsActivity activity) {
        super(context);
        this.activity = activity;
    }
}
