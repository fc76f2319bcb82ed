/*
 * Turns player telemetry events into chrome state on a ControlsLayout. Events for requesting,
 * loading, initializing or starting playback clear hideChrome, and a video error sets it. Player
 * release and HIDE_CHROME both cancel the layout's pending show and fade runnables. HIDE_CHROME
 * also posts the fade again at once. Events whose names fromString cannot map are ignored.
 */
package com.dratemex.mobile.client.android.player.ui

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.player.listeners.TelemetryPlayerAdapter

class ControlsLayoutEventListener(val layout: ControlsLayout) : TelemetryPlayerAdapter() {
    override fun onEvent(event: TelemetryEvent) {
        // Both runnables are read once, so the instances removed are the same ones posted;
        // removeCallbacks only drops pending posts of that exact Runnable.
        val showRunnable = layout.showRunnable
        val fadeRunnable = layout.fadeRunnable
        val eventType = TelemetryEventType.fromString(event.eventName) ?: return
        when (eventType) {
            TelemetryEventType.PLAY_REQUESTED,
            TelemetryEventType.PLAYING,
            TelemetryEventType.PLAYER_INITIALIZED,
            TelemetryEventType.PLAYER_LOADED,
            TelemetryEventType.FIRSTFRAME_RENDERED -> layout.hideChrome = false
            TelemetryEventType.PLAYER_RELEASED -> {
                layout.removeCallbacks(showRunnable)
                layout.removeCallbacks(fadeRunnable)
            }
            TelemetryEventType.VIDEO_ERROR -> layout.hideChrome = true
            // Removing both first leaves exactly one fade queued. It also leaves no pending show
            // that could undo the fade.
            TelemetryEventType.HIDE_CHROME -> {
                layout.removeCallbacks(showRunnable)
                layout.removeCallbacks(fadeRunnable)
                layout.post(fadeRunnable)
            }
            else -> {}
        }
    }
}
