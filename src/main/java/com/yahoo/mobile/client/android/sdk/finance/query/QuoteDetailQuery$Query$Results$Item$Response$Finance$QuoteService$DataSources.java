/*
 * Gson binding for "data_sources", the lookup table QuoteDetailQuery uses to turn a quote's
 * numeric source id into display text.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.model.QuoteDetailDataSource;

import java.util.List;

/**
 * <pre>
 *
 *  "data_sources": {
 *      "data_source": [
 *          {
 *              "id": 1,
 *              "text": "Comdaq"
 *          },
 *          ...
 *      ]
 *  }
 * </pre>
 *
 */

@SuppressWarnings({"unused" , "CanBeFinal"})
public class QuoteDetailQuery$Query$Results$Item$Response$Finance$QuoteService$DataSources {

    // Each entry's id becomes a map key matched against a quote's price.data_source, and its text
    // becomes that quote's data_source label.
    @Expose
    public List<QuoteDetailDataSource> data_source;

}
