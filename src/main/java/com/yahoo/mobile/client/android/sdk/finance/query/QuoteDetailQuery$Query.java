/*
 * Gson binding for the "query" object of the quote detail response, above results.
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
public class QuoteDetailQuery$Query {

    // Null when "results" is absent, stopping the quote detail lookup.
    @Expose
    public QuoteDetailQuery$Query$Results results;
}
