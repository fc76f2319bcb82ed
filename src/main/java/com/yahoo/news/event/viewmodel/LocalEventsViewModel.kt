/*
 * Turns the user's location into a paged stream of local events shown as list item view models.
 * Each new woeId restarts the whole chain through flatMapLatest, and a blank id gives an error
 * without fetching. For a usable id, refresh and loadMore push events into a shared flow, and a
 * runningFold turns those events into a growing list of pages plus a status. Later stages flatten
 * the pages, append a footer while more pages remain, assign stream positions and wrap each item
 * in a view model. Errors are reported through errorReporter, and the final catch turns any
 * exception thrown in the chain into a Resource.Error.
 */
package com.yahoo.news.event.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.doubleplay.common.util.ErrorReporter
import com.yahoo.news.common.exception.BadStreamItemException
import com.yahoo.news.common.exception.NoLocationException
import com.yahoo.news.common.viewmodel.ContentViewModel
import com.yahoo.news.common.viewmodel.Event
import com.yahoo.news.common.viewmodel.EventStreamItemViewModel
import com.yahoo.news.common.viewmodel.ListItem
import com.yahoo.news.common.viewmodel.LocalItemViewModel
import com.yahoo.news.common.viewmodel.NewsStreamViewModel
import com.yahoo.news.common.viewmodel.Resource
import com.yahoo.news.common.viewmodel.StreamPosition as StreamPosition2
import com.yahoo.news.event.model.ByDateComparator
import com.yahoo.news.event.model.EventStreamItem
import com.yahoo.news.event.model.EventsPage
import com.yahoo.news.event.repository.EventRepository
import com.yahoo.news.location.repository.UserLocationRepository
import com.yahoo.news.local.model.LocalItem
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.launch

class LocalEventsViewModel(
    private val localEventsRepository: EventRepository,
    private val errorReporter: ErrorReporter,
    userLocationRepository: UserLocationRepository
) : ViewModel(), NewsStreamViewModel<ListItem> {
    /**
     * Shared by every item view model built in the stream below.
     */
    val section = ContentViewModel("events")

    /**
     * Has no replay, so an event emitted while nothing collects the stream is dropped; onStart
     * below supplies the first REFRESH.
     */
    private val eventChannel = MutableSharedFlow<Event>()

    override val stream = userLocationRepository.getLocation()
        .map { it.woeId }
        .flatMapLatest { woeId ->
            // fetch events for the user's location id
            if (woeId.isNullOrBlank()) {
                // Emits one error with no pages, and no fetch is made.
                flowOf(emptyList<EventsPage>() to Resource.Error(NoLocationException()))
            } else {
                eventChannel
                    .onStart { emit(Event.REFRESH) }
                    .runningFold(emptyList<EventsPage>() to Resource.Loading<EventsPage>() as Resource<EventsPage>) { (list, _), event ->
                        try {
                            val result = when (event) {
                                // Requests the first 10 events with no offset.
                                Event.REFRESH -> localEventsRepository.fetchEvents("woeid:${woeId}", 10)
                                Event.LOAD_MORE -> {
                                    // Continues from the offset of the last loaded page. If no
                                    // page is loaded yet, list.last() throws, and the catch below
                                    // turns that into an error.
                                    val offset = list.last().pagination.offset?.toInt()
                                    localEventsRepository.fetchEvents("woeid:${woeId}", 10, offset = offset)
                                }
                            }

                            // No next offset means the last page was reached, so stop fetching
                            if (result.pagination.offset.isNullOrBlank()) {
                                // The final page goes into the Success value rather than the list.
                                // On REFRESH, older pages are dropped, so only this result
                                // remains.
                                val updatedList = if (event == Event.REFRESH) {
                                    emptyList()
                                } else {
                                    list
                                }
                                updatedList to Resource.Success(result)
                            } else {
                                // More pages remain, so the page joins the list and the status
                                // stays Loading. For example, a REFRESH followed by one LOAD_MORE,
                                // both with next offsets, leaves two pages here.
                                val updatedList = if (event == Event.REFRESH) listOf(result) else list + result

                                updatedList to Resource.Loading()
                            }
                        } catch (e: Throwable) {
                            // A LOAD_MORE failure with pages already loaded keeps them and the
                            // spinner footer. Any other failure emits an error with no items.
                            if (event == Event.LOAD_MORE && list.isNotEmpty()) {
                                // The failure is reported but not shown to the user.
                                errorReporter.report(LocalEventsFetchErrorException(e))
                                list to Resource.Loading()
                            } else {
                                emptyList<EventsPage>() to Resource.Error(LocalEventsFetchErrorException(e))
                            }
                        }
                    }
            }
        }.map { (list, resource) ->
            when (resource) {
                is Resource.Success -> {
                    // flatten the pages of events into a single list
                    val updatedList = (list + resource.data).flatMap { it.items }
                    // Earlier pages come before the final one. For example, pages A and B plus
                    // final page C give A's items, then B's, then C's.
                    Resource.Success(updatedList)
                }
                is Resource.Loading -> {
                    // No pages yet means nothing has been fetched.
                    if (list.isEmpty()) {
                        Resource.Loading()
                    } else {
                        // flatten the pages of events into a single list add footer of loading spinner
                        val updatedList = list.flatMap { it.items } + listOf(ByDateComparator(0)) + LocalItem(0)
                        // Shows the loaded items as a success and appends ByDateComparator(0) and
                        // LocalItem(0) after them.
                        Resource.Success(updatedList)
                    }
                }
                is Resource.Error -> Resource.Error(resource.error)
            }
        }.map { resource ->
            when (resource) {
                is Resource.Success -> {
                    // Stream positions start at 1.
                    var itemPosition = 1
                    // Every item takes the current position, but a ByDateComparator does not
                    // advance the counter. With items at positions 1 to 3, the ByDateComparator
                    // takes 4 and the LocalItem after it also takes 4.
                    val updatedList = resource.data.map { item ->
                        val streamPosition = StreamPosition2(itemPosition, column = 1, span = 4)
                        // the footer does not take up a stream position of its own
                        itemPosition = if (item is ByDateComparator) itemPosition else itemPosition + 1
                        // Any other type throws BadStreamItemException, which the catch at the end
                        // turns into an error.
                        when (item) {
                            is LocalItem -> LocalItemViewModel(item, streamPosition, section)
                            is EventStreamItem -> EventStreamItemViewModel(section, streamPosition, item)
                            is ByDateComparator -> EventFooterViewHolder(item, streamPosition, section)
                            else -> throw BadStreamItemException(item)
                        }
                    }

                    Resource.Success(updatedList)
                }
                is Resource.Loading -> Resource.Loading()
                is Resource.Error -> {
                    // Errors from the fetch stage are reported here.
                    errorReporter.report(resource.error)
                    Resource.Error(resource.error)
                }
            }
        }
        .catch { e ->
            errorReporter.report(e)
            // After this error is emitted, the stream completes, so later location changes and
            // events are no longer processed.
            emit(Resource.Error(e))
        }

    override fun loadMore() {
        // Only the chain for the current location receives the event, because flatMapLatest has
        // cancelled any earlier one.
        viewModelScope.launch {
            eventChannel.emit(Event.LOAD_MORE)
        }
    }

    override fun refresh() {
        viewModelScope.launch {
            // Makes the fold fetch the first page again and discard the pages already loaded.
            eventChannel.emit(Event.REFRESH)
        }
    }
}
