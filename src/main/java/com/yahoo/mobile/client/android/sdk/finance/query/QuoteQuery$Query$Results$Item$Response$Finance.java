/*
 * Gson binding for the "finance" wrapper of the quote response, leading to quote_service.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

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

    // A missing "quote_service" key leaves this null and ends the lookup.
    @Expose
    public QuoteQuery$Query$Results$Item$Response$Finance$QuoteService quote_service;

}
