package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

/**
 * <pre>
 *
 *  {
 *      "response":{
 *          ...
 *      }
 *  }
 *
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class QuoteQuery$Query$Results$Item {

    // Null here makes getQuotes return null.
    @a_2
    public QuoteQuery$Query$Results$Item$Response response;

}
