/*
 * Two-constant event for muting or unmuting playback, typed as YNewsDialogFragment.
 */
package com.yahoo.doubleplay.shorts

enum class MuteChangeEvent : YNewsDialogFragment {
    MUTE,
    UNMUTE,
}
