/*
 * Looks up a typed or submitted query in the activity's result cache and, on a hit, replaces the
 * results adapter's rows with the cached list. A submit first takes focus off the field, then runs
 * the same lookup.
 */
package com.yahoo.android.cards.cards.sports.activity;

import android.widget.SearchView;

import com.yahoo.android.cards.cards.sports.model.SportsEntry;

import java.util.List;

/**
 * Shows the results that the screen keeps for a query typed in the search field.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {
    private final SportsSettingsActivity activity;
    private final SportsSearchView searchView;

    SearchQueryListener(SportsSettingsActivity activity, SportsSearchView searchView) {
        this.activity = activity;
        this.searchView = searchView;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchView.clearFocus();
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        List<SportsEntry> results = activity.resultCache.get(query);
        // A query with no cached results returns false and leaves the rows already shown
        // unchanged.
        if (results == null) {
            return false;
        }
        // Clearing before adding keeps earlier results from piling up under the new ones.
        activity.resultsAdapter.clear();
        activity.resultsAdapter.addAll(results);
        return true;
    }
}
