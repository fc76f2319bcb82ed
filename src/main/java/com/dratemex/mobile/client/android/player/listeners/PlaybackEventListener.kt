package com.dratemex.mobile.client.android.player.listeners

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer

/**
 * The name under which the player and its views register for [PlaybackStateListener]'s events;
 * such a listener is also told of each play or pause that is asked of the player, with its item.
 */
interface PlaybackEventListener : PlaybackStateListener {
    fun onPlayRequest(player: VDMSPlayer, item: MediaItem<*, *, *, *, *, *>) {}
    fun onPauseRequest(player: VDMSPlayer, item: MediaItem<*, *, *, *, *, *>) {}
}
