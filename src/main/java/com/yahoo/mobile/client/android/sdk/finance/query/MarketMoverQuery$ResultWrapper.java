/*
 * Holds a single item or a results list; extract uses item only when results is null.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MarketMoverQuery$ResultWrapper {
    @Expose
    MarketMoverQuery$ResultWrapper$Item item;
    
    @Expose
    List<MarketMoverQuery$ResultWrapper$Result> results;
    
}
