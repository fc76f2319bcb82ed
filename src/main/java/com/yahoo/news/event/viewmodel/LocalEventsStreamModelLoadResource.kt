/*
 * Builds a cold flow that reports one load of events for a woeId: Loading first, then either
 * Success with the loaded list or Error with whatever was thrown.
 */
package com.yahoo.news.event.viewmodel

import com.yahoo.news.common.model.NewsItem
import com.yahoo.news.common.viewmodel.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class LocalEventsStreamModelLoadResource(
    private val model: LocalEventsStreamModel,
    private val woeId: String
) {
    fun flow(): Flow<Resource<List<NewsItem>>> = flow {
        emit(Resource.Loading())
        try {
            // For woeId 123 the query is "woeid:123", asking for model.pageSize items.
            val events = model.repository
                .loadEvents(
                    query = "woeid:$woeId",
                    count = model.pageSize
                )
                .events

            emit(Resource.Success(events))
        } catch (throwable: Throwable) {
            emit(Resource.Error(throwable))
        }
    }
}
