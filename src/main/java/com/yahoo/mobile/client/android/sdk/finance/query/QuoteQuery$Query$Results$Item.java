/*
 * Gson binding for "item" in the quote response, wrapping response.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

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

    // A missing "response" key leaves this null, so extract gives an empty list.
    @Expose
    public QuoteQuery$Query$Results$Item$Response response;

}
