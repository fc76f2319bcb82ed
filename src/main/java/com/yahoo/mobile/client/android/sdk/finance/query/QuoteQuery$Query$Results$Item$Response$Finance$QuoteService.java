package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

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

    // Null here makes getQuotes return null.
    @a_2
    public QuoteQuery$Query$Results$Item$Response$Finance$QuoteService$Quotes quotes;
}
