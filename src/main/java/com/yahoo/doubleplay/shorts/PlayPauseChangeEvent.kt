/*
 * Two-constant event for playing or pausing playback, typed as YNewsDialogFragment.
 */
package com.yahoo.doubleplay.shorts

enum class PlayPauseChangeEvent : YNewsDialogFragment {
    PLAY,
    PAUSE,
}
