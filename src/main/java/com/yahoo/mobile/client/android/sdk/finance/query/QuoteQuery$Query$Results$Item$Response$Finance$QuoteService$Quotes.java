/*
 * Gson binding for the "quotes" object of the quote response, holding the array of quotes.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.model.Quote;

import java.util.List;

/**
 * <pre>
 *
 *  {
 *      "quote":[
 *          {
 *              "symbol":"YHOO"
 *          },
 *          ...
 *      ]
 *  }
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class QuoteQuery$Query$Results$Item$Response$Finance$QuoteService$Quotes {

    // Returned unchanged by QuoteQuery.getQuotes; null when "quote" is absent.
    @Expose
    public List<Quote> quote;

}
