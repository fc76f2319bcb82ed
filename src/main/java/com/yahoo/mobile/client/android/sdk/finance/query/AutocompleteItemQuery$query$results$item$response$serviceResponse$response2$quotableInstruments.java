/*
 * Holds the innermost autocomplete payload: Gson fills quotableInstrument with the list that
 * AutocompleteItemQuery.extract returns on success.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.model.AutocompleteItem;

import java.util.List;

public class AutocompleteItemQuery$query$results$item$response$serviceResponse$response2$quotableInstruments {
    @Expose
    public List<AutocompleteItem> quotableInstrument;
}
