package com.yahoo.news.event.repository

import com.yahoo.news.event.model.EventsPage

/** Local events by query (e.g. "woeid:2487956"), a page of [limit] at a time. */
interface EventRepository {
    suspend fun getEvents(
        query: String?,
        limit: Int,
        startDate: Long?,
        endDate: Long?,
        location: String?,
        page: Int?,
        sort: String?
    ): EventsPage?

    /** The page of events at [offset] (the first when null); fails when the service gives none. */
    suspend fun fetchEvents(query: String, limit: Int, offset: Int? = null): EventsPage =
        getEvents(query, limit, null, null, null, offset, null)
            ?: throw IllegalStateException("No events for $query")

    /** The first [count] events for [query]. */
    suspend fun loadEvents(query: String, count: Int): EventsPage = fetchEvents(query, count)
}
