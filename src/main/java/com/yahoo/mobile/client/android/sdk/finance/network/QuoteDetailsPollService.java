/*
 * Poll service for quote details that sends both live and cached fetches for a ticker collection
 * to the shared finance client, through one shared instance.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.yahoo.mobile.client.android.sdk.finance.model.QuoteDetail;

import java.util.Collection;

public class QuoteDetailsPollService extends PollService<QuoteDetail> {

    /**
     * Single shared instance; both fetch methods use the shared client, so all callers share its
     * cache.
     */
    public static final QuoteDetailsPollService sharedInstance = new QuoteDetailsPollService();

    protected void fetch(Collection<String> tickers, DataReceiver<QuoteDetail> dataReceiver) {
        FinanceClient.sharedInstance.fetchQuoteDetailsForTickers(tickers, dataReceiver, false);
    };

    protected void fetchCached(Collection<String> tickers, DataReceiver<QuoteDetail> cachedReceiver) {
        FinanceClient.sharedInstance.fetchCachedQuoteDetailsForTickers(tickers, cachedReceiver);
    };

}
