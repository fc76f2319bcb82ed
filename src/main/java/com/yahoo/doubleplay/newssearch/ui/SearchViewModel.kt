package com.yahoo.doubleplay.newssearch.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.yahoo.doubleplay.common.util.Disposables
import com.yahoo.doubleplay.common.util.Logger
import com.yahoo.doubleplay.newssearch.repository.SearchRepository
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import com.yahoo.doubleplay.stream.presentation.model.StreamItem
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.flow.Flow

class SearchViewModel(
    val searchRepository: SearchRepository, val logging: Logger
) : ViewModel() {
    /**
     * Starts with an empty list so every subscriber receives a value before any search result
     * arrives.
     */
    val results = BehaviorSubject.createDefault(emptyList<Any>())

    var searchObserver: ConsumerSingleObserver<*>? = null

    /**
     * Asks for the suggestions of [term] in place of the last term's, which are dropped; they come
     * in [results]. A blank term, or a failed request, has none.
     */
    fun setSearchTerm(term: String) {
        Disposables.dispose(searchObserver)
        if (term.isBlank()) return results.onNext(emptyList())
        searchObserver = ConsumerSingleObserver<List<String>>({ results.onNext(it) }, {
            logging.log(it)
            results.onNext(emptyList())
        }).also {
            searchRepository.assistSearch(term).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(it)
        }
    }

    /** The pages of [term]'s results, kept while the view model lives. */
    fun searchResults(term: String): Flow<PagingData<StreamItem>> =
        searchRepository.getSearchResults(term).cachedIn(viewModelScope)

    /**
     * Stops the current search observer before the view model goes away.
     */
    override fun onCleared() {
        Disposables.dispose(searchObserver)
        super.onCleared()
    }
}
