/*
 * Plain Gson model with three exposed strings, id, name and text, plus type tokens for parsing one
 * entry or a JSON array; it is not a DbRecord.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.annotations.Expose;

import java.lang.reflect.Type;
import java.util.List;

public class QuoteDetailDataSource {
    @Expose
    public String id;

    @Expose
    public String name;

    @Expose
    public String text;

    public static final Type ARRAY_TYPE = new com.google.gson.reflect.TypeToken<List<QuoteDetailDataSource>>(){}.getType();

    public static final Type SINGLE_TYPE = new com.google.gson.reflect.TypeToken<QuoteDetailDataSource>(){}.getType();
}
