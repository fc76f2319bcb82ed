package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

/**
 * <pre>
 *
 *  {
 *      "response":{
 *          "finance":{
 *              ...
 *          }
 *      }
 *  }
 *
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class PortfolioQuery$Query$Results$Item {

    // The portfolio lookup returns null when this is absent.
    @a_2
    public PortfolioQuery$Query$Results$Item$Response response;

}
