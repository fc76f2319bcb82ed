/*
 * Hosts the search screen: onCreate inflates the layout, builds the results container and
 * suggestion fragment, then wires both with the search bar into a SearchContainer that reports
 * back through onSearch. At startup a query is replayed from saved state first, and from the
 * launching intent only when no saved query runs. onSaveInstanceState stores the controller's
 * current query for that replay. Location tracking and a local broadcast receiver run only between
 * onResume and onPause, and finish clears the shared back stack.
 */
package com.yahoo.mobile.client.share.search.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.android.res.Ids;
import com.yahoo.mobile.client.android.res.Layouts;
import com.yahoo.mobile.client.share.search.config.SearchSdkManager;
import com.yahoo.mobile.client.share.search.data.SearchData;
import com.yahoo.mobile.client.share.search.data.SearchDataState;
import com.yahoo.mobile.client.share.search.history.SearchBackStack;
import com.yahoo.mobile.client.share.search.source.AppSearchSource;
import com.yahoo.mobile.client.share.search.source.ContactSearchSource;
import com.yahoo.mobile.client.share.search.source.SuggestSource;
import com.yahoo.mobile.client.share.search.source.SearchSource;
import com.yahoo.mobile.client.share.search.ui.SearchBarView;
import com.yahoo.mobile.client.share.search.ui.container.ResultsContainer;
import com.yahoo.mobile.client.share.search.ui.container.SearchContainer;
import com.yahoo.mobile.client.share.search.ui.container.SearchContainerListener;
import com.yahoo.mobile.client.share.search.ui.BackPressedListener;
import com.yahoo.mobile.client.share.search.util.LocationTracker;
import com.yahoo.mobile.client.share.search.util.LogUtils;
import com.yahoo.mobile.client.share.search.util.NetworkAlert;
import com.yahoo.mobile.client.share.search.util.NetworkUtils;
import com.yahoo.mobile.client.share.search.voice.VoiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * Base search activity that sets up the search bar, its results and
 * suggestions
 */
public class SearchVanillaActivity extends FragmentActivity implements SearchContainerListener {

    /**
     * Protected data members
     */
    protected SearchContainer searchController;
    protected ViewGroup pagerContainer;
    protected ViewGroup tabContainer;
    /**
     * Created once in onCreate via createReceiver; onResume registers it and onPause unregisters
     * it.
     */
    protected BroadcastReceiver localReceiver;
    protected View.OnClickListener cancelListener;
    protected BackPressedListener backPressedListener;

    /**
     * Public Data members
     */
    public SearchBarView searchBar;
    public ResultsContainer resultsView;
    public ViewGroup suggestionContainer;
    public SearchVanillaActivity$AppendableSearchSuggestContentFragment suggestFragment;

    /**
     * Set only by restoreQuery or handleIntentQuery during onCreate; stays null when neither finds
     * a query.
     */
    private String query;

