package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

/**
 * Top level of the market movers response; null makes extract return null.
 */
public class MarketMoverQuery$Query {
    @a_2
    MarketMoverQuery$ResultWrapper results;
}
