package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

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

    // Source of the per-portfolio totals read by PortfolioSources.getPortfolioList.
    @a_2
    public PortfolioQuery$PortfolioList portfolios;

}