    /**
     * Sets up the search bar, suggestions and results views and their listeners
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclass hook that runs before the layout exists, so overrides cannot look up views yet.
        onBeforeSetup();

        setContentView(Layouts.yssdk_search_vanilla_activity);

        final ViewGroup searchBarContainer = (ViewGroup) findViewById(Ids.search_bar_container);
        // Needs the layout inflated by setContentView above; the null check keeps a resultsView
        // that is already assigned.
        initResultsView(searchBarContainer);

        searchBar = (SearchBarView) searchBarContainer.findViewById(Ids.search_panel);
        suggestionContainer = (ViewGroup) findViewById(Ids.search_suggestion_container);

        cancelListener = new EditModeConfigCreator(this);
        backPressedListener = new SearchBackPressedListener(this);

        // Must run before the controller is built so that setSuggestFragment below receives the
        // fragment rather than null.
        initSuggestFragment(savedInstanceState);

        searchController = new SearchContainerImpl(this, this);
        searchController.attach(this);

        searchController.setSearchBarContainer(searchBarContainer);
        searchController.setSearchBar(searchBar);
        searchController.setSuggestionContainer(suggestionContainer);
        searchController.setSuggestFragment(suggestFragment);
        searchController.setResultsContainer(resultsView);

        searchBar.setCancelOnClickListener(cancelListener);
        searchBar.setBackPressedListener(backPressedListener);

        createReceiver();

        // restoreQuery returns false when there is no saved query or it is empty, so only then is
        // the intent's query used; after recreation with a saved query the intent is not replayed.
        if (!restoreQuery(savedInstanceState)) {
            // Populate the search bar with the query if any.
            handleIntentQuery(getIntent());
        }
    }

    /**
     * After recreation the fragment manager has already re-added the fragment, so it is looked up
     * by its container id instead of created again; extraSources is a plain field that is not
     * saved, so it is reassigned on both paths.
     */
    protected void initSuggestFragment(Bundle savedInstanceState) {
        final FragmentManager fragMngr = getSupportFragmentManager();
        if (savedInstanceState == null) {
            // First-time init; create a new suggestion fragment.
            suggestFragment = new SearchVanillaActivity$AppendableSearchSuggestContentFragment();
            FragmentTransaction fragTrans = fragMngr.beginTransaction();
            fragTrans.add(Ids.search_suggestion_container, suggestFragment);
            fragTrans.commit();
            fragMngr.executePendingTransactions();

        } else {
            suggestFragment = (SearchVanillaActivity$AppendableSearchSuggestContentFragment)
                    fragMngr.findFragmentById(Ids.search_suggestion_container);
        }

        suggestFragment.extraSources = createSuggestSources();
    }

    /**
     * Reads the boolean extras "contacts" and "apps": with both true the list is
     * [ContactSearchSource, AppSearchSource] in that order, with only "apps" it is
     * [AppSearchSource], and with neither it returns null, which buildSearchSources treats as
     * nothing to append.
     */
    protected List<SearchSource> createSuggestSources() {
        final Intent intent = getIntent();
        final boolean contacts = intent.getBooleanExtra("contacts", false);
        final boolean apps = intent.getBooleanExtra("apps", false);

        if (contacts || apps) {
            List<SearchSource> sources = new ArrayList<SearchSource>();
            if (contacts) {
                sources.add(new ContactSearchSource(this));
            }
            if (apps) {
                sources.add(new AppSearchSource(this));
            }
            return sources;
        }

        return null;
    }

