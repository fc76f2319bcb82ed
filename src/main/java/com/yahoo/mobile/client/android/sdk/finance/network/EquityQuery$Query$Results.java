/*
 * Gson binding for the results object, holding a single item.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.google.gson.annotations.Expose;

public class EquityQuery$Query$Results {
    @Expose
    EquityQuery$Query$Results$Item item;
}
