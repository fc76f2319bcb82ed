/*
 * Gson binding for "portfolios_sources", which carries the aggregate total plus a nested
 * sources.source.portfolios list. getPortfolioList reaches through that nesting so PortfolioQuery
 * can map each portfolio id to its total.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.model.Portfolio;
import com.yahoo.mobile.client.android.sdk.finance.model.Portfolio;

import java.util.List;

/**
 * <pre>
 *
 *  {
 *      "total":{
 *          "day_gain":{
 *              ...
 *          }
 *      },
 *      "sources":{
 *          ...
 *      }
 *  }
 * </pre>
 *
 */

@SuppressWarnings({"CanBeFinal", "unused"})
public class PortfolioQuery$PortfolioSources {

    // Aggregate across portfolios; PortfolioQuery turns it into a synthetic entry placed first.
    @Expose
    public Portfolio.PortfolioTotal total;

    @Expose
    public PortfolioQuery$PortfolioSources$Sources sources;

    // Returns null if sources, source or portfolios is missing; the returned list itself may also
    // be null.
    public List<Portfolio> getPortfolioList() {
        if (sources != null && sources.source != null && sources.source.portfolios != null) {
            return sources.source.portfolios.portfolio;
        } else {
            return null;
        }
    }

}
