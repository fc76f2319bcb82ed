/*
 * Innermost Equity node; its package-private marketmovers field is read directly by
 * EquityQuery.getMarketMover.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.model.Equity;

public class EquityQuery$Query$Results$Item$ResponseOuter$ServiceResponse$ResponseInner {
    @Expose
    Equity marketmovers;
}
