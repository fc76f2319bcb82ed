package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

/**
 * Top level of the equity response; null makes getMarketMover return null.
 */
public class EquityQuery$Query {
    @a_2
    EquityQuery$Query$Results results;
}
