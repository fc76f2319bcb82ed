package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;
import com.yahoo.mobile.client.android.sdk.finance.model.Equity;

/**
 * Innermost level holding the single Equity value.
 */
public class EquityQuery$Query$Results$Item$ResponseOuter$ServiceResponse$ResponseInner {
    @a_2
    Equity marketmovers;
}
