/*
 * Gson binding for "item" in the overview response, holding only the nested response object.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

/**
 * <pre>
 *
 *  {
 *      "response": {
 *          ...
 *      }
 *  }
 *
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class PortfolioOverviewQuery$Query$Results$Item {

    // Null when "response" is missing; PortfolioOverviewQuery treats that as no overview.
    @Expose
    public PortfolioOverviewQuery$Query$Results$Item$Response response;

}
