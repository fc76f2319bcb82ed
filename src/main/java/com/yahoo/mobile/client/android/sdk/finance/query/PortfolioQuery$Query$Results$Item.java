/*
 * Gson binding for "item" in the portfolio response, wrapping the response object.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

/**
 * <pre>
 *
 *  {
 *      "response":{
 *          "finance":{
 *              ...
 *          }
 *      }
 *  }
 *
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class PortfolioQuery$Query$Results$Item {

    // Null if "response" is absent; getPortfolioList then returns null.
    @Expose
    public PortfolioQuery$Query$Results$Item$Response response;

}
