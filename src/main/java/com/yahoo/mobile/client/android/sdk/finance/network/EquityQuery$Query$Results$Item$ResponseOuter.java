package com.yahoo.mobile.client.android.sdk.finance.network;

import com.google.c.a.a_2;

public class EquityQuery$Query$Results$Item$ResponseOuter {
    /**
     * Checked for null before extracting data.
     */
    @a_2
    EquityQuery$Query$Results$Item$ResponseOuter$ServiceResponse serviceResponse;
}
