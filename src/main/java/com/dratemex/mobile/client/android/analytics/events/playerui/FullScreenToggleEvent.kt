/*
 * Records a full-screen toggle as a telemetry event with the isFullScreen flag, the playback
 * position in seconds, and the FullScreenToggleAction that triggered it.
 */
package com.dratemex.mobile.client.android.analytics.events.playerui

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent

class FullScreenToggleEvent(
    val isFullScreen: Boolean,
    val currentPositionSecs: Long,
    val toggleAction: FullScreenToggleAction,
) : TelemetryEvent() {
    override fun getEventName(): String {
        return UiEventType.FULLSCREEN_TOGGLE.toString()
    }

    override fun reportTo(analyticsCollector: AnalyticsCollector) {

    }

    /**
     * toggleAction prints as its enum constant name, e.g. FullScreenToggleEvent{isFullScreen=true,
     * currentPositionSec=8, toggleAction=TAP}.
     */
    override fun toString(): String {
        return ("FullScreenToggleEvent{"
                + "isFullScreen=" + isFullScreen
                + ", currentPositionSec=" + currentPositionSecs
                + ", toggleAction=" + toggleAction + '}')
    }

    /**
     * The two kinds of action that can trigger the toggle, printed by name in toString.
     */
    enum class FullScreenToggleAction {
        GES, TAP
    }

}
