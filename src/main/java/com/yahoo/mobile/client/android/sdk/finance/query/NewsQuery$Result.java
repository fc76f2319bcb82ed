package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.a.a_2;
import com.yahoo.mobile.client.android.sdk.finance.model.News;

import java.util.List;

/**
 * items is required for getNews to return a list; more_items is optional.
 */
public class NewsQuery$Result {
    @a_2
    public List<News> items;

    @a_2
    public List<News> more_items;
}
