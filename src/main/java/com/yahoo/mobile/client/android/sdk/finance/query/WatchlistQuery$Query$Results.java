package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;
import com.yahoo.mobile.client.android.sdk.finance.model.Watchlist;

import java.util.List;

/**
 * Holds the result list found under query.results.
 */
public class WatchlistQuery$Query$Results {
    @a_2
    public List<Watchlist> result;
}
