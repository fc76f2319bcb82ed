/*
 * Root Gson binding for the quote detail response plus the step that labels each quote with its
 * data source. getQuoteDetailFromJson builds a Gson from TYPE_ADAPTERS through QueryHelper, parses
 * the body and calls getQuoteDetail. That method maps data source ids to their text, copies the
 * matching text into each quote and returns the quote list. extract and extractDbParams turn a
 * null result into an empty list and then an array.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.yahoo.mobile.client.android.sdk.finance.model.QuoteDetail;
import com.yahoo.mobile.client.android.sdk.finance.model.QuoteDetailDataSource;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectListTypeAdapter;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectTypeAdapter;
import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 *                                          ... ...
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
public class QuoteDetailQuery implements QueryExtractor<QuoteDetail> {

    // Fixed-size list registering list adapters for both QuoteDetail and QuoteDetailDataSource,
    // since both appear as arrays in this response.
    public static final List<ObjectTypeAdapter> TYPE_ADAPTERS =
            Arrays.asList(new ObjectTypeAdapter[]{
                    new ObjectListTypeAdapter(QuoteDetail.ARRAY_TYPE, QuoteDetail.SINGLE_TYPE),
                    new ObjectListTypeAdapter(QuoteDetailDataSource.ARRAY_TYPE, QuoteDetailDataSource.SINGLE_TYPE)
            });

    // Entry point of the wrapper chain; null when the body has no "query" key.
    @Expose
    public QuoteDetailQuery$Query query;

    // Returns null when the JSON is malformed, after logging the JsonSyntaxException message, or
    // when the path down to quotes is incomplete.
    public static List<QuoteDetail> getQuoteDetailFromJson(String responseBodyJson) {
        try {
            // A new Gson is created on every call from the shared adapter list.
            Gson gson = QueryHelper.getGson(TYPE_ADAPTERS);
            // An empty input can parse to null, in which case null is returned.
            QuoteDetailQuery query = gson.fromJson(responseBodyJson, QuoteDetailQuery.class);
            return query == null ? null : query.getQuoteDetail();
        } catch (JsonSyntaxException e) {
            DebugLog.e(e.getMessage());
            return null;
        }
    }

    public List<QuoteDetail> getQuoteDetail() {

        // Only the chain down to quotes is required; data_sources is optional and checked
        // separately below.
        if (query != null && query.results != null && query.results.item != null && query.results.item.response != null
                && query.results.item.response.finance != null && query.results.item.response.finance.quote_service != null
                && query.results.item.response.finance.quote_service.quotes != null) {

            // Keyed by Object to accept whatever type the id fields have; a lookup hits only when
            // equals holds, e.g. an Integer 1 never equals a Long 1.
            Map<Object, String> dataSources = new HashMap<Object, String>();

            if (query.results.item.response.finance.quote_service.data_sources != null) {
                List<QuoteDetailDataSource> list = query.results.item.response.finance.quote_service.data_sources.data_source;
                if (list != null) {
                    for (QuoteDetailDataSource dataSource: list) {
                        // A later entry with the same id overwrites the earlier text; a stored
                        // null text is treated below as no match.
                        dataSources.put(dataSource.id, dataSource.text);
                    }
                }
            }

            if (query.results.item.response.finance.quote_service.quotes.quote != null) {
                for (QuoteDetail quoteDetail: query.results.item.response.finance.quote_service.quotes.quote) {
                    // Quotes without a price or a price data source keep their existing
                    // data_source value.
                    if (quoteDetail.price != null && quoteDetail.price.data_source != null) {
                        String dataSourceText = dataSources.get(quoteDetail.price.data_source);
                        // Unknown ids leave data_source unchanged; e.g. sources {1: T} give a
                        // quote with price.data_source 1 the label T, while one with 2 keeps its
                        // parsed value.
                        if (dataSourceText != null) {
                            quoteDetail.data_source = dataSourceText;
                        }
                    }
                }
            }
            // Returns the parsed list itself with quotes changed in place; it is null if "quote"
            // was absent even though the wrapper chain exists.
            return query.results.item.response.finance.quote_service.quotes.quote;

        } else {
            // Any missing wrapper link lands here, which extract turns into an empty list.
            return null;
        }
    }

    @Override
    public List<QuoteDetail> extract() {
        List<QuoteDetail> result = getQuoteDetail();
        if (result == null) {
            // Collections.emptyList is immutable, so callers must not add to this fallback list.
            result = Collections.emptyList();
        }
        return result;
    }

    @Override
    public QuoteDetail[] extractDbParams() {
        // An empty result gives a zero-length QuoteDetail array.
        List<QuoteDetail> quotes = extract();
        return quotes.toArray(new QuoteDetail[quotes.size()]);
    }
}
