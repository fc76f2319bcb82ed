package com.yahoo.mobile.client.android.sdk.finance.network;

import com.google.c.a.a_2;

public class EquityQuery$Query$Results {
    /**
     * Only a single item is read.
     */
    @a_2
    EquityQuery$Query$Results$Item item;
}
