/*
 * Holds the single NewsContent that NewsContentQuery wraps in a one-element list.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.model.NewsContent;

public class NewsContentQuery$result {
    @Expose
    public NewsContent content;
}
