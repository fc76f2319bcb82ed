package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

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

    // Null here ends the lookup with a null result.
    @a_2
    public PortfolioOverviewQuery$Query$Results$Item$Response$Finance finance;

}
