package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.c.d.a_2;

public class QuotePrice {

    /**
     * The reader is accepted but never read, so nothing is taken from it.
     */
    public QuotePrice(final a_2 reader) {

    }
}
