/*
 * Gson binding for the "finance" wrapper of the portfolio response, leading to portfolios_service.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

/**
 * <pre>
 *
 * {
 *      "portfolios_service":{
 *          ...
 *      }
 * }
 *
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class PortfolioQuery$Query$Results$Item$Response$Finance {

    // Null when absent, which makes getPortfolioList return null rather than an empty list.
    @Expose
    public PortfolioQuery$Query$Results$Item$Response$Finance$PortfoliosService portfolios_service;

}
