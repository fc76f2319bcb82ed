package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

/**
 * <pre>
 * {
 *      "quote_service":{
 *          ...
 *      }
 * }
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class QuoteQuery$Query$Results$Item$Response$Finance {

    // Null here makes getQuotes return null.
    @a_2
    public QuoteQuery$Query$Results$Item$Response$Finance$QuoteService quote_service;

}
