/*
 * Declares a Retrofit service with two suspend calls that fetch event listings as an
 * EventsResponse, one chosen by eventId and one by location, sharing the same optional filters.
 */
package com.yahoo.news.event.repository.service

import com.yahoo.news.event.model.response.EventsResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface LocalEventsApi {
    /**
     * Only eventId is required; Retrofit leaves any null query value out of the URL, so count,
     * time window, ranking, offset and category are sent only when given.
     */
    @GET("/api/v1/event")
    @Headers("Content-Type: application/json")
    suspend fun getEvent(@Query("eventId") eventId: Int,
                         @Query("eventCount") eventCount: Int?,
                         @Query("startTimeFrom") startTimeFrom: Long?,
                         @Query("startTimeTo") startTimeTo: Long?,
                         @Query("ranking") ranking: String?,
                         @Query("offset") offset: Int?,
                         @Query("categoryId") categoryId: String?):
            EventsResponse

    /**
     * Takes the same filters as getEvent, but location is nullable too, so a call with every
     * argument null hits the events path with no query string.
     */
    @GET("/api/v1/events")
    @Headers("Content-Type: application/json")
    suspend fun getEvents(@Query("location") location: String?,
                          @Query("eventCount") eventCount: Int?,
                          @Query("startTimeFrom") startTimeFrom: Long?,
                          @Query("startTimeTo") startTimeTo: Long?,
                          @Query("ranking") ranking: String?,
                          @Query("offset") offset: Int?,
                          @Query("categoryId") categoryId: String?):
            EventsResponse
}
