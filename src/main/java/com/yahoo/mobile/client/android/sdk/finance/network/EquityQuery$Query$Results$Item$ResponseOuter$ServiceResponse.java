/*
 * Gson binding for the serviceResponse object, whose response key holds the market movers level.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.google.gson.annotations.Expose;

public class EquityQuery$Query$Results$Item$ResponseOuter$ServiceResponse {
    @Expose
    EquityQuery$Query$Results$Item$ResponseOuter$ServiceResponse$ResponseInner response;
}
