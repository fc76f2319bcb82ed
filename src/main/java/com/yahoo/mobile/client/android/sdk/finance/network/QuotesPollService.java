/*
 * Poll service for plain quotes that sends live and cached fetches for a ticker collection to the
 * shared finance client, through one shared instance.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.yahoo.mobile.client.android.sdk.finance.model.Quote;

import java.util.Collection;

public class QuotesPollService extends PollService<Quote> {

    public static final QuotesPollService sharedInstance = new QuotesPollService();

    protected void fetch(Collection<String> tickers, DataReceiver<Quote> dataReceiver) {
        FinanceClient.sharedInstance.fetchQuotesForTickers(tickers, dataReceiver, false);
    }

    protected void fetchCached(Collection<String> tickers, DataReceiver<Quote> cachedReceiver) {
        FinanceClient.sharedInstance.fetchCachedQuotesForTickers(tickers, cachedReceiver);
    }

}
