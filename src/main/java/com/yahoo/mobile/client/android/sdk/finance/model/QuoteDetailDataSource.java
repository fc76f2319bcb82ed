package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.c.a.a_2;

import java.lang.reflect.Type;
import java.util.List;

/**
 * A plain holder that is not a DbRecord, so it is never stored.
 */
public class QuoteDetailDataSource {
    @a_2
    public String id;

    @a_2
    public String name;

    @a_2
    public String text;

    /**
     * Type tokens for parsing a list or a single source.
     */
    public static final Type ARRAY_TYPE = new com.google.c.c.a_2<List<QuoteDetailDataSource>>(){}.getType();

    public static final Type SINGLE_TYPE = new com.google.c.c.a_2<QuoteDetailDataSource>(){}.getType();
}
