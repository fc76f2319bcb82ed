package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

/**
 * Nested equity level; null makes getMarketMover return null.
 */
public class EquityQuery$Query$Results$Item$ResponseOuter {
    @a_2
    EquityQuery$Query$Results$Item$ResponseOuter$ServiceResponse serviceResponse;
}
