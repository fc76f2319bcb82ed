/*
 * Starts a watchlist query once a preceding request succeeds. The Void response carries nothing
 * and serves only as a signal. The query uses the stored builder and params, sends results to
 * watchlistDataReceiver and also passes receiver. It passes on shouldFetchDb and the watchlist's
 * database params.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.android.volley.Response;
import com.yahoo.mobile.client.android.sdk.finance.model.Watchlist;
import com.yahoo.mobile.client.android.sdk.finance.query.WatchlistQuery;

import java.util.Map;

class WatchlistFetchListener implements Response.Listener<Void> {

    final FinanceClient financeClient;

    final UrlQueryBuilder queryBuilder;

    final Map urlParams;

    final DataReceiver watchlistDataReceiver;

    final DataReceiver receiver;

    final boolean shouldFetchDb;

    WatchlistFetchListener(FinanceClient financeClient, UrlQueryBuilder queryBuilder,
            Map urlParams, DataReceiver watchlistDataReceiver, DataReceiver receiver,
            boolean shouldFetchDb) {
        this.financeClient = financeClient;
        this.queryBuilder = queryBuilder;
        this.urlParams = urlParams;
        this.watchlistDataReceiver = watchlistDataReceiver;
        this.receiver = receiver;
        this.shouldFetchDb = shouldFetchDb;
    }

    @Override
    public void onResponse(Void unused) {
        // If the preceding request fails, Volley calls its error listener instead of this method,
        // so no watchlist query is made.
        financeClient.fetchQuery(queryBuilder, urlParams, Watchlist.class, WatchlistQuery.class,
                WatchlistQuery.TYPE_ADAPTERS, watchlistDataReceiver, receiver, shouldFetchDb,
                Watchlist.queryDbParams());
    }
}
