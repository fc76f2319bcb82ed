/*
 * Holds the news items and a separate more_items list; NewsQuery.getNews copies items and attaches
 * more_items.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.model.News;

import java.util.List;

public class NewsQuery$Result {
    @Expose
    public List<News> items;

    @Expose
    public List<News> more_items;
}
