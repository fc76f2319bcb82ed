package com.yahoo.doubleplay.shorts

/** What the user does on the shorts screen: each event moves the screen's state. */
interface ShortsUiEvent

/** The mute, caption and play/pause events are user events of the shorts screen. */
typealias YNewsDialogFragment = ShortsUiEvent

/** The pager settled on the page at [position]. */
data class PageSelectedEvent(val position: Int) : ShortsUiEvent

/** The player of the short [uuid] was chosen. */
data class VideoSelectedEvent(val uuid: String) : ShortsUiEvent

/** A hardware volume change. */
object VolumeChangedEvent : ShortsUiEvent

val MuteChangeEvent.muteState: ShortsActivity.MuteState
    get() = if (this == MuteChangeEvent.MUTE) ShortsActivity.MuteState.MUTED else ShortsActivity.MuteState.UNMUTED

val ClosedCaptionChangeEvent.closedCaptionState: ShortsActivity.ClosedCaptionState
    get() = if (this == ClosedCaptionChangeEvent.ENABLE_CC) ShortsActivity.ClosedCaptionState.CC_ENABLED
    else ShortsActivity.ClosedCaptionState.CC_DISABLED

val PlayPauseChangeEvent.playPauseState: ShortsActivity.PlayPauseState
    get() = if (this == PlayPauseChangeEvent.PLAY) ShortsActivity.PlayPauseState.PLAYED else ShortsActivity.PlayPauseState.PAUSED
