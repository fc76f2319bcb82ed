/*
 * Gson binding for the "quotes" object of the quote detail response, holding the array of quote
 * details.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;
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

    // The list getQuoteDetail returns after filling in data_source labels; null when "quote" is
    // absent.
    @Expose
    public List<QuoteDetail> quote;
}
