package com.yahoo.mobile.client.android.sdk.finance.network;

import com.google.c.a.a_2;

public class EquityQuery$Query {
    /**
     * May be null when the response has no results.
     */
    @a_2
    EquityQuery$Query$Results results;
}
