/*
 * Gson binding for "quote_service" in the quote response, holding only the quotes object.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

/**
 * <pre>
 *
 *  {
 *      "quotes":{
 *          ...
 *      }
 *  }
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class QuoteQuery$Query$Results$Item$Response$Finance$QuoteService {

    // Null when absent, which makes getQuotes return null.
    @Expose
    public QuoteQuery$Query$Results$Item$Response$Finance$QuoteService$Quotes quotes;
}
