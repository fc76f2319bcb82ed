/*
 * Loads the user's bookmarked stream items through an injected interactor and publishes each
 * outcome as a BookmarkListState on stateLiveData for observers to render. Injection runs in init,
 * so both lateinit fields are set before loadBookmarks can be called.
 */
package com.yahoo.doubleplay.bookmark

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.yahoo.doubleplay.bookmark.di.module.BookmarkModule
import com.yahoo.doubleplay.bookmark.domain.BookmarkInteractor
import com.yahoo.doubleplay.common.util.ErrorLogger
import com.yahoo.doubleplay.data.ArticleStore
import com.yahoo.doubleplay.di.DoublePlayInjector
import com.yahoo.doubleplay.stream.presentation.model.StreamItem
import javax.inject.Inject

class BookmarkViewModel : ViewModel() {

    @Inject
    lateinit var bookmarkInteractor: BookmarkInteractor

    @Inject
    lateinit var articleStore: ArticleStore

    val stateLiveData = MutableLiveData<BookmarkListState>()

    init {
        DoublePlayInjector.builder().module(BookmarkModule()).inject(this)
    }

    /**
     * The append flag is carried into every emitted state. On failure, an appending load only logs
     * and keeps the last state, while a fresh load posts an empty list with ERROR.
     */
    fun loadBookmarks(append: Boolean) {
        bookmarkInteractor.getBookmarks()
            .subscribe({
                stateLiveData.value = BookmarkListState(it, LoadStatus.SUCESS, append)
            }, {
                if (!append) {
                    stateLiveData.value = BookmarkListState(emptyList(), LoadStatus.ERROR, append)
                }
                ErrorLogger.log(it)
            })
    }

    enum class LoadStatus {
        SUCESS, ERROR
    }

    class BookmarkListState(
        val item: List<StreamItem>,
        val state: LoadStatus,
        val append: Boolean
    )
}
