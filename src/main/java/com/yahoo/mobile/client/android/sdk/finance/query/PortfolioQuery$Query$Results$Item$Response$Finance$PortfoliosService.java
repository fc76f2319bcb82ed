/*
 * Gson binding for "portfolios_service", which holds the two halves PortfolioQuery merges:
 * per-source totals and the list of portfolios.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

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

    // Optional; when null, no totals are merged and no aggregate entry is added.
    @Expose
    public PortfolioQuery$PortfolioSources portfolios_sources;

    // Optional; when null, the result holds at most the aggregate entry.
    @Expose
    public PortfolioQuery$PortfolioList portfolios;

}
