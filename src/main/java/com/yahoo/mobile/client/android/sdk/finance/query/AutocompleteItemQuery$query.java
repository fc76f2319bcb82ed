package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

/**
 * Top level of the autocomplete response; null stops extraction with an empty result.
 */
public class AutocompleteItemQuery$query {
    @a_2
    public AutocompleteItemQuery$query$results results;
}
