/*
 * Builds a NewsQuery$NewsList from the reply's items and attaches more_items to it, then hands
 * that list out through the extractor methods.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.model.News;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectTypeAdapter;

import java.util.Collections;
import java.util.List;

public class NewsQuery implements QueryExtractor<News>{
    public static List<ObjectTypeAdapter> TYPE_ADAPTERS = null;

    @Expose
    public NewsQuery$Result result;


    /**
     * A null items list yields null even when more_items is present; items is copied into the new
     * list, while more_items is attached by reference only when it is not null.
     */
    public List<News> getNews() {
        if(result == null || result.items == null) {
            return null;
        } else {
            NewsQuery$NewsList newsList = new NewsQuery$NewsList();
            newsList.addAll(result.items);
            if(result.more_items != null) {
                newsList.moreItems = result.more_items;
            }
            return newsList;
        }
    }

    @Override
    public List<News> extract() {
        List<News> newsList = getNews();
        if(newsList == null) {
            return Collections.emptyList();
        }
        return newsList;
    }

    @Override
    public News[] extractDbParams() {
        List<News> newsList = extract();
        // extract never returns null, so toArray is called directly; an absent reply gives a
        // zero-length array.
        return newsList.toArray(new News[newsList.size()]);
    }
}
