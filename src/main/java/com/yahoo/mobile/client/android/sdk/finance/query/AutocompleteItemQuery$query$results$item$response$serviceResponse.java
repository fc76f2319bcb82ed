package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

/**
 * Carries either a response with results or a status with errors; extract checks response first.
 */
public class AutocompleteItemQuery$query$results$item$response$serviceResponse {
    @a_2
    public AutocompleteItemQuery$query$results$item$response$serviceResponse$response2 response;
    @a_2
    public AutocompleteItemQuery$query$results$item$response$serviceResponse$status status;
}
