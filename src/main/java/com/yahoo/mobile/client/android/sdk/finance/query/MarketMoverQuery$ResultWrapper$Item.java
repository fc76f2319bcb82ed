/*
 * Item node passed to MarketMoverQuery.getMarketMover, which walks it down to marketmovers.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

public class MarketMoverQuery$ResultWrapper$Item {
    @Expose
    MarketMoverQuery$ResultWrapper$Item$ResponseOuter response;
}
