/*
 * Removes tickers from a watchlist, mirroring the add receiver. It stores the fetched watchlist in
 * the shared holder, removes the given tickers from the first list's symbols, and saves the result
 * in the background, reporting to watchlistSaveReceiver. receiver hears only of a failure to read
 * the current list.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.yahoo.mobile.client.android.sdk.finance.database.DbHelper;
import com.yahoo.mobile.client.android.sdk.finance.database.SaveToDbTask;
import com.yahoo.mobile.client.android.sdk.finance.model.Watchlist;

import java.util.ArrayList;
import java.util.List;

class WatchlistRemoveReceiver implements DataReceiver<Watchlist> {

    final FinanceClient financeClient;

    final WatchlistResultsHolder watchlistResulstHolder;

    final List tickersToRemove;

    final DataReceiver watchlistSaveReceiver;

    final DataReceiver receiver;

    WatchlistRemoveReceiver(FinanceClient financeClient,
            WatchlistResultsHolder watchlistResulstHolder, List tickersToRemove,
            DataReceiver watchlistSaveReceiver, DataReceiver receiver) {
        this.financeClient = financeClient;
        this.watchlistResulstHolder = watchlistResulstHolder;
        this.tickersToRemove = tickersToRemove;
        this.watchlistSaveReceiver = watchlistSaveReceiver;
        this.receiver = receiver;
    }

    @Override
    public void didReceiveData(List<Watchlist> extracted, boolean displayLoading) {
        // The list is kept before the change so fallback receivers sharing this holder can return
        // the old watchlist.
        watchlistResulstHolder.results = extracted;

        List<String> symbols = new ArrayList<String>();
        // Only the first watchlist counts. An empty result yields an empty symbol list, which is
        // still saved.
        if (extracted.size() > 0) {
            Watchlist listSoFar = extracted.get(0);
            if (listSoFar.symbols != null) {
                symbols.addAll(listSoFar.symbols);
            }
        }

        // removeAll drops every occurrence of each ticker and keeps the rest in order: [X, A, Y,
        // A] minus [A] gives [X, Y]. Tickers that are not present are ignored.
        symbols.removeAll(tickersToRemove);

        // Only symbols is set on the saved record.
        Watchlist old = new Watchlist();
        old.symbols = symbols;

        List<Watchlist> listToSave = new ArrayList<Watchlist>();
        listToSave.add(old);

        SaveToDbTask saveTasks = new SaveToDbTask<Watchlist>(watchlistSaveReceiver,
                Watchlist.class, listToSave.toArray(new Watchlist[listToSave.size()]));
        DbHelper.sharedInstance.runDbTask(saveTasks, null);
    }

    @Override
    public void didFailToReceiveData() {
        if (receiver != null) {
            receiver.didFailToReceiveData();
        }
    }
}
