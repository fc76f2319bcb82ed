/*
 * Adds tickers to a watchlist. It receives the current watchlist, records it in the shared results
 * holder, builds a new symbol list with the given tickers in front, and saves that list in the
 * background. The save reports to watchlistSaveReceiver, while receiver hears only of a failure to
 * read the current list.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.yahoo.mobile.client.android.sdk.finance.database.DbHelper;
import com.yahoo.mobile.client.android.sdk.finance.database.SaveToDbTask;
import com.yahoo.mobile.client.android.sdk.finance.model.Watchlist;

import java.util.ArrayList;
import java.util.List;

class WatchlistAddReceiver implements DataReceiver<Watchlist> {

    final FinanceClient financeClient;

    final WatchlistResultsHolder watchlistResulstHolder;

    final List tickersToAdd;

    final DataReceiver watchlistSaveReceiver;

    final DataReceiver receiver;

    WatchlistAddReceiver(FinanceClient financeClient,
            WatchlistResultsHolder watchlistResulstHolder, List tickersToAdd,
            DataReceiver watchlistSaveReceiver, DataReceiver receiver) {
        this.financeClient = financeClient;
        this.watchlistResulstHolder = watchlistResulstHolder;
        this.tickersToAdd = tickersToAdd;
        this.watchlistSaveReceiver = watchlistSaveReceiver;
        this.receiver = receiver;
    }

    @Override
    public void didReceiveData(List<Watchlist> extracted, boolean displayLoading) {
        // The holder keeps the list as it was before the change, which a fallback receiver holding
        // the same holder delivers after a later failure.
        watchlistResulstHolder.results = extracted;
        List<String> symbols = new ArrayList<String>();
        // Only the first watchlist is used, and an empty result starts from no symbols.
        if (extracted.size() > 0) {
            Watchlist listSoFar = extracted.get(0);
            if (listSoFar.symbols != null) {
                symbols.addAll(listSoFar.symbols);
            }
        }

        for (String addedTicker : (List<String>) tickersToAdd) {
            if (!symbols.contains(addedTicker)) {
                // Inserting each ticker at 0 reverses the added tickers, so existing [X] plus [A,
                // B] gives [B, A, X]. Tickers already present, or repeated in tickersToAdd, are
                // skipped.
                symbols.add(0, addedTicker);
            }
        }

        // The new record carries only symbols.
        Watchlist news = new Watchlist();
        news.symbols = symbols;

        List<Watchlist> listToSave = new ArrayList<Watchlist>();
        listToSave.add(news);

        SaveToDbTask saveTasks = new SaveToDbTask(watchlistSaveReceiver, Watchlist.class,
                listToSave.toArray(new Watchlist[listToSave.size()]));
        DbHelper.sharedInstance.runDbTask(saveTasks, null);
    }

    @Override
    public void didFailToReceiveData() {
        if (receiver != null) {
            receiver.didFailToReceiveData();
        }
    }
}
