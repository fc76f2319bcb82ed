/*
 * Gson model of the query object, which wraps its results.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

public class WatchlistQuery$Query {
    @Expose
    public WatchlistQuery$Query$Results results;
}
