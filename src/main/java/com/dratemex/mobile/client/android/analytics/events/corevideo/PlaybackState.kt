/*
 * Lists four playback states: paused, playing, unknown and waiting.
 */
package com.dratemex.mobile.client.android.analytics.events.corevideo

enum class PlaybackState {
    PAUSED, PLAYING, UNKNOWN, WAITING
}
