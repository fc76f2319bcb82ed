/*
 * Passes a watchlist result through with displayLoading forced true. On failure it reports the
 * failure and then delivers the results held in the shared holder, so the receiver gets two
 * callbacks in that order.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.yahoo.mobile.client.android.sdk.finance.model.Watchlist;

import java.util.List;

class WatchlistCachedFallbackReceiver implements DataReceiver<Watchlist> {

    final FinanceClient financeClient;

    final DataReceiver receiver;

    final WatchlistResultsHolder watchlistResulstHolder;

    WatchlistCachedFallbackReceiver(FinanceClient financeClient, DataReceiver receiver,
            WatchlistResultsHolder holder) {
        this.financeClient = financeClient;
        this.receiver = receiver;
        this.watchlistResulstHolder = holder;
    }

    @Override
    public void  didReceiveData(List<Watchlist> extracted, boolean displayLoading) {
        if (receiver != null) {
            // The incoming displayLoading is ignored.
            receiver.didReceiveData(extracted, true);
        }
    }

    // On failure, report it and return the last held results
    @Override
    public void didFailToReceiveData() {
        if (receiver != null) {
            receiver.didFailToReceiveData();
            // The holder is read at failure time, so this gives the latest list that a
            // WatchlistAddReceiver or WatchlistRemoveReceiver stored in the same holder.
            receiver.didReceiveData(watchlistResulstHolder.results, true);
        }
    }
}
