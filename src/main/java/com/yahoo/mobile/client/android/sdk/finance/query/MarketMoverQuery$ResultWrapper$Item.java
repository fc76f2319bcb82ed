package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

/**
 * One market mover entry; used directly or inside each Result.
 */
public class MarketMoverQuery$ResultWrapper$Item {
    @a_2
    MarketMoverQuery$ResultWrapper$Item$ResponseOuter response;
}
