/*
 * Gson binding for "source", which wraps the portfolios list used to map ids to totals.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

/**
 * <pre>
 *
 *  {
 *      "portfolios":{
 *          "portfolio":[
 *              ...
 *          ]
 *      }
 *  }
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class PortfolioQuery$PortfolioSources$Sources$Source {

    // Null if "portfolios" is missing, making getPortfolioList in PortfolioSources return null.
    @Expose
    public PortfolioQuery$PortfolioList portfolios;

}
