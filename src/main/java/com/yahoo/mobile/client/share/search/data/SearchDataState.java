package com.yahoo.mobile.client.share.search.data;

/** Where a query came from: typed by the user, or restored from the screen's intent or state. */
public enum SearchDataState {
    TYPED,
    RESTORED
}
