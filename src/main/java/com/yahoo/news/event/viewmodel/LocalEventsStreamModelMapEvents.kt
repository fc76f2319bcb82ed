/*
 * Wraps an upstream flow of resources and reshapes each Success list before passing it on.
 * Loading, Error and other states go through unchanged, with one output per input.
 */
package com.yahoo.news.event.viewmodel

import com.yahoo.news.common.model.NewsItem
import com.yahoo.news.common.viewmodel.Resource
import com.yahoo.news.event.model.ByDateComparator
import com.yahoo.news.event.model.EventKeySelector
import com.yahoo.news.event.model.EventsFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LocalEventsStreamModelMapEvents(private val upstream: Flow<Resource<List<NewsItem>>>) : Flow<Resource<List<NewsItem>>> {
    override suspend fun collect(collector: FlowCollector<Resource<List<NewsItem>>>) {
        // Example: 12 events become the first 5 events, then EventsFactory(0), ByDateComparator(0)
        // and EventKeySelector(0), 8 items in all.
        upstream.collect { resource ->
            val result = when (resource) {
                // With at least five events, the first five are followed by the extra items; otherwise nothing is shown
                is Resource.Success -> Resource.Success(
                    if (resource.data.size >= 5) {
                        (listOf<NewsItem>(EventsFactory(0)) + ByDateComparator(0))
                            .let { resource.data.take(5) + it }
                            .plus(EventKeySelector(0))
                    } else {
                        // With 4 events a Success still arrives, but it holds an empty list.
                        emptyList()
                    }
                )

                else -> resource
            }
            // Emitted inside the upstream collect, so items keep upstream order.
            collector.emit(result)
        }
    }
}
