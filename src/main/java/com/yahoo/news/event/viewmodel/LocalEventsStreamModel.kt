package com.yahoo.news.event.viewmodel

import com.yahoo.news.common.model.NewsItem
import com.yahoo.news.common.viewmodel.Event
import com.yahoo.news.common.viewmodel.ModelSource
import com.yahoo.news.common.viewmodel.Resource
import com.yahoo.news.event.repository.EventRepository
import com.yahoo.news.location.repository.UserLocationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest

/**
 * The local events module of a stream: the first events at the user's place, loaded again for
 * each new place and on each refresh.
 */
class LocalEventsStreamModel(
    userLocationRepository: UserLocationRepository,
    internal val repository: EventRepository
) : ModelSource<NewsItem> {
    internal val pageSize = 5

    internal val eventFlow = MutableSharedFlow<Event>()

    override val stream: Flow<Resource<List<NewsItem>>> = LocalEventsStreamModelMapEvents(
        LocalEventsStreamModelMapWoeId(userLocationRepository.getLocation())
            .distinctUntilChanged()
            .transformLatest { woeId -> LocalEventsStreamModelFlatMapLatest(this@LocalEventsStreamModel).transform(this, woeId) }
    )

    suspend fun refresh() = LocalEventsStreamModelRefresh(this)()
}
