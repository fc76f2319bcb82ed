package com.yahoo.mobile.client.android.sdk.finance.network;

import com.yahoo.mobile.client.android.sdk.finance.model.Watchlist;

import java.util.List;

class WatchlistQueueReceiver implements DataReceiver<Watchlist> {

    final FinanceClient financeClient;

    final DataReceiver receiver;

    WatchlistQueueReceiver(FinanceClient financeClient, DataReceiver receiver) {
        this.financeClient = financeClient;
        this.receiver = receiver;
    }

    @Override
    public void didReceiveData(List<Watchlist> extracted, boolean displayLoading) {
        // The queue advances on success and on failure alike, so a request that never answers
        // stalls every later watchlist request.
        if (receiver != null) {
            receiver.didReceiveData(extracted, displayLoading);
        }
        // We have exhausted a watchlist request, so move to next
        financeClient.watchlistRequestQueue.next();
    }

    @Override
    public void didFailToReceiveData() {
        if (receiver != null) {
            receiver.didFailToReceiveData();
        }
        // We have exhausted a watchlist request, so move to next
        financeClient.watchlistRequestQueue.next();
    }
}
