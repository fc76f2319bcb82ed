/*
 * Fetches the bookmarks feed with no query parameters and converts it into presentation stream
 * items, keeping only posts.
 */
package com.yahoo.doubleplay.bookmark.domain

import com.yahoo.doubleplay.bookmark.api.BookmarkApi
import com.yahoo.doubleplay.stream.data.entity.post.PostStreamItemEntity
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.presentation.model.StreamItem
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/** The user's saved stories from the bookmarks service, answered on the main thread. */
class BookmarkInteractor(private val bookmarkApi: BookmarkApi) {
    fun getBookmarks(): Single<List<StreamItem>> =
        bookmarkApi.getBookmarksFeed(emptyMap()).single()
            .map<List<StreamItem>> { stream ->
                stream.items?.streamItems.orEmpty().filterIsInstance<PostStreamItemEntity>().mapNotNull { PostStreamItem.from(it) }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
