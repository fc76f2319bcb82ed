/*
 * Gson target holding an autocomplete entry's ticker symbol from JSON key Symbol.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.annotations.SerializedName;

public class AutocompleteItem$Ticker {
    @SerializedName("Symbol")
    public String symbol;
}
