package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

import java.util.List;

/**
 * Holds either a single item or a list of results; extract prefers the list.
 */
public class MarketMoverQuery$ResultWrapper {
    @a_2
    MarketMoverQuery$ResultWrapper$Item item;
    
    @a_2
    List<MarketMoverQuery$ResultWrapper$Result> results;
    
}
