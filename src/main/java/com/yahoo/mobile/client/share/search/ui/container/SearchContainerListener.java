package com.yahoo.mobile.client.share.search.ui.container;

import com.yahoo.mobile.client.share.search.data.SearchData;

/** Told of the searches that a search container runs and of its bottom bar. */
public interface SearchContainerListener {
    void onBottomBarVisibilityChanged(boolean showBottomBar);

    void onSearch(SearchContainer sender, SearchData data);
}
