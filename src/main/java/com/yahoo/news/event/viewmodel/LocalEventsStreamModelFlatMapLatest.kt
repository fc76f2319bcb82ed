/*
 * Picks the event stream for a woeId and forwards all of its items to the collector. A null or
 * blank woeId yields one Error with NoLocationException; otherwise the woeId's refresh-driven
 * stream is used.
 */
package com.yahoo.news.event.viewmodel

import com.yahoo.news.common.exception.NoLocationException
import com.yahoo.news.common.model.NewsItem
import com.yahoo.news.common.viewmodel.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class LocalEventsStreamModelFlatMapLatest(private val model: LocalEventsStreamModel) {
    suspend fun transform(collector: FlowCollector<Resource<List<NewsItem>>>, woeId: String?) {
        val stream: Flow<Resource<List<NewsItem>>> = if (woeId.isNullOrBlank()) {
            flowOf(Resource.Error(NoLocationException()))
        } else {
            LocalEventsStreamModelStreamFlatMapLatest(model, woeId).flow()
        }
        // emitAll suspends until the chosen stream completes.
        collector.emitAll(stream)
    }
}
