/*
 * One entry of the results list; ARRAY_TYPE and SINGLE_TYPE hold the reflective types for a list
 * of entries and for one entry, read from TypeToken subclasses.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

import java.lang.reflect.Type;

public class MarketMoverQuery$ResultWrapper$Result {
    public static final Type ARRAY_TYPE = new MarketMoverQuery$ResultWrapper$Result$1().getType();
    public static final Type SINGLE_TYPE = new MarketMoverQuery$ResultWrapper$Result$2().getType();
    @Expose
    MarketMoverQuery$ResultWrapper$Item item;
}
