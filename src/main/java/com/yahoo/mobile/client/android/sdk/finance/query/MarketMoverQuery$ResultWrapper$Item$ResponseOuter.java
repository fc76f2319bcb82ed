/*
 * Nesting level from the item's response to serviceResponse in a market mover reply.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

public class MarketMoverQuery$ResultWrapper$Item$ResponseOuter {
    @Expose
    MarketMoverQuery$ResultWrapper$Item$ResponseOuter$ServiceResponse serviceResponse;
}
