/*
 * Gson binding for "quote_service" in the quote detail response, holding the quotes plus the data
 * source table used to label them.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

/**
 * <pre>
 *
 *  {
 *      "quotes":{
 *          "quote": [
 *              ...
 *          ]
 *      }
 *  }
 * </pre>
 *
 */

@SuppressWarnings({"CanBeFinal", "unused"})
public class QuoteDetailQuery$Query$Results$Item$Response$Finance$QuoteService {

    // Required by getQuoteDetail; when null, the whole lookup returns null.
    @Expose
    public QuoteDetailQuery$Query$Results$Item$Response$Finance$QuoteService$Quotes quotes;

    // Optional; when null, quotes keep their parsed data_source values.
    @Expose
    public QuoteDetailQuery$Query$Results$Item$Response$Finance$QuoteService$DataSources data_sources;
}
