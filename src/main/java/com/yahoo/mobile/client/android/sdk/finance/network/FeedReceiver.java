/*
 * Resolves a stored news feed into news items. The feed's id list is loaded into the PagedItems,
 * and the ids after lastNewsId are read from the local database in feed order. When no usable feed
 * is at hand, the news query goes to the network instead. Both paths report to newsDataReceiver
 * and also pass receiver.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.yahoo.mobile.client.android.sdk.finance.database.DbHelper;
import com.yahoo.mobile.client.android.sdk.finance.database.FetchFromDbTask;
import com.yahoo.mobile.client.android.sdk.finance.model.Feed;
import com.yahoo.mobile.client.android.sdk.finance.model.News;
import com.yahoo.mobile.client.android.sdk.finance.query.NewsQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class FeedReceiver implements DataReceiver<Feed> {

    final FinanceClient financeClient;

    final PagedItems pagedItems;

    final String lastNewsId;

    final DataReceiver receiver;

    final DataReceiver newsDataReceiver;

    final UrlQueryBuilder queryBuilder;

    final HashMap urlParams;

    FeedReceiver(FinanceClient financeClient, PagedItems pagedItems,
            String lastNewsId, DataReceiver receiver, DataReceiver newsDataReceiver,
            UrlQueryBuilder queryBuilder, HashMap urlParams) {
        this.financeClient = financeClient;
        this.pagedItems = pagedItems;
        this.lastNewsId = lastNewsId;
        this.receiver = receiver;
        this.newsDataReceiver = newsDataReceiver;
        this.queryBuilder = queryBuilder;
        this.urlParams = urlParams;
    }

    @Override
    public void didReceiveData(List<Feed> extracted, boolean displayLoading) {
        // ids stays null when the feed is missing or has no ids, and that selects the network
        // fetch below.
        String[] ids = null;
        if (extracted != null && !extracted.isEmpty()
            && extracted.get(0).ids != null && !extracted.get(0).ids.isEmpty()) {
            pagedItems.setItems(extracted.get(0).ids);
            List<String> newIds = pagedItems.getItemsAfterItem(lastNewsId);
            // An empty result means nothing follows lastNewsId, so the receiver gets an empty list
            // and no fetch is made.
            if (!newIds.isEmpty()) {
                ids = newIds.toArray(new String[newIds.size()]);
            } else {
                // Without a receiver the method does not return here. ids is still null, so
                // control falls through to the network fetch.
                if (receiver != null) {
                    receiver.didReceiveData(new ArrayList<News>(), displayLoading);
                    return;
                }
            }
        }
        if (ids != null) {
            FetchFromDbTask<News> newsFetch =
                    new FetchFromDbTask<News>(newsDataReceiver, News.class, ids);
            // Asks for the rows ordered by the id list, so the news keeps the feed's order rather
            // than the order it was stored in.
            newsFetch.setOrderByList("id", ids);
            DbHelper.sharedInstance.runDbTask(newsFetch, receiver);
        } else {
            // The network fetch gets false where WatchlistFetchListener passes shouldFetchDb, and
            // an empty array where it passes the watchlist's database params.
            financeClient.fetchQuery(queryBuilder, urlParams, News.class, NewsQuery.class,
                    NewsQuery.TYPE_ADAPTERS, newsDataReceiver, receiver, false, new String[0]);
        }
    }

    /**
     * A stored feed that can't be read is treated as a missing one, so the news query is fetched
     * from the network.
     */
    @Override
    public void didFailToReceiveData() {
        didReceiveData(null, true);
    }
}
