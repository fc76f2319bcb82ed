package com.yahoo.doubleplay.newssearch.ui

import androidx.lifecycle.ViewModel
import com.yahoo.doubleplay.common.util.Disposables
import com.yahoo.doubleplay.common.util.Logger
import com.yahoo.doubleplay.newssearch.repository.SearchRepository
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.subjects.BehaviorSubject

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
     * Stops the current search observer before the view model goes away.
     */
    override fun onCleared() {
        Disposables.dispose(searchObserver)
        super.onCleared()
    }
}
