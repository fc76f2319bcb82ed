/*
 * Forwards a watchlist result with displayLoading set to true. A failure produces two calls on the
 * receiver: first the failure, then a delivery of the list currently kept in the shared results
 * holder.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.yahoo.mobile.client.android.sdk.finance.model.Watchlist;

import java.util.List;

class WatchlistFallbackReceiver implements DataReceiver<Watchlist> {

    final FinanceClient financeClient;

    final DataReceiver receiver;

    final WatchlistResultsHolder watchlistResulstHolder;

    WatchlistFallbackReceiver(FinanceClient financeClient, DataReceiver receiver,
            WatchlistResultsHolder holder) {
        this.financeClient = financeClient;
        this.receiver = receiver;
        this.watchlistResulstHolder = holder;
    }

    @Override
    public void  didReceiveData(List<Watchlist> extracted, boolean displayLoading) {
        if (receiver != null) {
            // The displayLoading argument received here is not passed on.
            receiver.didReceiveData(extracted, true);
        }
    }

    // On failure, report it and return the held results
    @Override
    public void didFailToReceiveData() {
        if (receiver != null) {
            receiver.didFailToReceiveData();
            // The holder is read only now, so any list stored in it by the add or remove receivers
            // before this failure is what gets delivered.
            receiver.didReceiveData(watchlistResulstHolder.results, true);
        }
    }
}
