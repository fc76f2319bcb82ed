package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

/**
 * Nested level; null makes getMarketMover return null.
 */
public class MarketMoverQuery$ResultWrapper$Item$ResponseOuter {
    @a_2
    MarketMoverQuery$ResultWrapper$Item$ResponseOuter$ServiceResponse serviceResponse;
}
