package com.dratemex.mobile.client.android.player.ui.behaviors

import android.media.AudioManager

/**
 * Used by [AudioFocusAutoPlayRule] (its focus requester before API 26, which the code
 * names by the shrunk `injection.modules.e`, a name that the ad cache holds in this build): the
 * same callbacks as [AudioFocusRequester], on the stream-based focus calls.
 */
@Suppress("DEPRECATION")
internal class AudioFocusRequesterCompat(
    val owner: AudioFocusAutoPlayRule,
    val audioManager: AudioManager,
    val audioFocusChangeListener: AudioManager.OnAudioFocusChangeListener
) : PlaybackCallbacks {

    /** Gives focus up, as [AudioFocusRequester.onPlayStarted] does. */
    override fun onPlayStarted() {
        audioManager.abandonAudioFocus(audioFocusChangeListener)
    }

    /** Requests focus for music playback and plays or pauses on the answer. */
    override fun onPlayStopped() {
        val focusResult = audioManager.requestAudioFocus(
            audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN
        )
        when (focusResult) {
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> owner.autoPlayControls.playPlayer()
            AudioManager.AUDIOFOCUS_REQUEST_FAILED -> owner.autoPlayControls.pausePlayer()
        }
    }
}
