/*
 * Holds the status node's errors, which AutocompleteItemQuery.extract reaches only when
 * serviceResponse.response is null.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

public class AutocompleteItemQuery$query$results$item$response$serviceResponse$status {
    @Expose
    public AutocompleteItemQuery$query$results$item$response$serviceResponse$status$errors errors;
}
