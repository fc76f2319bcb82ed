package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;
import com.yahoo.mobile.client.android.sdk.finance.model.NewsContent;

/**
 * Holds one news content object; null makes extract return an empty list.
 */
public class NewsContentQuery$result {
    @a_2
    public NewsContent content;
}
