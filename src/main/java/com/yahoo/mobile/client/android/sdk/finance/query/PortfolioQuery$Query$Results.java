/*
 * Gson binding for "results" in the portfolio response, wrapping the single item.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

/**
 * <pre>
 *
 *  {
 *      "item":{
 *          "response":{
 *              "finance":{
 *                  ...
 *              }
 *          }
 *      }
 *  }
 *
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class PortfolioQuery$Query$Results {

    // A missing "item" key leaves this null, so extract yields an empty list.
    @Expose
    public PortfolioQuery$Query$Results$Item item;

}
