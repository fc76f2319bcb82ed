package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;
import com.yahoo.mobile.client.android.sdk.finance.model.QuoteDetail;

import java.util.List;

/**
 * <pre>
 *
 *  {
 *      "quote":[
 *          {
 *              "symbol":"EAD.MC"
 *          },
 *          ...
 *      ]
 *  }
 * </pre>
 *
 */

@SuppressWarnings({"CanBeFinal", "unused"})
public class QuoteDetailQuery$Query$Results$Item$Response$Finance$QuoteService$Quotes {

    // May be null when the key is absent even though "quotes" exists.
    @a_2
    public List<QuoteDetail> quote;
}