    @Override
    protected void onStart() {
        // The shared activity tracker is told before the superclass callback runs, and onStop
        // below does the same.
        SearchSdkManager.getInstance().getActivityTracker().onActivityStarted(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        SearchSdkManager.getInstance().getActivityTracker().onActivityStopped(this);
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the shared back stack after finishing so a later launch does not see this
        // session's history; the subclass hook runs last.
        SearchBackStack.getInstance().clear();
        onAfterFinish();
    }

    /**
     * Empty hooks for subclasses: onBeforeSetup runs at the start of onCreate after super,
     * onAfterFinish at the end of finish.
     */
    protected void onBeforeSetup() { }
    protected void onAfterFinish() { }

    /**
     * Creates the results container once; the pager and tab areas start invisible and are shown
     * only by onSearch.
     */
    protected void initResultsView(ViewGroup searchBarContainer) {
        if (null == resultsView) {
            resultsView = new VanillaResultsContainer(
                    this,
                    this,
                    getSupportFragmentManager(),
                    (ViewGroup) findViewById(Ids.search_results_container),
                    SearchSdkManager.getResultsConfig(),
                    SearchSdkManager.getTabsConfig());
            resultsView.setSearchBarContainer(searchBarContainer);

            pagerContainer = (ViewGroup) findViewById(Ids.search_pager);
            pagerContainer.setVisibility(View.INVISIBLE);

            tabContainer = (ViewGroup) findViewById(Ids.search_tab_content);
            tabContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Open the keyboard only when there is no query to show.
        if (searchBar != null && TextUtils.isEmpty(query)) {
            searchBar.showKeyboard();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location tracking runs only while the activity is resumed; onPause stops it.
        LocationTracker.getInstance().start();

        if (!NetworkUtils.isConnected(getApplicationContext())) {
            NetworkAlert.show(this);
        }

        // We will not receive any broadcasts while paused.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(localReceiver, new IntentFilter("LocalBroadcast"));
        LogUtils.d("LocalBroadcastReceiver", "Registered");
    }

    @Override
    protected void onPause() {
        LocationTracker.getInstance().stop();

        // Unregister so that no broadcasts arrive while paused.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(localReceiver);
        LogUtils.d("LocalBroadcastReceiver", "UnRegistered");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the search bar's voice controller, when both exist, before the superclass
        // teardown.
        if (this.searchBar != null) {
            final VoiceController voiceController = this.searchBar.getVoiceController();
            if (voiceController != null) {
                voiceController.destroy();
            }
        }
        super.onDestroy();
    }

    private void createReceiver() {
        localReceiver = new LocationBroadcastReceiver(this);
    }

    @Override
    public void onBottomBarVisibilityChanged(boolean showBottomBar) {

    }

    @Override
    public void onSearch(SearchContainer sender, SearchData data) {
        // Swaps the suggestions for the results: pager and tabs become visible and the suggestion
        // container leaves the layout before the data is shown.
        pagerContainer.setVisibility(View.VISIBLE);
        tabContainer.setVisibility(View.VISIBLE);
        suggestionContainer.setVisibility(View.GONE);

        resultsView.showResults(data);
    }

    /**
     * Runs the query (if there is one) which started the activity.
     *
     * @param intent The intent which started the activity.
     * @return Always true.
     */
    private boolean handleIntentQuery(Intent intent) {
        // Returns true whether or not the intent carried a "query" extra or the query ran.
        if ( intent != null && intent.hasExtra("query")) {
            this.query = intent.getStringExtra("query");
            runQuery(this.query);
        }
        return true;
    }

    /**
     * Runs the query stored in onSaveInstanceState, if one exists.
     *
     * @param savedInstanceState
     *            The saved state which was stored in onSaveInstanceState.
     * @return True if a query was restored, else false.
     */
    private boolean restoreQuery(Bundle savedInstanceState) {
        // The saved query goes through runQuery, so a stored empty string yields false and the
        // intent query is tried instead.
        if (null != savedInstanceState && savedInstanceState.containsKey("query")) {
            this.query = savedInstanceState.getString("query");
            return runQuery(this.query);
        }

        return false;
    }

    /**
     * Store the current query so that it can be restored.
     *
     * @param outState
     *            The bundle to store the most recent query.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        final SearchData data = searchController.getSearchData();
        // Only a non-empty query is stored, so restoreQuery finds the "query" key only when there
        // is text to replay.
        if (data != null && !TextUtils.isEmpty(data.getQuery())) {
            outState.putString("query", data.getQuery());
        }
    }

    /**
     * Null or empty queries are ignored and give false; otherwise the query is submitted and its
     * state marked RESTORED.
     */
    private boolean runQuery(String query) {
        if (!TextUtils.isEmpty(query)) {
            searchController.submitQuery(query);
            searchController.getQueryInfo().setState(SearchDataState.RESTORED);
            return true;
        }
        return false;
    }

    /**
     * In edit mode, back hides the keyboard, then leaves edit mode when the back stack holds a
     * previous search or finishes when it is empty; outside edit mode it always finishes.
     */
    final void handleBack() {
        if (searchController.isInEditMode()) {
            if (searchBar != null) {
                searchBar.hideKeyboard();
            }
            if (SearchBackStack.getInstance().getLast() == null) {
                // Nothing in the back stack; close.
                finish();
            } else {
                // Search result exists in back stack.
                searchController.exitEditMode(searchBar);
            }

        } else {
            // Not in edit mode; close.
            finish();
        }
    }

    /**
     * Returns the SuggestSource of the suggestion fragment, or null.
     */
    public SuggestSource getSearchSource() {
        // Delegates to the suggestion fragment, so initSuggestFragment must have run; returns null
        // when no suggest source is active.
        return suggestFragment.findSuggestSource();
    }

}
