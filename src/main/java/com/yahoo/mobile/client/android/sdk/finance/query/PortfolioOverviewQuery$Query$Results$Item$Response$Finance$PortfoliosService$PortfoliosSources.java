/*
 * Gson binding for the innermost "portfolios_sources" object of the portfolio overview response;
 * it only carries the aggregate total.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.model.PortfolioOverview;

/**
 * <pre>
 *
 *  {
 *      "total": {
 *          "portfolio_id": "tskp##-300",
 *          ... ...
 *      }
 *  }
 * </pre>
 *
 */

@SuppressWarnings({"CanBeFinal", "unused"})
public class PortfolioOverviewQuery$Query$Results$Item$Response$Finance$PortfoliosService$PortfoliosSources {

    // Null when "total" is absent, which makes PortfolioOverviewQuery.getPortfolioOverview return
    // null.
    @Expose
    public PortfolioOverview total;
}
