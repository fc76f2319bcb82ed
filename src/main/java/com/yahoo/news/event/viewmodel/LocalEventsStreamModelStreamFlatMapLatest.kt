/*
 * Drives event loading for one woeId from the model's eventFlow. A REFRESH is added at start, so
 * collecting loads at once. Each event maps to its own inner flow, and flatMapLatest cancels the
 * previous one when a newer event arrives.
 */
package com.yahoo.news.event.viewmodel

import com.yahoo.news.common.model.NewsItem
import com.yahoo.news.common.viewmodel.Event
import com.yahoo.news.common.viewmodel.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.flatMapLatest

internal class LocalEventsStreamModelStreamFlatMapLatest(
    private val model: LocalEventsStreamModel,
    private val woeId: String
) {
    fun flow(): Flow<Resource<List<NewsItem>>> {
        return model.eventFlow.onStart(LocalEventsStreamModelStreamLambda()::invoke)
            .flatMapLatest(this::eventFlowFor)
    }

    private fun eventFlowFor(event: Event): Flow<Resource<List<NewsItem>>> = when (event) {
        // Any other event becomes a single Error item rather than ending the stream.
        Event.REFRESH -> LocalEventsStreamModelLoadResource(model, woeId).flow()
        else -> flowOf(Resource.Error(Throwable("LocalEventsStreamModel: Unexpected event $event")))
    }
}
