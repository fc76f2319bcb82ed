/*
 * Emits REFRESH. Passed to onStart, so each collection of eventFlow begins with a load.
 */
package com.yahoo.news.event.viewmodel

import com.yahoo.news.common.viewmodel.Event
import kotlinx.coroutines.flow.FlowCollector

internal class LocalEventsStreamModelStreamLambda {
    suspend operator fun invoke(collector: FlowCollector<Event>) {
        collector.emit(Event.REFRESH)
    }
}
