/*
 * Gson binding for the top-level query object, holding its results.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.google.gson.annotations.Expose;

public class EquityQuery$Query {
    @Expose
    EquityQuery$Query$Results results;
}
