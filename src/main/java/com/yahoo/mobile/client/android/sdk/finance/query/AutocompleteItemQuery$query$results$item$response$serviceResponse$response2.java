/*
 * Wraps the quotable instruments node under serviceResponse.response; a null here makes
 * AutocompleteItemQuery.extract return an empty list.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;

public class AutocompleteItemQuery$query$results$item$response$serviceResponse$response2 {
    @Expose
    public AutocompleteItemQuery$query$results$item$response$serviceResponse$response2$quotableInstruments quotableInstruments;
}
