/*
 * Gson binding for the "query" object of the portfolio response, one level above results.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

/**
 * <pre>
 *
 *  {
 *      "results":{
 *          "item":{
 *              "response":{
 *                  "finance":{
 *                      ...
 *                  }
 *              }
 *          }
 *      }
 *  }
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class PortfolioQuery$Query {

    // Null when "results" is absent; every such missing link makes getPortfolioList return null.
    @Expose
    public PortfolioQuery$Query$Results results;

}
