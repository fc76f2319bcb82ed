package com.yahoo.mobile.client.share.search.ui.container;

import android.app.Activity;
import android.view.ViewGroup;

import com.yahoo.mobile.client.share.search.data.SearchData;
import com.yahoo.mobile.client.share.search.ui.SearchBarView;
import com.yahoo.mobile.client.share.search.ui.contentfragment.SearchSuggestContentFragment;

/**
 * Joins a search screen's bar, suggestions and results: typing edits the query and shows
 * suggestions; a submitted query is searched and its results shown.
 */
public interface SearchContainer {
    void attach(Activity activity);

    void setSearchBarContainer(ViewGroup searchBarContainer);

    void setSearchBar(SearchBarView searchBar);

    void setSuggestionContainer(ViewGroup suggestionContainer);

    void setSuggestFragment(SearchSuggestContentFragment suggestFragment);

    void setResultsContainer(ResultsContainer resultsContainer);

    void submitQuery(String query);

    SearchData getSearchData();

    SearchData getQueryInfo();

    boolean isInEditMode();

    void exitEditMode(SearchBarView searchBar);
}
