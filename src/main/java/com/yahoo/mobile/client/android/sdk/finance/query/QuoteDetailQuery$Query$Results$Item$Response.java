/*
 * Gson binding for "response" in the quote detail response, holding only finance.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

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

    // A missing "finance" key leaves this null and ends the lookup.
    @Expose
    public QuoteDetailQuery$Query$Results$Item$Response$Finance finance;

}
