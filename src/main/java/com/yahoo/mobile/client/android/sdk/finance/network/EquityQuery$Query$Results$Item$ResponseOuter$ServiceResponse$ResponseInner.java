package com.yahoo.mobile.client.android.sdk.finance.network;

import com.google.c.a.a_2;
import com.yahoo.mobile.client.android.sdk.finance.model.Equity;

public class EquityQuery$Query$Results$Item$ResponseOuter$ServiceResponse$ResponseInner {
    /**
     * The innermost level, which holds the equity data.
     */
    @a_2
    Equity marketmovers;
}
