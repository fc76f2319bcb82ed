package com.dratemex.mobile.client.android.player.listeners

import com.dratemex.mobile.client.android.player.MediaTrack

/** Told of the video tracks of the content, by track group index. */
interface GroupVideoTracksListener {
    fun onGroupVideoTracksFound(groupTracks: Map<Int, List<MediaTrack>>) {}
}
