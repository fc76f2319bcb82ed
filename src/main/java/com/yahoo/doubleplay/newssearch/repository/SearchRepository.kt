package com.yahoo.doubleplay.newssearch.repository

import androidx.paging.PagingData
import com.yahoo.doubleplay.stream.presentation.model.StreamItem
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.flow.Flow

/** The news search: suggestions for a term being typed, and the stream items that a term finds. */
interface SearchRepository {
    fun assistSearch(searchTerm: String): Single<List<String>>

    fun getSearchResults(searchTerm: String): Flow<PagingData<StreamItem>>
}
