package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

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

    // Checked for null before descending further.
    @a_2
    public PortfolioOverviewQuery$Query$Results$Item$Response$Finance$PortfoliosService portfolios_service;

}
