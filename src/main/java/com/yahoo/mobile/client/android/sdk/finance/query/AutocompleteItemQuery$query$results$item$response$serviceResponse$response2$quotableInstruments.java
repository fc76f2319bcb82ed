package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;
import com.yahoo.mobile.client.android.sdk.finance.model.AutocompleteItem;

import java.util.List;

/**
 * Holds the instrument list at the innermost level of the autocomplete response.
 */
public class AutocompleteItemQuery$query$results$item$response$serviceResponse$response2$quotableInstruments {
    @a_2
    public List<AutocompleteItem> quotableInstrument;
}
