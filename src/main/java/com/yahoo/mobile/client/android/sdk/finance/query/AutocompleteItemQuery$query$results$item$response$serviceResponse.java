/*
 * Joins the two branches of a service reply: extract prefers response and falls back to status
 * only when response is null.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

public class AutocompleteItemQuery$query$results$item$response$serviceResponse {
    @Expose
    public AutocompleteItemQuery$query$results$item$response$serviceResponse$response2 response;
    @Expose
    public AutocompleteItemQuery$query$results$item$response$serviceResponse$status status;
}
