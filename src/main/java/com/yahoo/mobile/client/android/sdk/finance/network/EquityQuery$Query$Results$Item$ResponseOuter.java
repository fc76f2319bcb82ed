/*
 * Gson binding for the outer response object, which nests the serviceResponse level beneath it.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.google.gson.annotations.Expose;

public class EquityQuery$Query$Results$Item$ResponseOuter {
    @Expose
    EquityQuery$Query$Results$Item$ResponseOuter$ServiceResponse serviceResponse;
}
