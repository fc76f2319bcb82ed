package com.yahoo.doubleplay.bookmark.di.module

import com.yahoo.doubleplay.bookmark.api.BookmarkApi
import com.yahoo.doubleplay.bookmark.domain.BookmarkInteractor
import com.yahoo.doubleplay.data.ArticleStore
import com.yahoo.doubleplay.inject.DependencyInjector

/** What the bookmark screen takes from the SDK: the bookmarks service's interactor and the article store. */
class BookmarkModule {
    fun bookmarkInteractor(injector: DependencyInjector) =
        BookmarkInteractor(injector.retrofit.create(BookmarkApi::class.java))

    fun articleStore() = ArticleStore()
}
