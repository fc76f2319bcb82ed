/*
 * Loads recently read stream items through HistoryInteractor and publishes each outcome to
 * feedResult as a HistoryFeedState. Creating the view model sets the interactor's page index to 0.
 * Each loadHistory call fetches 10 items through IoToMainTransformer and keeps only one
 * subscription alive at a time. onCleared disposes whichever subscription is still held.
 */
package com.yahoo.doubleplay.history

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.ads.internal.client.IoToMainTransformer
import com.yahoo.doubleplay.common.util.Disposables
import com.yahoo.doubleplay.common.util.Logger
import com.yahoo.doubleplay.history.network.HistoryInteractor
import com.yahoo.doubleplay.store.cache.PostReadCache
import com.yahoo.doubleplay.stream.presentation.model.StreamItem
import io.reactivex.rxjava3.disposables.Disposable

class HistoryViewModel(
    val historyInteractor: HistoryInteractor,
    val postReadCache: PostReadCache,
    val logging: Logger
) : ViewModel() {

    var subscription: Disposable? = null
    val feedResult = MutableLiveData<HistoryFeedState>()

    init {
        historyInteractor.pageIndex = 0
    }

    fun loadHistory(isFromRefresh: Boolean) {
        // Each call disposes the previous subscription before replacing it; onCleared
        // disposes the latest.
        Disposables.dispose(subscription)
        subscription = historyInteractor.fetchRecent(10)
            .compose(IoToMainTransformer())
            .subscribe({ list ->
                val state = if (list.isEmpty()) FeedState.EMPTY else FeedState.SUCCESS
                // For example, an empty result gives EMPTY with an empty list, and any non-empty
                // result gives SUCCESS; postValue lets the update be made from any thread.
                feedResult.postValue(HistoryFeedState(list, state, isFromRefresh))
            }, { throwable ->
                feedResult.postValue(HistoryFeedState(listOf(), FeedState.ERROR, isFromRefresh))
                // The throwable is kept as the cause of the logged exception, after observers have
                // already received ERROR with an empty list.
                logging.log(RuntimeException("Fail to get history feeds", throwable))
            })
    }

    override fun onCleared() {
        super.onCleared()
        Disposables.dispose(subscription)
    }

    enum class FeedState {
        SUCCESS,
        ERROR,
        EMPTY
    }

    /**
     * fromRefresh echoes the loadHistory argument, so observers can tell a refresh from a first
     * load.
     */
    class HistoryFeedState(val items: List<StreamItem>, val state: FeedState, val fromRefresh: Boolean)
}
