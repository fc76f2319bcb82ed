package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

/**
 * <pre>
 *
 *  {
 *      "source":{
 *          ...
 *      }
 *  }
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class PortfolioQuery$PortfolioSources$Sources {

    // Null here makes getPortfolioList return null.
    @a_2
    public PortfolioQuery$PortfolioSources$Sources$Source source;

}
