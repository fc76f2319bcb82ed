/*
 * Sends one "stream_slot_click" tap event for a card, keyed by page type, section and tracking id;
 * unlike trackItem, it sends no position fields.
 */
package com.yahoo.news.common.view

import com.quatador.mobile.analytics.Config
import com.yahoo.doubleplay.tracking.Tracker

/** Tracks taps on stream cards. */
object ViewTrackingHelper {
    fun track(tracker: Tracker, trackingId: String, section: String, pageType: String) {
        tracker.track(
            "stream_slot_click",
            Config.EventType.STANDARD,
            Config.EventTrigger.TAP,
            mapOf("pt" to pageType, "p_sec" to section, "g" to trackingId)
        )
    }
}
