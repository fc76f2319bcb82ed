/*
 * Handles one page of news for a feed. On a network result (displayLoading false) it gathers ids
 * from the main list and from its moreItems extension, saves them as the feed for feedCategory,
 * and asks the client to resolve the items after lastNewsId by id. On a result marked
 * displayLoading it reuses the ids already in pagedItems. A failure either restarts the news fetch
 * for feedName or is passed on, depending on needsRefresh.
 */
package com.yahoo.mobile.client.android.sdk.finance.network;

import com.yahoo.mobile.client.android.sdk.finance.database.DbHelper;
import com.yahoo.mobile.client.android.sdk.finance.database.SaveToDbTask;
import com.yahoo.mobile.client.android.sdk.finance.model.Feed;
import com.yahoo.mobile.client.android.sdk.finance.model.News;
import com.yahoo.mobile.client.android.sdk.finance.query.NewsQuery;
import com.yahoo.mobile.client.android.sdk.finance.query.NewsQuery$NewsList;

import java.util.ArrayList;
import java.util.List;

class NewsPageReceiver implements DataReceiver<News> {

    final FinanceClient financeClient;

    final String lastNewsId;

    final String feedCategory;

    final DataReceiver receiver;

    final PagedItems pagedItems;

    final boolean needsRefresh;

    final String feedName;

    NewsPageReceiver(FinanceClient financeClient, String lastNewsId, String feedCategory,
            DataReceiver receiver, PagedItems pagedItems, boolean needsRefresh,
            String feedName) {
        this.financeClient = financeClient;
        this.lastNewsId = lastNewsId;
        this.feedCategory = feedCategory;
        this.receiver = receiver;
        this.pagedItems = pagedItems;
        this.needsRefresh = needsRefresh;
        this.feedName = feedName;
    }

    @Override
    public void didReceiveData(List<News> extracted, boolean displayLoading) {
        // ExtractorResponseListener and SaveAndReceiveListener deliver network results with
        // displayLoading false, so they take this branch.
        if (!displayLoading) {
            News lastNews = null;
            List<String> ids = new ArrayList<String>();
            for (News news : extracted) {
                // News without an id is left out of ids but still kept in extractedWithIdsAdded,
                // so the two lists can differ in length.
                if (news.id != null) {
                    ids.add(news.id);
                    // lastNews is the item whose id matches lastNewsId. If no item matches, it
                    // stays null and is passed on as null.
                    if (lastNewsId != null && lastNewsId.equals(news.id)) {
                        lastNews = news;
                    }
                }
            }

            // Working on a copy leaves the received list unchanged when moreItems is appended.
            List<News> extractedWithIdsAdded = new ArrayList<News>(extracted);
            
            // The cast assumes the extractor returned a NewsQuery$NewsList; any other list type
            // throws ClassCastException.
            NewsQuery$NewsList extractedNews = (NewsQuery$NewsList) extracted;
            List<News> moreNews = extractedNews.moreItems;
            for (News news : moreNews) {
                if (news.id != null) {
                    ids.add(news.id);
                    //If lastNewsId is found in the returned news, then save the item in lastNews.
                    if (lastNewsId != null && lastNewsId.equals(news.id)) {
                        // A match in moreItems replaces one already found in the main list.
                        lastNews = news;
                    }
                }
            }
            extractedWithIdsAdded.addAll(moreNews);

            // Save the feed to the database.
            if (!ids.isEmpty()) {
                Feed feed = new Feed();
                feed.ids = ids;
                feed.category = feedCategory;
                // With null receivers the save runs in the background and nothing here waits for
                // it or hears its outcome.
                SaveToDbTask saveFeed = new SaveToDbTask<Feed>(null, Feed.class, feed);
                DbHelper.sharedInstance.runDbTask(saveFeed, null);
            }

            // Return news items that come after lastNewsId.
            PagedItems<News> newNewsItems =
                    new PagedItems<News>(extractedWithIdsAdded, 20);
            // News items are cut by object and ids by string at the same point, and both lists go
            // to fetchNewsById together.
            List<News> newsAfterLast = newNewsItems.getItemsAfterItem(lastNews);
            PagedItems<String> newIdItems =
                    new PagedItems<String>(ids, 20);
            // Need to map news ids back to news contents, using the news endpoint.
            financeClient.fetchNewsById(newsAfterLast, newIdItems.getItemsAfterItem(lastNewsId),
                    receiver, displayLoading);
        } else {
            // Here the page's ids come from pagedItems rather than from extracted.
            List<String> ids = pagedItems.getItemsAfterItem(lastNewsId);
            financeClient.fetchNewsById(extracted, ids, receiver, displayLoading);
        }
    }

    @Override
    public void didFailToReceiveData() {
        if (receiver != null) {
            // With needsRefresh the news is fetched again for feedName, with false as the last
            // argument, instead of reporting the failure.
            if (needsRefresh) {
                financeClient.fetchNews(feedName, receiver, lastNewsId, false);
            } else {
                receiver.didFailToReceiveData();
            }
        }
    }
}
