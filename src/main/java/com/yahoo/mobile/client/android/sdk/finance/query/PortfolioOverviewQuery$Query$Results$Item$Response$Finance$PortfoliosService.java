/*
 * Gson binding for "portfolios_service", a wrapper whose single field leads to the
 * portfolios_sources object holding the overview total.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

/**
 * <pre>
 *
 *  {
 *      "portfolios_sources":{
 *          ...
 *      }
 *  }
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class PortfolioOverviewQuery$Query$Results$Item$Response$Finance$PortfoliosService {

    // Null when the key is absent; PortfolioOverviewQuery checks this link before reading total.
    @Expose
    public PortfolioOverviewQuery$Query$Results$Item$Response$Finance$PortfoliosService$PortfoliosSources portfolios_sources;
}
