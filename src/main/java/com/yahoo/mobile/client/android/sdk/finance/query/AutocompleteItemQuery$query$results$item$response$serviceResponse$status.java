package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

/**
 * Status level whose errors are inspected only when no response is present.
 */
public class AutocompleteItemQuery$query$results$item$response$serviceResponse$status {
    @a_2
    public AutocompleteItemQuery$query$results$item$response$serviceResponse$status$errors errors;
}
