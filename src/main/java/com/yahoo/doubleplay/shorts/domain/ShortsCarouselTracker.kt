/*
 * Records at most one slot-view analytics event per item id between stream refreshes.
 * logStreamSlotViewEvent checks and fills a set of seen ids. A subscription started in the
 * constructor empties that set when the stream's refresh events report END. That subscription is
 * disposed when the view's lifecycle reaches ON_DESTROY, so the set stops being reset after that
 * point.
 */
package com.yahoo.doubleplay.shorts.domain

import androidx.lifecycle.Lifecycle
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.autoDispose
import com.quatador.mobile.analytics.Config
import com.yahoo.doubleplay.stream.domain.StreamRefreshEventManager
import com.yahoo.doubleplay.stream.domain.StreamSpec
import com.yahoo.doubleplay.stream.presentation.model.LiveStreamItem
import com.yahoo.doubleplay.stream.presentation.view.StreamView
import com.yahoo.doubleplay.tracking.EventDeduplicator
import com.yahoo.doubleplay.tracking.TrackingManager
import io.reactivex.rxjava3.functions.Predicate

/**
 * Logs a "stream_slot_view" event once per item; the set of seen items is cleared
 * whenever a stream refresh ends.
 */
class ShortsCarouselTracker(
    private val tracker: TrackingManager,
    streamRefreshEventManager: StreamRefreshEventManager,
    streamSpec: StreamSpec,
    streamView: StreamView
) {
    private val seenSlots = EventDeduplicator<String>(0)

    init {
        streamRefreshEventManager
            .refreshEvents(streamSpec)
            .filter(EndEventFilter)
            .autoDispose(AndroidLifecycleScopeProvider.from(streamView.lifecycle, Lifecycle.Event.ON_DESTROY))
            .subscribe {
                seenSlots.keys.clear()
            }
    }

    fun logStreamSlotViewEvent(item: LiveStreamItem) {
        // The content uuid is the dedup key, so two items sharing a uuid at different positions
        // produce only one event.
        val itemId = item.content.uuid

        if (itemId !in seenSlots.keys) {
            // The id is added before logging, so a repeat call for the same id skips the event.
            seenSlots.keys.add(itemId)
            tracker.logEvent(
                "stream_slot_view",
                Config.EventType.STANDARD,
                Config.EventTrigger.SWIPE,
                mapOf(
                    "p_sec" to "newshome",
                    "p_subsec" to "main_stream",
                    "sec" to "shorts",
                    "mpos" to item.position.modulePosition,
                    "cpos" to item.position.contentPosition,
                    "g" to itemId
                )
            )
        }
    }

    private object EndEventFilter : Predicate<StreamRefreshEventManager.RefreshEvent> {
        override fun test(event: StreamRefreshEventManager.RefreshEvent): Boolean {
            // Only END passes, so refresh events that are not END leave the seen set intact.
            return event == StreamRefreshEventManager.RefreshEvent.END
        }
    }
}
