/*
 * Innermost node whose marketmovers value MarketMoverQuery.getMarketMover returns when every level
 * above it is present.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.model.MarketMover;

public class MarketMoverQuery$ResultWrapper$Item$ResponseOuter$ServiceResponse$ResponseInner {
    @Expose
    MarketMover marketmovers;
}
