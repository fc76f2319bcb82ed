/*
 * Gson binding for "response" in the quote response, holding only finance.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

/**
 * <pre>
 *
 *  {
 *      "finance":{
 *          ...
 *      }
 *  }
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class QuoteQuery$Query$Results$Item$Response {

    // Null if "finance" is absent; getQuotes then returns null.
    @Expose
    public QuoteQuery$Query$Results$Item$Response$Finance finance;

}
