/*
 * Carries one error's numeric code and message from the service status node.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

public class AutocompleteItemQuery$query$results$item$response$serviceResponse$status$errors {
    @Expose
    public int code;
    @Expose
    public String message;
}
