/*
 * Marks a change of video within a playlist and carries no fields of its own. reportTo hands the
 * event to the collector's onPlaylistVideoChangeEvent, and it is named by the code
 * "ui_pl_v_change".
 */
package com.dratemex.mobile.client.android.analytics.events.playlist

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.UiEventType

class PlaylistVideoChangeEvent : TelemetryEvent() {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.onPlaylistVideoChangeEvent(this)
    }

    override fun getEventName() = UiEventType.PLAYLIST_VIDEO_CHANGE.toString()
}
