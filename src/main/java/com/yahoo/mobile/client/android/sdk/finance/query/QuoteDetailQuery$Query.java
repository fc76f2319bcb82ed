package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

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

    // Null here makes getQuoteDetail return null.
    @a_2
    public QuoteDetailQuery$Query$Results results;
}
