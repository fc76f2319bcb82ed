package com.yahoo.doubleplay.newssearch.source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.yahoo.doubleplay.newssearch.api.SearchApi
import com.yahoo.doubleplay.stream.domain.StreamItemFactory
import com.yahoo.doubleplay.stream.presentation.model.StreamItem
import com.yahoo.doubleplay.tracking.TrackingManager
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.rx3.await

/**
 * The pages of a term's search results: the search service's stream items, each page asking for
 * the page token (`next`) that the one before gave in its metadata; none given is the last page.
 */
class SearchPagingSource(
    private val searchApi: SearchApi,
    private val streamItemFactory: StreamItemFactory,
    private val searchTerm: String,
    private val tracker: TrackingManager
) : PagingSource<String, StreamItem>() {

    override suspend fun load(params: LoadParams<String>): LoadResult<String, StreamItem> = try {
        val query = mutableMapOf("terms" to searchTerm, "count" to params.loadSize.toString())
        params.key?.let { query["next"] = it }
        val page = searchApi.doSearch(query).subscribeOn(Schedulers.io()).await()
        val items = page.getItems()?.streamItems.orEmpty().mapNotNull(streamItemFactory::createItem)
        LoadResult.Page(items, null, page.getMetadata()?.metadataItems?.firstOrNull()?.next)
    } catch (e: Exception) {
        LoadResult.Error(e)
    }

    override fun getRefreshKey(state: PagingState<String, StreamItem>): String? = null
}
