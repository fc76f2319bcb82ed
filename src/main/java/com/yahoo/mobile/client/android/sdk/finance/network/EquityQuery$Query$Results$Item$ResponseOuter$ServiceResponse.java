package com.yahoo.mobile.client.android.sdk.finance.network;

import com.google.c.a.a_2;

public class EquityQuery$Query$Results$Item$ResponseOuter$ServiceResponse {
    /**
     * Null when the service response has no inner body.
     */
    @a_2
    EquityQuery$Query$Results$Item$ResponseOuter$ServiceResponse$ResponseInner response;
}
