package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.c.a.a_2;

public class AutocompleteItem$Company {
    /**
     * The annotated key is capitalized, unlike the field; keep both spellings as shown.
     */
    @a_2("Name")
    public String name;
}
