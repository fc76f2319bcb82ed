/*
 * Gson binding for the "query" object of the quote response, above results.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

/**
 * <pre>
 *
 *  {
 *      "results":{
 *          ...
 *      }
 *  }
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class QuoteQuery$Query {

    // Null if "results" is absent; getQuotes returns null.
    @Expose
    public QuoteQuery$Query$Results results;

}
