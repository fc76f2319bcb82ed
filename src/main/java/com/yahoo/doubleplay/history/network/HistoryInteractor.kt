package com.yahoo.doubleplay.history.network

import com.yahoo.doubleplay.history.api.HistoryApi
import com.yahoo.doubleplay.store.cache.PostReadCache
import com.yahoo.doubleplay.stream.data.entity.post.PostStreamItemEntity
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.presentation.model.StreamItem
import io.reactivex.rxjava3.core.Single

/** The user's reading history, a page at a time: the read posts' content from the history service. */
class HistoryInteractor(private val historyApi: HistoryApi, private val postReadCache: PostReadCache) {
    /** The page that the next fetch gives, from 0. */
    var pageIndex = 0

    /**
     * The next [count] read posts, the latest read first, as the service gives their content; the
     * next call gives the page after. No read posts left: an empty list, with no request.
     */
    fun fetchRecent(count: Int): Single<List<StreamItem>> {
        val ids = postReadCache.recentIds().drop(pageIndex * count).take(count)
        pageIndex++
        if (ids.isEmpty()) return Single.just(emptyList())
        return historyApi.getArticlesFromContentIds(APP_ID, mapOf("uuids" to ids.joinToString(",")))
            .map { stream ->
                stream.items?.streamItems.orEmpty().filterIsInstance<PostStreamItemEntity>().mapNotNull { PostStreamItem.from(it) }
            }
    }

    companion object {
        const val APP_ID = "news_android"
    }
}
