/*
 * Gson binding for "response" in the portfolio response, holding only finance.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

/**
 * <pre>
 *
 *  {
 *      "finance":{
 *          ...
 *      }
 *  }
 *
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class PortfolioQuery$Query$Results$Item$Response {

    // A missing "finance" key leaves this null and ends the portfolio lookup.
    @Expose
    public PortfolioQuery$Query$Results$Item$Response$Finance finance;

}
