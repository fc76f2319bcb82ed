/*
 * Turns the search API into repository results. Suggestions come back as a mapped Single, and full
 * results as a paged Flow whose pages a SearchPagingSource loads from the same API.
 */
package com.yahoo.doubleplay.newssearch.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import com.yahoo.doubleplay.newssearch.api.SearchApi
import com.yahoo.doubleplay.stream.data.entity.SearchSuggestionStreamEntity
import com.yahoo.doubleplay.newssearch.source.SearchPagingSource
import com.yahoo.doubleplay.stream.domain.StreamItemFactory
import com.yahoo.doubleplay.stream.presentation.model.StreamItem
import com.yahoo.doubleplay.tracking.TrackingManager

import io.reactivex.rxjava3.internal.operators.single.SingleMap as k

import kotlinx.coroutines.flow.Flow

class SearchRepositoryImpl(
    private val searchApi: SearchApi,
    private val streamItemFactory: StreamItemFactory,
    private val tracker: TrackingManager
) : SearchRepository {

    /**
     * Asks for ten suggestions per term; the returned Single gives the first result's keywords.
     */
    override fun assistSearch(searchTerm: String) = k(
        searchApi.doAssistedSearch(mapOf("terms" to searchTerm, "count" to "10")),
        SearchSuggestionStreamEntity::getFirstKeywords
    )

	/**
	 * Pages hold ten items without placeholders. The Paging library's default first load is three
	 * pages.
	 */
	override fun getSearchResults(
	    searchTerm: String
	): Flow<PagingData<StreamItem>> = Pager(
	    config = PagingConfig(10, enablePlaceholders = false),
	) {
	    // The Pager calls this factory for each new generation, so a fresh source is built after
	    // every invalidation.
	    SearchPagingSource(searchApi, streamItemFactory, searchTerm, tracker)
	}.flow
}
