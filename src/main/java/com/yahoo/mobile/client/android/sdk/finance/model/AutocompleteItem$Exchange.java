package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.c.a.a_2;

public class AutocompleteItem$Exchange {
    /**
     * The annotated key is capitalized, unlike the field; keep both spellings as shown.
     */
    @a_2("ExchangeSymbol")
    public String exchangeSymbol;
}
