package com.dratemex.mobile.client.android.player.listeners

import android.net.Uri
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/** The name under which the player UI and the older video SDK implement [PlayerListener]. */
interface PlayerEventListener : PlayerListener {
    /** The older video SDK's form: told whether a cached playlist is available. */
    fun onCachedPlaylistAvailable(available: Boolean) {}

    /** The older video SDK's form: told that an item was skipped for the next one. */
    fun onContentSkipped(skippedItem: MediaItem<*, *, *, *, *, *>?, nextItem: MediaItem<*, *, *, *, *, *>?) {}

    /** The older video SDK's form: told that a media request completed, with its start and finish times. */
    fun onNetworkRequestCompleted(uri: Uri?, startTimeMs: Long, finishTimeMs: Long) {}

    /**
     * The player's [com.dratemex.mobile.client.android.player.listeners.PlayerEventAdapter] as a
     * [PlayerEventListener]: a relay (the older video SDK's sinks) that passes each playback event
     * on to the listeners registered with it.
     */
    open class PlayerEventAdapter : com.dratemex.mobile.client.android.player.listeners.PlayerEventAdapter(),
        PlayerEventListener
}
