package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

/**
 * Error details carried in the service status; code defaults to 0 when absent.
 */
public class AutocompleteItemQuery$query$results$item$response$serviceResponse$status$errors {
    @a_2
    public int code;
    @a_2
    public String message;
}
