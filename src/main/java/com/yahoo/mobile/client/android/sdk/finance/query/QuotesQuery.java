/*
 * Fetches current quotes for a set of symbols through an OAuth alias, with caching turned off.
 * Each yielded item is read as NewQuote data under response, finance and quote_service.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import android.text.TextUtils;

import com.google.gson.stream.JsonReader;
import com.yahoo.mobile.client.android.sdk.finance.model.Identifier;
import com.yahoo.mobile.client.android.sdk.finance.model.NestedObjectFinder;
import com.yahoo.mobile.client.android.sdk.finance.model.NewQuote;
import com.yahoo.mobile.client.android.sdk.finance.model.Symbol;
import com.yahoo.mobile.client.android.sdk.finance.network.FinanceClient;

import java.util.ArrayList;
import java.io.IOException;

public class QuotesQuery extends YQLQuery<NewQuote> {
    private final static Identifier[] nestedObjects = {Identifier.response, Identifier.finance, Identifier.quote_service};

    /**
     * This is kept for parse, because the constructor can only use the argument inside its call to
     * super.
     */
    private final boolean detail;

    public QuotesQuery(YQLItemReceiver<NewQuote> receiver,
            Object tag,
            Iterable<Symbol> symbols,
            boolean detail) {
        // detail picks the alias: true uses quotesdetail-v1 and false uses quotesprice-v2. The
        // symbols are joined with commas, so AAPL and MSFT become symbols=AAPL,MSFT. Both TTLs are
        // 0, so shouldCache is false.
        super(receiver, tag, 0,
                FinanceClient.sharedInstance.buildOAuthAlias(0,
                        detail ? "quotesdetail-v1" : "quotesprice-v2")
                        .appendQueryParameter("symbols", TextUtils.join(",", symbols)).build().toString(),
                0L, 0L);
        this.detail = detail;
    }

    @Override
    protected final Iterable<NewQuote> parse(JsonReader reader, long clientTimeMS) throws IOException {
        Iterable<NewQuote> quotes = null;
        if (NestedObjectFinder.begin(reader, nestedObjects)) {
            quotes = NewQuote.parse(reader, detail, clientTimeMS);
            NestedObjectFinder.end(reader, nestedObjects);
        }
        // If the path is absent, an empty list keeps the caller's loop free of nulls.
        return quotes == null ? new ArrayList<NewQuote>() : quotes;
    }

    @Override
    protected final String mockFilename() {
        return "unimplemented";
    }

}
