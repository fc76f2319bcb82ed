/*
 * Requests the price history of one ticker through an OAuth-signed YQL select and caches the
 * response. Each item that the base class's iterator yields is read as Series data inside the
 * response and data__series objects.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.stream.JsonReader;
import com.yahoo.mobile.client.android.sdk.finance.model.Identifier;
import com.yahoo.mobile.client.android.sdk.finance.model.NestedObjectFinder;
import com.yahoo.mobile.client.android.sdk.finance.model.Series;
import com.yahoo.mobile.client.android.sdk.finance.model.Symbol;
import com.yahoo.mobile.client.android.sdk.finance.network.FinanceClient;

import java.util.ArrayList;
import java.io.IOException;

public class QuotesHistoryQuery extends YQLQuery<Series> {
    /**
     * This is the key path that NestedObjectFinder enters before Series.parse reads the series
     * data.
     */
    private final static Identifier[] nestedObjects = {Identifier.response, Identifier.data__series};

    public QuotesHistoryQuery(YQLItemReceiver<Series> receiver,
            Object tag,
            Symbol symbol, String range, String type) {
        // Method 0 is a Volley GET. Region and language are read from FinanceClient when the query
        // is built. The soft TTL is 10000 ms (10 s) and the hard TTL is 604800000 ms (7 days), so
        // this request is cached.
        super(receiver, tag, 0,
                FinanceClient.sharedInstance.buildOAuthQuery(0, String.format("select * from ymedia.finance.v1.quotes_history where "
                        + "ticker='%s' and range='%s' and type='%s' and region='%s' and lang='%s'",
                        symbol, range, type,
                        FinanceClient.getQueryRegion(), FinanceClient.getQueryLanguage()))
                        .build().toString(),
                10000L , 604800000L);
    }

    @Override
    protected final Iterable<Series> parse(JsonReader reader, long clientTimeMS) throws IOException {
        Iterable<Series> quotesHistory = null;
        if (NestedObjectFinder.begin(reader, nestedObjects)) {
            quotesHistory = Series.parse(reader);
            NestedObjectFinder.end(reader, nestedObjects);
        }
        // Returning an empty list instead of null lets deliverResponse loop over the result with
        // no null check.
        return quotesHistory == null ? new ArrayList<Series>() : quotesHistory;
    }

    @Override
    protected final String mockFilename() {
        return "unimplemented";
    }

}
