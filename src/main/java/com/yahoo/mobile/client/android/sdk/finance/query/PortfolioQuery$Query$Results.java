package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

/**
 * <pre>
 *
 *  {
 *      "item":{
 *          "response":{
 *              "finance":{
 *                  ...
 *              }
 *          }
 *      }
 *  }
 *
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class PortfolioQuery$Query$Results {

    // The portfolio lookup returns null when this is absent.
    @a_2
    public PortfolioQuery$Query$Results$Item item;

}
