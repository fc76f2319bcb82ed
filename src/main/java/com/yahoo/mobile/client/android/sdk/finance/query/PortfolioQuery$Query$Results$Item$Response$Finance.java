package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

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

    // The portfolio lookup returns null when this is absent.
    @a_2
    public PortfolioQuery$Query$Results$Item$Response$Finance$PortfoliosService portfolios_service;

}
