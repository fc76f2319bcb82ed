/*
 * Gson binding for one results item, holding its response object.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.google.gson.annotations.Expose;

public class EquityQuery$Query$Results$Item {
    @Expose
    EquityQuery$Query$Results$Item$ResponseOuter response;
}
