package com.yahoo.mobile.client.share.search.history;

import com.yahoo.mobile.client.share.search.data.SearchData;

import java.util.ArrayList;
import java.util.List;

/** The queries searched on the search screens, the latest last. */
public final class SearchBackStack {
    private static final SearchBackStack INSTANCE = new SearchBackStack();

    private final List<SearchData> entries = new ArrayList<SearchData>();

    private SearchBackStack() {
    }

    public static SearchBackStack getInstance() {
        return INSTANCE;
    }

    public void add(SearchData data) {
        entries.add(data);
    }

    /** The latest query, or null when none was searched. */
    public SearchData getLast() {
        return entries.isEmpty() ? null : entries.get(entries.size() - 1);
    }

    public void clear() {
        entries.clear();
    }
}
