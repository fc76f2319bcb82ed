package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

/**
 * <pre>
 *
 *  {
 *      "finance": {
 *          ...
 *      }
 *  }
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class QuoteDetailQuery$Query$Results$Item$Response {

    // Null here makes getQuoteDetail return null.
    @a_2
    public QuoteDetailQuery$Query$Results$Item$Response$Finance finance;

}
