/*
 * Innermost JSON level of the equity query, whose marketmovers field holds the parsed Equity.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.model.Equity;

public class EquityQuery$Query$Results$Item$ResponseOuter$ServiceResponse$ResponseInner {
    @Expose
    Equity marketmovers;
}
