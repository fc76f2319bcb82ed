/*
 * Grid that turns trending content from a data source into adapter entries. A successful load
 * copies the results, trims them to the configured maximum, puts header entries in front, tells
 * the listener the view is ready and then sets a new adapter. Null content and request errors
 * reach the listener only when one was given.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.widget.GridView;

import com.yahoo.mobile.client.android.res.Strings;
import com.yahoo.mobile.client.share.search.SearchError;
import com.yahoo.mobile.client.share.search.config.TrendingSettings;
import com.yahoo.mobile.client.share.search.data.ContentResult;
import com.yahoo.mobile.client.share.search.data.DataRequest;
import com.yahoo.mobile.client.share.search.data.TrendingItem;
import com.yahoo.mobile.client.share.search.data.provider.ContentListener;
import com.yahoo.mobile.client.share.search.data.provider.DataSource;
import com.yahoo.mobile.client.share.search.interfaces.TrendingListener;
import com.yahoo.mobile.client.share.search.model.Notice;
import com.yahoo.mobile.client.share.search.ui.activity.ResultMode;
import com.yahoo.mobile.client.share.search.ui.contentfragment.TrendingAdapter;

import java.util.ArrayList;

/**
 * A view that display the trending items
 */
public class TrendingView extends GridView implements ContentListener {
    private TrendingListener listener;
    private ArrayList<TrendingItem> items;
    private TrendingSettings settings;

    /**
     * The settings are read on every load without a null check, so they must be non-null for
     * onTrendingLoaded to work.
     */
    protected TrendingView(Context context, TrendingSettings settings, TrendingListener listener) {
        super(context);
        this.settings = settings;
        this.listener = listener;
    }

    @Override
    public void onNotice(final DataSource provider, final Notice notice, final DataRequest request) {
    }



    @Override
    public void onTrendingLoaded(final DataSource provider, final ContentResult contentResult, final DataRequest request) {
        // A null result is reported as a SearchError built from codes 0 and 1 and the message for
        // code 0. With no listener it is dropped.
        if (contentResult == null) {
            if (listener != null) {
                String message = SearchError.getErrorMessage(getContext(), 0);
                final SearchError error = new SearchError(0, 1, message);
                listener.onError(error);
            }
        } else {
            // The items are copied into a new list; an empty list leaves the header values unset.
            items = new ArrayList<TrendingItem>();
            for (Object resultItem : contentResult.getItems()) {
                items.add((TrendingItem) resultItem);
            }
            String header = null;
            String headerColor = null;
            if (!items.isEmpty()) {
                header = items.get(0).getHeaderText();
                headerColor = items.get(0).getHeaderColor();
            }
            // The string resource is used when there are no items or the first has no header text.
            // headerColor has no such fallback and may stay null.
            if (header == null) {
                header = getContext().getString(Strings.yssdk_trending_view_header_text);
            }
            // Items after the maximum count are removed from the list.
            if(settings.getMaxItemCount() < items.size()) {
                items.subList(settings.getMaxItemCount(),items.size()).clear();
            }
            // Headers are inserted after trimming, so they do not count toward the maximum. For 12
            // results, a maximum of 8 and one header, items 0 to 7 are kept and the adapter gets 9
            // entries, header first.
            for(int i=0;i<settings.getHeaderCount();i++) {
                TrendingItem item = new TrendingItem(header, ResultMode.DEFAULT.toString());
                item.setHeaderText(header);
                item.setHeaderColor(headerColor);
                items.add(i,item);
            }
            // The listener hears onViewReady before the new adapter is set.
            if(listener!=null){
                listener.onViewReady(this);
            }
            setAdapter(new TrendingAdapter(getContext(), items, settings));
        }
    }

    @Override
    public void onRequestError(final DataSource provider, final SearchError error, final DataRequest request) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    @Override
    public void setNumColumns(final int numColumns) {
        // The count is also passed to the static TrendingSettings.setNumColumns before the grid
        // applies it.
        TrendingSettings.setNumColumns(numColumns);
        super.setNumColumns(numColumns);
    }

}
