/*
 * Root Gson binding for the quote list response. getQuotesFromJson parses a body with a Gson built
 * from TYPE_ADAPTERS and hands off to getQuotes, which walks the query wrapper chain with null
 * checks and returns the parsed quote list unchanged. extract replaces null with an immutable
 * empty list, and extractDbParams copies that into an array.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.yahoo.mobile.client.android.sdk.finance.model.Quote;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectListTypeAdapter;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectTypeAdapter;
import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * <pre>
 *
 *  {
 *      "query":{
 *          "results":{
 *              "item":{
 *                  "response":{
 *                      "finance":{
 *                          "quote_service":{
 *                              "quotes":{
 *                                  "quote":[
 *                                      {
 *                                          ...
 *                                      },
 *                                      ...
 *                                  ]
 *                              }
 *                          }
 *                      }
 *                  }
 *              }
 *          }
 *      }
 *  }
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class QuoteQuery implements QueryExtractor<Quote> {

    // Fixed-size list registering a list adapter for Quote's array and single types.
    public static final List<ObjectTypeAdapter> TYPE_ADAPTERS =
            Arrays.asList(new ObjectTypeAdapter[]{new ObjectListTypeAdapter(Quote.ARRAY_TYPE, Quote.SINGLE_TYPE)});

    // Entry point of the wrapper chain; null when the body has no "query" key.
    @Expose
    public QuoteQuery$Query query;

    // Returns null on a parse failure, empty input or an incomplete response.
    public static List<Quote> getQuotesFromJson(String responseBodyJson) {
        try {
            // A new Gson is built on every call from the shared adapter list.
            Gson gson = QueryHelper.getGson(TYPE_ADAPTERS);
            QuoteQuery query = gson.fromJson(responseBodyJson, QuoteQuery.class);
            return query == null ? null : query.getQuotes();
        } catch (JsonSyntaxException e) {
            // Only JsonSyntaxException is caught; its message is logged before returning null.
            DebugLog.e(e.getMessage());
            return null;
        }
    }

    // Requires every link from query down to quotes; unlike QuoteDetailQuery, no data source
    // labels are applied.
    public List<Quote> getQuotes() {
        if (query != null && query.results != null && query.results.item != null && query.results.item.response != null
                && query.results.item.response.finance != null && query.results.item.response.finance.quote_service != null
                && query.results.item.response.finance.quote_service.quotes != null) {

            // May still be null when "quote" is absent; extract handles that like any other
            // missing link.
            return query.results.item.response.finance.quote_service.quotes.quote;
        } else {
            return null;
        }
    }

    @Override
    public List<Quote> extract() {
        List<Quote> result = getQuotes();
        if (result == null) {
            // Collections.emptyList is immutable, so callers must not add to this fallback list.
            result = Collections.emptyList();
        }
        return result;
    }

    @Override
    public Quote[] extractDbParams() {
        List<Quote> quotes = extract();
        // An empty result gives a zero-length Quote array.
        return quotes.toArray(new Quote[quotes.size()]);
    }
}
