/*
 * Gson binding for "sources", holding only the single source object.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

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

    // A missing "source" key leaves this null, so no per-portfolio totals are found.
    @Expose
    public PortfolioQuery$PortfolioSources$Sources$Source source;

}
