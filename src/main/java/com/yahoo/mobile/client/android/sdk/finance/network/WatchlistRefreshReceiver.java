/*
 * Delivers a watchlist with displayLoading forced true. On failure it reports the failure and then
 * asks the client for the watchlist again with the same receiver, passing true.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.yahoo.mobile.client.android.sdk.finance.model.Watchlist;

import java.util.List;

class WatchlistRefreshReceiver implements DataReceiver<Watchlist> {

    final FinanceClient financeClient;

    final DataReceiver receiver;

    WatchlistRefreshReceiver(FinanceClient financeClient, DataReceiver receiver) {
        this.financeClient = financeClient;
        this.receiver = receiver;
    }

    @Override
    public void
            didReceiveData(List<Watchlist> extracted, boolean displayLoading) {
        if (receiver != null) {
            receiver.didReceiveData(extracted, true);
        }
    }

    // On failure, report it and fetch the watchlist again
    @Override
    public void didFailToReceiveData() {
        if (receiver != null) {
            receiver.didFailToReceiveData();
            // The retry passes the caller's receiver directly, not this object, and happens only
            // when a receiver is set.
            financeClient.fetchWatchlist(receiver, true);
        }
    }
}
