/*
 * Top node under EquityQuery.query, leading to results.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

public class EquityQuery$Query {
    @Expose
    EquityQuery$Query$Results results;
}
