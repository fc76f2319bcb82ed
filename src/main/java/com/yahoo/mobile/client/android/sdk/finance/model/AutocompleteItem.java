package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.c.a.a_2;
import com.yahoo.mobile.client.android.sdk.finance.model.base.BaseModel;

import java.lang.reflect.Type;
import java.util.List;

public class AutocompleteItem extends BaseModel {

    /**
     * The trailing {} makes an anonymous subclass, which keeps the generic argument
     * List<AutocompleteItem> available at run time.
     */
    public static final Type ARRAY_TYPE = new com.google.c.c.a_2<List<AutocompleteItem>>() {}.getType();
    public static final Type SINGLE_TYPE = new com.google.c.c.a_2<AutocompleteItem>() {}.getType();

    @a_2("Exchange")
    public AutocompleteItem$Exchange exchange;
    @a_2("Ticker")
    public AutocompleteItem$Ticker ticker;
    @a_2("Company")
    public AutocompleteItem$Company company;
    @a_2("instrumentType")
    public String instrumentType;
}
