package com.dratemex.mobile.client.android.player.listeners

/** Told that the content's audio tracks were listed. */
interface MultiAudioTrackAvailableListener {
    fun onMultiAudioTrackAvailable() {}
}
