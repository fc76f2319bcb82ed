/*
 * Nesting level from serviceResponse to the inner response holding the Equity.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

public class EquityQuery$Query$Results$Item$ResponseOuter$ServiceResponse {
    @Expose
    EquityQuery$Query$Results$Item$ResponseOuter$ServiceResponse$ResponseInner response;
}
