/*
 * Tracks whether the search screen is editing a query or showing results. Typing switches to edit
 * mode and feeds the trimmed text to the suggest fragment. Submitting from the keyboard records a
 * new query on the back stack. That query, or the last one restored by exitEditMode, goes through
 * showQuery, which sets the field's text, hides the keyboard and tells the listener.
 */
package com.yahoo.mobile.client.share.search.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.yahoo.mobile.client.share.search.data.SearchData;
import com.yahoo.mobile.client.share.search.history.SearchBackStack;
import com.yahoo.mobile.client.share.search.ui.SearchBarView;
import com.yahoo.mobile.client.share.search.ui.container.ResultsContainer;
import com.yahoo.mobile.client.share.search.ui.container.SearchContainer;
import com.yahoo.mobile.client.share.search.ui.container.SearchContainerListener;
import com.yahoo.mobile.client.share.search.ui.contentfragment.SearchSuggestContentFragment;

/**
 * The search screen's container: the screen is in edit mode while the query is typed, with the
 * suggestions shown; a submitted query goes on the back stack and to the listener.
 */
class SearchContainerImpl implements SearchContainer, TextWatcher, TextView.OnEditorActionListener {
    private final SearchContainerListener listener;
    private ViewGroup searchBarContainer;
    private SearchBarView searchBar;
    private ViewGroup suggestionContainer;
    private SearchSuggestContentFragment suggestFragment;
    private SearchData data;
    /**
     * Starts true: the screen opens with the query field being edited.
     */
    private boolean editMode = true;
    /**
     * True only while showQuery sets the field's text, so that programmatic change is not taken as
     * typing.
     */
    private boolean settingText;

    SearchContainerImpl(Context context, SearchContainerListener listener) {
        this.listener = listener;
    }

    @Override
    public void attach(Activity activity) {
        // The suggestions stay above the keyboard.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void setSearchBarContainer(ViewGroup searchBarContainer) {
        this.searchBarContainer = searchBarContainer;
    }

    @Override
    public void setSearchBar(SearchBarView searchBar) {
        this.searchBar = searchBar;
        // This object both watches the field's text and handles its keyboard action.
        searchBar.getSearchText().addTextChangedListener(this);
        searchBar.getSearchText().setOnEditorActionListener(this);
    }

    @Override
    public void setSuggestionContainer(ViewGroup suggestionContainer) {
        this.suggestionContainer = suggestionContainer;
    }

    @Override
    public void setSuggestFragment(SearchSuggestContentFragment suggestFragment) {
        this.suggestFragment = suggestFragment;
        // Gives the fragment a reference back to this container.
        suggestFragment.setSearchContainer(this);
    }

    /**
     * Passes the current searchBarContainer along, so setSearchBarContainer must be called before
     * this; otherwise the results container gets null.
     */
    @Override
    public void setResultsContainer(ResultsContainer resultsContainer) {
        resultsContainer.setSearchBarContainer(searchBarContainer);
    }

    @Override
    public void submitQuery(String query) {
        // Each submit adds a new entry to the back stack, even if the query repeats the last one.
        data = new SearchData(query);
        SearchBackStack.getInstance().add(data);
        showQuery(data);
    }

    private void showQuery(SearchData shown) {
        // Without this guard, afterTextChanged would turn edit mode back on and show the
        // suggestions for the text just set.
        settingText = true;
        searchBar.getSearchText().setText(shown.getQuery());
        settingText = false;
        editMode = false;
        searchBar.hideKeyboard();
        // Focus moves to the bar's container, away from the field, once the keyboard is hidden.
        searchBarContainer.requestFocus();
        listener.onSearch(this, shown);
    }

    @Override
    public SearchData getSearchData() {
        return data;
    }

    @Override
    public SearchData getQueryInfo() {
        return data;
    }

    @Override
    public boolean isInEditMode() {
        return editMode;
    }

    @Override
    public void exitEditMode(SearchBarView searchBar) {
        // Requires at least one searched query: with an empty back stack getLast is null, and
        // showQuery throws on it.
        data = SearchBackStack.getInstance().getLast();
        showQuery(data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (settingText) {
            return;
        }
        // Any typed change, including clearing the field, re-enters edit mode and shows the
        // suggestions.
        editMode = true;
        suggestionContainer.setVisibility(View.VISIBLE);
        suggestFragment.setQuery(s.toString().trim());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String query = v.getText().toString().trim();
        // Only the search action with non-blank text submits. For "  " the trimmed query is empty,
        // so false lets the default action handling run.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && query.length() > 0) {
            submitQuery(query);
            return true;
        }
        return false;
    }
}
