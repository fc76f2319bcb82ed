package com.dratemex.mobile.client.android.player

import com.dratemex.mobile.client.android.analytics.events.playlist.PlaylistVideoChangeEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * The player's playlist instrumentation: the player ([a_6]) sets the state ([b_4]) and the item
 * ([c_2]) and calls [u]. An item that the playlist moved on to by itself is reported as a playlist
 * video change.
 */
class PlaylistInstrumentationHandler {
    enum class STATE { UNDEFINED, MEDIA_ITEM_STARTED, MEDIA_ITEM_UPDATED }

    lateinit var a_6: VDMSPlayerImpl
    var b_4: STATE = STATE.UNDEFINED
    var c_2: MediaItem<*, *, *, *, *, *>? = null

    fun u() {
        if (b_4 == STATE.MEDIA_ITEM_UPDATED && c_2 != null) {
            a_6.postTelemetryEvent(PlaylistVideoChangeEvent())
        }
    }
}
