package com.dratemex.mobile.client.android.player.ui

import android.view.View
import com.dratemex.mobile.client.android.analytics.events.playerui.PlayPauseTapEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.PlaybackScrubEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.ScrubEventType
import com.dratemex.mobile.client.android.player.VDMSPlayer
import java.util.concurrent.TimeUnit

/**
 * The player controls' UI telemetry: it turns a control's user action (play or pause tap, a scrub)
 * into the player UI event that the player posts to its telemetry listeners.
 */
class ListenerHolder {
    var player: VDMSPlayer? = null

    fun positionSecondsOf(player: VDMSPlayer): Long =
        TimeUnit.MILLISECONDS.toSeconds(player.playheadPosition)

    /** A scrub from fromMs to toMs, made at the given elapsed-realtime time. */
    fun notifyPlaybackScrubbed(player: VDMSPlayer, atMs: Long, fromMs: Long, toMs: Long, type: ScrubEventType) {
        player.postTelemetryEvent(PlaybackScrubEvent(atMs, fromMs, toMs, fromMs, type))
    }

    /**
     * The lightbox list brought the item view [viewId] into view: a focus left on a view outside it
     * ([focused], e.g. a control of the item scrolled away) is cleared, so the list does not scroll
     * back to keep that focused view shown.
     */
    fun onScroll(focused: View?, viewId: Int) {
        var view: View? = focused ?: return
        while (view != null && view.id != viewId) view = view.parent as? View
        if (view == null) focused.clearFocus()
    }

    companion object {
        /** The user's play (true) or pause (false) tap. */
        @JvmStatic
        fun setListening(player: VDMSPlayer, isPlay: Boolean) {
            val position = TimeUnit.MILLISECONDS.toSeconds(player.playheadPosition)
            player.postTelemetryEvent(PlayPauseTapEvent(position, position, isPlay))
        }
    }
}
