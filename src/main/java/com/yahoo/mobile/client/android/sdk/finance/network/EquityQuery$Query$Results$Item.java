package com.yahoo.mobile.client.android.sdk.finance.network;

import com.google.c.a.a_2;

public class EquityQuery$Query$Results$Item {
    /**
     * The outer response; it may be missing.
     */
    @a_2
    EquityQuery$Query$Results$Item$ResponseOuter response;
}
