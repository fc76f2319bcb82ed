/*
 * Builds a paged list of local news for the user's current location and marks items the user has
 * already read. Each location change restarts the pipeline. Inside it, refresh and load-more
 * events are folded into a pair: the pages fetched so far and the state of the latest fetch. That
 * pair is flattened into one item list, with a loading footer while more pages remain, and then
 * combined with the read-history set. refresh() and loadMore() only emit events, and the stream
 * reacts to them while it is being collected.
 */
package com.yahoo.news.local.viewmodel

import com.yahoo.doubleplay.history.db.HistoryRepository
import com.yahoo.news.common.exception.NoLocationException
import com.yahoo.news.common.model.NewsItem
import com.yahoo.news.common.viewmodel.Event
import com.yahoo.news.common.viewmodel.NewsStreamViewModel
import com.yahoo.news.common.viewmodel.Resource
import com.yahoo.news.local.model.Article
import com.yahoo.news.local.model.LocalNewsStream
import com.yahoo.news.local.model.LoadingFooter
import com.yahoo.news.local.repository.LocalNewsRepository
import com.yahoo.news.location.repository.UserLocationRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

@Suppress("EXPERIMENTAL_API_USAGE")
class LocalNewsStreamModel(
        private val coroutineScope: CoroutineScope,
        private val localNewsRepository: LocalNewsRepository,
        userLocationRepository: UserLocationRepository,
        historyRepository: HistoryRepository
    ) : NewsStreamViewModel<NewsItem> {
    /**
     * Page size passed to every fetchStream call, for both the first page and later pages.
     */
    private val pageSize = 10

    /**
     * Has no replay or buffer, so any event emitted while no collector is active is dropped.
     */
    private val eventFlow = MutableSharedFlow<Event>()

    // Ids of the items the user has already read
    private val historyState = historyRepository.dao.getAll()
        .map { it.toSet() }
        .distinctUntilChanged()
        .shareIn(coroutineScope, SharingStarted.WhileSubscribed(), 0)

    /**
     * flatMapLatest cancels the pipeline for the previous location when a new woeId arrives. A
     * null or blank woeId yields a single NoLocationException error.
     */
    override val stream: Flow<Resource<List<NewsItem>>> =
        userLocationRepository.getLocation().map { it.woeId }.flatMapLatest { woeId ->
            woeId?.takeIf { it.isNotBlank() }?.let {
                // Seeds a REFRESH on each new subscription, so the first page loads without
                // waiting for a call to refresh().
                eventFlow.onStart {
                    emit(Event.REFRESH)
                }.runningFold(emptyList<LocalNewsStream>() to Resource.Loading<LocalNewsStream>() as Resource<LocalNewsStream>) { (newsStreams, lastResource), event ->
                    // Once the last page is in, loading more keeps the current state.
                    if (event != Event.REFRESH && lastResource is Resource.Success) {
                        // Success means the last page has arrived, so a load-more event returns
                        // the state unchanged instead of fetching again.
                        return@runningFold newsStreams to lastResource
                    }
                    try {
                        // A refresh fetches from the start with no cursor. A load-more continues
                        // from the next cursor of the most recently accumulated page.
                        val newStream = when (event) {
                            Event.REFRESH ->
                                localNewsRepository.fetchStream(woeId = it, pageSize = pageSize)
                            else -> localNewsRepository.fetchStream(
                                woeId = it,
                                pageSize = pageSize,
                                cursor = newsStreams.last().topicStreams.firstOrNull()?.meta?.nextCursor
                            )
                        }

                        // Only the first topic stream's cursor is read. A null or blank cursor
                        // marks this page as the last one.
                        val cursor = newStream.topicStreams.firstOrNull()?.meta?.nextCursor
                        val hasNext = !cursor.isNullOrBlank()

                        // Example: a refresh returns p1 with cursor "c1", giving ([p1], Loading).
                        // A load-more then returns p2 with no cursor, giving ([p1], Success(p2)).
                        // The final page is kept in the resource, not in the list.
                        when {
                            !hasNext -> (
                                when (event) {
                                    Event.REFRESH ->
                                        emptyList()
                                    else -> newsStreams
                                }
                                ) to Resource.Success(newStream)
                            // A refresh with more pages to come replaces all earlier pages with
                            // just the new one.
                            event == Event.REFRESH -> listOf(newStream) to Resource.Loading()
                            else -> (newsStreams + newStream) to Resource.Loading()
                        }
                    } catch (throwable: Throwable) {
                        // After a failure, a refresh discards the pages it had, while a load-more
                        // keeps them so they can still be shown.
                        when (event) {
                            Event.REFRESH ->
                                emptyList()
                            else -> newsStreams
                        } to Resource.Error(LocalNewsFetchErrorException(throwable))
                    }
                }.map { (newsStreams, resource) ->
                    when (resource) {
                        is Resource.Success -> {
                            // Adds the final page, which is held only in the Success data, after
                            // the accumulated pages before flattening.
                            val newsList = newsStreams + resource.data
                            Resource.Success(newsList.flatMap { it.topicStreams.firstOrNull()?.items ?: emptyList() })
                        }
                        is Resource.Loading ->
                            if (newsStreams.isEmpty()) {
                                // Nothing has been fetched yet, so the stream reports plain
                                // Loading rather than an empty list.
                                Resource.Loading()
                            } else {
                                // Shows the pages so far plus a footer item, which tells the list
                                // that more items are being loaded.
                                Resource.Success(
                                    newsStreams.flatMap { it.topicStreams.firstOrNull()?.items ?: emptyList() }
                                        .plus(LoadingFooter("LOADING_FOOTER_UUID"))
                                )
                            }
                        is Resource.Error ->
                            Resource.Error(resource.exception)
                    }
                }
                    .combine(historyState) { resource: Resource<List<NewsItem>>, histories: Set<String> ->
                        if (resource is Resource.Success && histories.isNotEmpty() &&
                            resource.data.any { it.id in histories }) {
                            // combine re-emits whenever either the items or the history change.
                            // Only Articles whose id is in the history are rebuilt, with true as
                            // the last constructor argument.
                            Resource.Success(resource.data.map { item ->
                                if (item is Article && item.id in histories) {
                                    Article(item.uuid, item.type, item.content, item.topics, true)
                                } else {
                                    item
                                }
                            })
                        } else {
                            resource
                        }
                    }
            } ?: flowOf(Resource.Error(NoLocationException()))
        }

    /** Trigger a new refresh network request composing from beginning **/
    override fun refresh() {
        // The event is emitted in a launched coroutine, so callers never suspend.
        coroutineScope.launch {
            eventFlow.emit(Event.REFRESH)
        }
    }

    /**
     * Has no effect once the last page has been reached, because the fold ignores non-refresh
     * events after a Success.
     */
    override fun loadMore() {
        coroutineScope.launch {
            eventFlow.emit(Event.LOAD_MORE)
        }
    }
}
