/*
 * Represents one symbol-search result as filled by Gson. Exchange, Ticker and Company arrive as
 * nested JSON objects, while instrumentType is a plain string. The two Type constants let callers
 * parse either a JSON array of results or a single object, because a generic List type cannot be
 * written as a class literal.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.sdk.finance.model.base.BaseModel;

import java.lang.reflect.Type;
import java.util.List;

public class AutocompleteItem extends BaseModel {

    public static final Type ARRAY_TYPE = new com.google.gson.reflect.TypeToken<List<AutocompleteItem>>() {}.getType();
    public static final Type SINGLE_TYPE = new com.google.gson.reflect.TypeToken<AutocompleteItem>() {}.getType();

    @SerializedName("Exchange")
    public AutocompleteItem$Exchange exchange;
    @SerializedName("Ticker")
    public AutocompleteItem$Ticker ticker;
    @SerializedName("Company")
    public AutocompleteItem$Company company;
    @SerializedName("instrumentType")
    public String instrumentType;
}
