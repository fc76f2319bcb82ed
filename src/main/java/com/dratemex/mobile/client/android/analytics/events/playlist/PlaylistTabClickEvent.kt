/*
 * Marks a click on the playlist tab and carries no fields of its own. reportTo hands the event to
 * the collector's onPlaylistTabClickEvent, and it is named by the code "ui_pl_tab_clk".
 */
package com.dratemex.mobile.client.android.analytics.events.playlist

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.UiEventType

class PlaylistTabClickEvent : TelemetryEvent() {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.onPlaylistTabClickEvent(this)
    }

    override fun getEventName() = UiEventType.PLAYLIST_TAB_CLICK.toString()
}
