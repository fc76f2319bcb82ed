/*
 * Answers search-field typing only from the settings screen's autocomplete cache. A query with
 * cached results fills the suggestion list and shows it; any other query is left to the
 * SearchView.
 */
package com.yahoo.android.cards.cards.finance.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.SearchView;

import com.yahoo.mobile.client.android.sdk.finance.model.AutocompleteItem;

import java.util.List;

/**
 * Shows the stocks that the screen keeps for a query typed in the search field.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {
    private final FinanceSettingsActivity activity;

    SearchQueryListener(FinanceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting is handled like typing, so pressing search shows the same cached rows.
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        List<AutocompleteItem> items = activity.autocompleteCache.get(query);
        // No cached results: false lets the SearchView take its default action, and the list keeps
        // what it showed before.
        if (items == null) {
            return false;
        }
        // simple_list_item_1 shows each item's toString text.
        activity.autocompleteList.setAdapter(new ArrayAdapter<AutocompleteItem>(activity,
                android.R.layout.simple_list_item_1, items));
        activity.autocompleteList.setVisibility(View.VISIBLE);
        return true;
    }
}
