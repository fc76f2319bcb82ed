package com.yahoo.mobile.client.android.sdk.finance.query;

import com.yahoo.mobile.client.android.sdk.finance.model.News;

import java.util.ArrayList;
import java.util.List;

/**
 * The news items of one page, with the further items that the feed lists after them.
 */
public class NewsQuery$NewsList extends ArrayList<News> {
    public List<News> moreItems = new ArrayList<News>();
}
