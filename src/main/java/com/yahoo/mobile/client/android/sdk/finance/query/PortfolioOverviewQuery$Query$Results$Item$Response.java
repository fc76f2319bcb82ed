/*
 * Gson binding for "response", one link in the overview wrapper chain that leads to finance.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

/**
 * <pre>
 *
 *  {
 *      "finance": {
 *          ...
 *      }
 *  }
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class PortfolioOverviewQuery$Query$Results$Item$Response {

    // Null if "finance" is absent, in which case the overview lookup yields no result.
    @Expose
    public PortfolioOverviewQuery$Query$Results$Item$Response$Finance finance;

}
