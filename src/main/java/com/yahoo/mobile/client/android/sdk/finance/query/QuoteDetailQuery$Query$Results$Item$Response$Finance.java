/*
 * Gson binding for the "finance" wrapper of the quote detail response, leading to quote_service.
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
public class QuoteDetailQuery$Query$Results$Item$Response$Finance {

    // Null if the key is absent, which makes getQuoteDetail return null.
    @Expose
    public QuoteDetailQuery$Query$Results$Item$Response$Finance$QuoteService quote_service;

}
