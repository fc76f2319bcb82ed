package com.google.android.play.core.integrity

import com.yahoo.news.event.model.EventStreamItem
import com.yahoo.news.event.model.EventsPage
import com.yahoo.news.event.model.response.EventsResponse

/**
 * The local events feature's mapping of the events service's answer to a page of events (the
 * shrinker put it under this library package's name): the first result set's items, with an id
 * and a title, and its next offset. Null when the answer holds no result set.
 */
object LocalEventsResponseMapper {
    @JvmStatic
    fun toEventsPage(response: EventsResponse): EventsPage? {
        val result = response.items?.result?.firstOrNull() ?: return null
        val events = result.items.orEmpty().mapNotNull { item ->
            val id = item.id ?: return@mapNotNull null
            val title = item.title ?: return@mapNotNull null
            EventStreamItem(
                id = id,
                title = title,
                venue = listOfNotNull(item.venueName, item.city).joinToString(", ").ifEmpty { null },
                date = item.displayNextStartDate ?: item.displayStartDate,
                imageUrl = item.photos?.firstOrNull()?.url,
                link = item.eventUrl ?: item.ticketUrl
            )
        }
        return EventsPage(EventsPage.Pagination(result.meta?.next), events)
    }
}
