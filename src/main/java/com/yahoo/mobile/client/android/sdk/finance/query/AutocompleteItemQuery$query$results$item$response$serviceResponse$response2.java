package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;

/**
 * Response level that wraps the quotable instruments; null here makes extract fall through to
 * status.
 */
public class AutocompleteItemQuery$query$results$item$response$serviceResponse$response2 {
    @a_2
    public AutocompleteItemQuery$query$results$item$response$serviceResponse$response2$quotableInstruments quotableInstruments;
}
