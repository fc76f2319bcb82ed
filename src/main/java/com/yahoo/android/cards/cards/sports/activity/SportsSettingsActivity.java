/*
 * A list screen for managing sports favorites of a signed-in account. Saved favorites from
 * SportsDataManager are shown under a header in one adapter and search results in a second, with
 * the list switched between them. One empty view serves as the searching, no-results and
 * no-favorites message. The search action view hands queries to SearchQueryListener, and the
 * activity also holds a string-keyed entry cache and a main-looper handler as package-visible
 * state. Leaving by back or the up button saves favorites and logs their count before finishing.
 */
package com.yahoo.android.cards.cards.sports.activity;

import android.annotation.TargetApi;
import android.app.ListActivity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.yahoo.android.cards.CardDrawables;
import com.yahoo.android.cards.ColorIds;
import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.LayoutIds;
import com.yahoo.android.cards.StringIds;
import com.yahoo.android.cards.cards.sports.adapter.SportsAdapter;
import com.yahoo.android.cards.cards.sports.data.SportsDataManager;
import com.yahoo.android.cards.cards.sports.model.SportsEntry;
import com.yahoo.android.cards.util.CardTracker;
import com.yahoo.mobile.client.share.account.AccountManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportsSettingsActivity extends ListActivity {

    static final String TAG = SportsSettingsActivity.class.getSimpleName();

    SportsAdapter resultsAdapter;
    private SportsAdapter favoritesAdapter;
    View emptyView;
    private TextView emptyTextView;
    private TextView emptyButton;
    MenuItem searchMenuItem;

    /**
     * Work posted to this handler runs on the UI thread, whichever thread posts it.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final Map<String, List<SportsEntry>> resultCache = new HashMap<String, List<SportsEntry>>();

    int itemCount = 0;
    /**
     * Taken from the launching intent, default 0; used only when logging the favorites count on
     * exit.
     */
    int cardPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // if we don't have a valid user, bomb
        if (null == AccountManager.getInstance(this).getCurrentAccount()) {
            // finish() does not end onCreate, hence the else: otherwise the layout and adapters
            // would be set up for a closing activity.
            finish();

        } else {
            if (null != getIntent()) {
                cardPosition = getIntent().getIntExtra("card_position", 0);
            }

            setContentView(LayoutIds.sports_settings_activity);
            setTitle(StringIds.card_sports_settings_activity_label);
            setupActionBar();

            emptyView = findViewById(IdResources.sports_settings_empty);
            emptyTextView = (TextView) emptyView.findViewById(IdResources.sports_settings_empty_text);
            emptyButton = (TextView) emptyView.findViewById(IdResources.sports_settings_empty_button);

            // The same view as emptyButton, looked up again.
            emptyView.findViewById(IdResources.sports_settings_empty_button).setOnClickListener(new EmptyButtonClickListener(this));

            // Both adapters start empty and are filled by refreshFavorites or showResults.
            resultsAdapter = new SportsAdapter(this, LayoutIds.sports_settings_list_item, new ArrayList<SportsEntry>(), true);
            favoritesAdapter = new SportsAdapter(this, LayoutIds.sports_settings_list_item, new ArrayList<SportsEntry>(), false);

            refreshFavorites();
        }
    }

    final void refreshFavorites() {
        // Both are cleared, so returning from search leaves no stale results behind.
        resultsAdapter.clear();
        favoritesAdapter.clear();

        final List<SportsEntry> favorites = SportsDataManager.getInstance().getFavorites();

        // With no favorites the list keeps its previous adapter, but showEmptyState hides the list
        // anyway because favoritesAdapter is empty.
        if (!favorites.isEmpty()) {
            // favorites are sorted with the data manager's comparator, below a header item
            Collections.sort(favorites, SportsDataManager.getInstance().getComparator());
            // The header goes in first, so position 0 is never a favorite.
            favoritesAdapter.add(SportsAdapter.HEADER_ITEM);
            favoritesAdapter.addAll(favorites);
            getListView().setAdapter(favoritesAdapter);
        }

        // The add button appears only in this no-favorites state; the search states hide it.
        showEmptyState(favoritesAdapter.isEmpty(), StringIds.card_sports_settings_no_favorites, true);
    }

    private void showResults(List<SportsEntry> results) {
        resultsAdapter.clear();
        // A null result list still installs the empty results adapter and shows the list, but
        // showEmptyState then hides it again, so the net effect is the no-results message.
        if (null != results) {
            resultsAdapter.addAll(results);
            getListView().setAdapter(resultsAdapter);
        } else {
            getListView().setAdapter(resultsAdapter);
            getListView().setVisibility(View.VISIBLE);
        }

        showEmptyState(resultsAdapter.isEmpty(), StringIds.card_sports_settings_no_results, false);
    }

    private void showSearching(boolean iscurrent) {
        // When current, only the message shows and the button is hidden; otherwise the list shows
        // and the empty view is hidden. The searching text is set either way.
        if (iscurrent) {
            getListView().setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyButton.setVisibility(View.GONE);
        } else {
            getListView().setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        emptyTextView.setText(StringIds.card_sports_settings_searching);
    }

    private void showEmptyState(boolean isCurrent, int messageId, boolean button) {
        if (isCurrent) {
            getListView().setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            getListView().setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        if (button) {
            emptyButton.setVisibility(View.VISIBLE);
        } else {
            emptyButton.setVisibility(View.GONE);
        }

        emptyTextView.setText(messageId);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupActionBar() {
        // Action bar calls exist only from Honeycomb on, and getActionBar can return null for
        // themes without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                null != getActionBar()) {

            getActionBar().setBackgroundDrawable(new ColorDrawable(
                    getResources().getColor(ColorIds.cards_settings_actionbar)));
            // The up arrow is routed to onBackPressed by onOptionsItemSelected.
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setDisplayShowHomeEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Favorites are persisted before their count is logged and the activity closes.
        SportsDataManager.getInstance().saveFavorites(getApplicationContext());

        CardTracker.logFavoritesCount(cardPosition, SportsDataManager.getInstance().getFavorites().size());
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
        }
        // Returns true for every item, home or not, so none falls through to default handling.
        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean onCreateOptionsMenu(Menu menu) {
        final SportsSearchView searchView = new SportsSearchView(this, this);
        searchView.setQueryHint(getString(StringIds.card_sports_settings_action_search));

        // Group 0, id 0, order 1; the add icon stands for the collapsed search field.
        searchMenuItem = menu.add(0, 0, 1, getString(StringIds.card_sports_settings_action_search)).setIcon(
                CardDrawables.ic_action_add).setActionView(searchView);

        // The search field expands from the icon as a collapsible action view, shown in the bar
        // when there is room.
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_IF_ROOM);

        searchView.setOnQueryTextListener(new SearchQueryListener(this, searchView));
        return true;
    }
}
