/*
 * Gson binding for an object holding a "portfolio" array; it is reused both under
 * portfolios_service and under sources.source.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.model.Portfolio;

import java.util.List;

/**
 * <pre>
 *
 *  {
 *      "portfolio":[
 *          {
 *              "id":...,
 *              "total":{
 *                  ...
 *              },
 *              ...
 *          }
 *      ]
 *  }
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class PortfolioQuery$PortfolioList {

    // Null when the key is absent; both PortfolioQuery and PortfolioSources check for that before
    // iterating.
    @Expose
    public List<Portfolio> portfolio;

}
