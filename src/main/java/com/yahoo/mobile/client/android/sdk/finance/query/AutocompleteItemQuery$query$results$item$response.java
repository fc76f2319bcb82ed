/*
 * One level of the autocomplete JSON nesting, leading from item.response to serviceResponse.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

public class AutocompleteItemQuery$query$results$item$response {
    @Expose
    public AutocompleteItemQuery$query$results$item$response$serviceResponse serviceResponse;
}
