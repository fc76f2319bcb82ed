/*
 * Gson binding for the "finance" wrapper of the overview response; it only points on to
 * portfolios_service.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

/**
 * <pre>
 *
 *  {
 *      "portfolios_service":{
 *          ...
 *      }
 *  }
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class PortfolioOverviewQuery$Query$Results$Item$Response$Finance {

    // A missing "portfolios_service" key leaves this null and stops the overview lookup.
    @Expose
    public PortfolioOverviewQuery$Query$Results$Item$Response$Finance$PortfoliosService portfolios_service;

}
