/*
 * Turns a reply carrying one NewsContent into a list of zero or one item; it declares no type
 * adapters.
 */
package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.model.NewsContent;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectTypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewsContentQuery implements QueryExtractor<NewsContent> {

    public static final List<ObjectTypeAdapter> TYPE_ADAPTERS = null;

    @Expose
    public NewsContentQuery$result result;

    /**
     * Returns null rather than an empty list when result or its content is missing; otherwise a
     * new one-element list.
     */
    public List<NewsContent> getNewsContentQuery() {
        if (result == null || result.content == null) {
            return null;
        }
        List<NewsContent> newsContentList = new ArrayList<NewsContent>();
        newsContentList.add(result.content);
        return newsContentList;
    }

    @Override
    public List<NewsContent> extract() {
        // Maps the null case to Collections.emptyList(), so callers of extract and extractDbParams
        // never see null.
        List<NewsContent> newsContentList = getNewsContentQuery();
        if(newsContentList == null) {
            return Collections.emptyList();
        }
        return newsContentList;
    }

    @Override
    public NewsContent[] extractDbParams() {
        List<NewsContent> newsContentList = extract();
        // No null check is needed because extract never returns null; the array has length zero or
        // one.
        return newsContentList.toArray(new NewsContent[newsContentList.size()]);
    }
}
