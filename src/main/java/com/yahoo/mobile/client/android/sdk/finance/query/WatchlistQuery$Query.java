package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

/**
 * Holds the results object found under the top-level query.
 */
public class WatchlistQuery$Query {
    @a_2
    public WatchlistQuery$Query$Results results;
}
