package com.yahoo.mobile.client.android.sdk.finance.network;

import com.yahoo.mobile.client.android.sdk.finance.model.News;
import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * News Ids Response Listener: stores the received news in the news map and
 * passes on the news for the requested ids, in the requested order.
 */
class NewsIdsReceiver implements DataReceiver<News> {

    final FinanceClient financeClient;

    final Map newsMap;

    final List requestedIds;

    final DataReceiver receiver;

    NewsIdsReceiver(FinanceClient financeClient, Map newsMap, List requestedIds,
            DataReceiver receiver) {
        this.financeClient = financeClient;
        this.newsMap = newsMap;
        this.requestedIds = requestedIds;
        this.receiver = receiver;
    }

    @Override
    public void
            didReceiveData(List<News> extracted, boolean displayLoading) {

        // Entries are added to the shared map before filtering, so later calls can find items
        // fetched by earlier ones; extracted must not be null.
        for (News news : extracted) {
            newsMap.put(news.id, news);
        }
        // Construct the news mapping received by news id.
        List<News> combinedNews = new ArrayList<News>();
        // The output follows requestedIds order, not server order. Ids with no entry or a null
        // title are dropped, so the result may be shorter than the request.
        for (String newsId : (List<String>) requestedIds) {
            News news = (News)newsMap.get(newsId);
            if (news == null || news.title == null) {
                DebugLog.e("news not found");
            } else {
                combinedNews.add(news);
            }
        }
        if (receiver != null) {
            receiver.didReceiveData(combinedNews, displayLoading);
        }
    }

    @Override
    public void didFailToReceiveData() {
        if (receiver != null) {
            receiver.didFailToReceiveData();
        }
    }
}
