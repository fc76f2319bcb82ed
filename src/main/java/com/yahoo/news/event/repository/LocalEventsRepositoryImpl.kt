/*
 * Fetches events from LocalEventsApi and maps each raw reply to an EventsPage with
 * LocalEventsResponseMapper. getEvents serves EventRepository with a text query, while getEvent
 * looks up events by event id instead. Both pass their paging, date, location and sort arguments
 * through unchanged and in the same order. Any api failure reaches the caller, since nothing here
 * catches it.
 */
package com.yahoo.news.event.repository

import com.google.android.play.core.integrity.LocalEventsResponseMapper
import com.yahoo.news.event.model.EventsPage
import com.yahoo.news.event.repository.service.LocalEventsApi

class LocalEventsRepositoryImpl(private val api: LocalEventsApi) : EventRepository {
    override suspend fun getEvents(
        query: String?,
        limit: Int,
        startDate: Long?,
        endDate: Long?,
        location: String?,
        page: Int?,
        sort: String?
    ): EventsPage? {
        // Call The API here
        return api.getEvents(
            query,
            limit,
            startDate,
            endDate,
            location,
            page,
            sort
        ).run {
            // Whatever LocalEventsResponseMapper.toEventsPage returns for the raw api result, null included, is what callers receive.
            LocalEventsResponseMapper.toEventsPage(this)
        }
    }

    /**
     * This method has no override, so it is not part of EventRepository, and callers need this
     * concrete class to reach it.
     */
    suspend fun getEvent(
        eventId: Int,
        limit: Int,
        startDate: Long?,
        endDate: Long?,
        location: String?,
        page: Int?,
        sort: String?
    ): EventsPage? {
        return api.getEvent(
            eventId,
            limit,
            startDate,
            endDate,
            location,
            page,
            sort
        ).run {
            LocalEventsResponseMapper.toEventsPage(this)
        }
    }
}
