/*
 * Gson binding for "item" in the quote detail response, wrapping response.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

/**
 * <pre>
 *
 *  {
 *      "response": {
 *          ...
 *      }
 *  }
 *
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class QuoteDetailQuery$Query$Results$Item {

    // Null when "response" is absent; getQuoteDetail then returns null.
    @Expose
    public QuoteDetailQuery$Query$Results$Item$Response response;

}
