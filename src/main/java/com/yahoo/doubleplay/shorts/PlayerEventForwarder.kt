package com.yahoo.doubleplay.shorts

import com.dratemex.mobile.client.android.player.error.PlayerError

/** Hands what the shorts' pages and players report on to the screen. */
interface PlayerEventForwarder {
    fun onVideoError(uuid: String, error: PlayerError?)
    fun onVideoStarted(uuid: String)
    fun onVideoSelected(uuid: String)
    fun onMuteChanged(muteChangeEvent: MuteChangeEvent)
    fun onClosedCaptionChanged(closedCaptionChangeEvent: ClosedCaptionChangeEvent)
    fun onPlayPauseChanged(playPauseChangeEvent: PlayPauseChangeEvent)
}
