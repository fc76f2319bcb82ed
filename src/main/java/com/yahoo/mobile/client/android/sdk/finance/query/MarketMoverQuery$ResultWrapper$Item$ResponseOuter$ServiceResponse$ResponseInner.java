package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;
import com.yahoo.mobile.client.android.sdk.finance.model.MarketMover;

/**
 * Innermost level holding the MarketMover value.
 */
public class MarketMoverQuery$ResultWrapper$Item$ResponseOuter$ServiceResponse$ResponseInner {
    @a_2
    MarketMover marketmovers;
}
