/*
 * Has no fields; its constructor takes a JsonReader and reads nothing.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.stream.JsonReader;

public class QuotePrice {

    public QuotePrice(final JsonReader reader) {

    }
}
