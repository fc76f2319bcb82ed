/*
 * Turns each location from the user location repository into a one-item header list and streams it
 * as Loading, then Success or Error. The mapped flow is built once and handed out by stream().
 */
package com.yahoo.news.location.viewmodel

import com.yahoo.news.common.model.NewsItem
import com.yahoo.news.common.viewmodel.ModelSource
import com.yahoo.news.common.viewmodel.Resource
import com.yahoo.news.location.model.LocationHeaderItem
import com.yahoo.news.location.repository.UserLocationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow

class LocationHeaderStreamModel(
    userLocationRepository: UserLocationRepository
) : ModelSource<NewsItem> {

    /**
     * flatMapLatest cancels the inner flow for an older location when a newer one arrives, so only
     * the latest location's states reach collectors.
     */
    private val headerFlow: Flow<Resource<List<NewsItem>>> =
        userLocationRepository.location.flatMapLatest { data ->
            flow {
                emit(Resource.Loading())
                try {
                    // A null location name becomes an empty string, so the header item never gets
                    // a null.
                    val response = listOf(
                        LocationHeaderItem(data.name.orEmpty(), 2)
                    )
                    emit(Resource.Success(response))
                } catch (th: Throwable) {
                    emit(Resource.Error(th))
                }
            }
        }

    override fun stream(): Flow<Resource<List<NewsItem>>> = headerFlow
}
