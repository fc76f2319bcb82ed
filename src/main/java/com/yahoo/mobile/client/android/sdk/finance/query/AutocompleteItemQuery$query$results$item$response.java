package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

/**
 * One level of the nested response path; null stops extraction with an empty result.
 */
public class AutocompleteItemQuery$query$results$item$response {
    @a_2
    public AutocompleteItemQuery$query$results$item$response$serviceResponse serviceResponse;
}
