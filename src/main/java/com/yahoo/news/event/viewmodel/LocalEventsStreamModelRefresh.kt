/*
 * Requests a reload by emitting REFRESH on the model's eventFlow.
 */
package com.yahoo.news.event.viewmodel

import com.yahoo.news.common.viewmodel.Event

internal class LocalEventsStreamModelRefresh(private val model: LocalEventsStreamModel) {
    suspend operator fun invoke() {
        model.eventFlow.emit(Event.REFRESH)
    }
}
