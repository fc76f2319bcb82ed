package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

/**
 * <pre>
 *
 *  {
 *      "portfolios_sources":{
 *          ...
 *      },
 *      "portfolios":{
 *          ...
 *      }
 *  }
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class PortfolioQuery$Query$Results$Item$Response$Finance$PortfoliosService {

    // Optional; when absent, no total entry is added and no totals are matched.
    @a_2
    public PortfolioQuery$PortfolioSources portfolios_sources;

    // Optional; when absent, the result holds at most the total entry.
    @a_2
    public PortfolioQuery$PortfolioList portfolios;

}
