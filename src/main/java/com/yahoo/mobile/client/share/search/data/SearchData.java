package com.yahoo.mobile.client.share.search.data;

/** One query that was searched, and where it came from. */
public class SearchData {
    private final String query;
    private SearchDataState state = SearchDataState.TYPED;

    public SearchData(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public void setState(SearchDataState state) {
        this.state = state;
    }
}
