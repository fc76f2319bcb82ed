package com.yahoo.doubleplay.stream.ui.actionhandler

import com.quatador.mobile.analytics.Config
import com.yahoo.doubleplay.tracking.TrackingManager

/** The tracking of the stream rows' taps. */
object TrackingUtils {
    /** Logs tap [eventName] on the content labelled [contentLabel], through the element [elm]. */
    fun trackEvent(tracker: TrackingManager, contentLabel: String?, eventName: String, elm: String) =
        tracker.track(eventName, Config.EventType.STANDARD, Config.EventTrigger.TAP, mapOf("slk" to contentLabel, "elm" to elm))

    /** Logs a tap on the header of section [section], labelled [contentLabel], through the element [elm]. */
    fun trackSectionHeader(tracker: TrackingManager, contentLabel: String?, elm: String, section: String?) =
        tracker.track("section_header_click", Config.EventType.STANDARD, Config.EventTrigger.TAP, mapOf("slk" to contentLabel, "elm" to elm, "p_subsec" to section))
}

/** Logs a tap on a section header, as [TrackingUtils.trackSectionHeader]. */
fun TrackingManager.track(contentLabel: String?, elm: String, section: String?) = TrackingUtils.trackSectionHeader(this, contentLabel, elm, section)
