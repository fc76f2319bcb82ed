/*
 * A results holder: it is given the search bar's container and the data of each search.
 */
package com.yahoo.mobile.client.share.search.ui.container;

import android.view.ViewGroup;

import com.yahoo.mobile.client.share.search.data.SearchData;

/** Shows a query's results. */
public interface ResultsContainer {
    void setSearchBarContainer(ViewGroup searchBarContainer);

    void showResults(SearchData data);
}
