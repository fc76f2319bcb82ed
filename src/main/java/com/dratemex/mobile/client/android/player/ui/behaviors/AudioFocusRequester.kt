/*
 * Requests and abandons audio focus through one AudioFocusRequest, built once at construction from
 * the PlaybackUseCase. All three use cases request AUDIOFOCUS_GAIN and accept a delayed gain; they
 * differ only in willPauseWhenDucked, which is true only for AUDIO. onPlayStopped requests focus
 * and plays, pauses or flags the owner rule depending on the result, while onPlayStarted abandons
 * the same request. Later focus changes go to the listener the owner passed in.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.media.AudioFocusRequest
import android.media.AudioManager
import com.dratemex.mobile.client.android.player.ui.PlaybackUseCase

/**
 * [AudioFocusRequester] is an implementation of [PlaybackCallbacks] that requests and abandons audio focus
 * through an [AudioFocusRequest] built for the given [PlaybackUseCase].
 */
internal class AudioFocusRequester(
    val owner: AudioFocusAutoPlayRule,
    val audioManager: AudioManager,
    audioFocusChangeListener: AudioManager.OnAudioFocusChangeListener,
    playbackUseCase: PlaybackUseCase
) : PlaybackCallbacks {

    /**
     * The when covers each PlaybackUseCase constant, so every use case gets a request.
     */
    val focusRequest = when(playbackUseCase) {
        PlaybackUseCase.AUDIO -> AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).run {
            setAudioAttributes(playbackUseCase.audioAttributes)
            setAcceptsDelayedFocusGain(true)
            // With willPauseWhenDucked set to true, the system does not duck this app itself; it
            // sends the can-duck loss to the listener instead.
            setWillPauseWhenDucked(true)
            setOnAudioFocusChangeListener(audioFocusChangeListener)
            build()
        }

        PlaybackUseCase.VIDEO -> AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).run {
            setAudioAttributes(playbackUseCase.audioAttributes)
            setAcceptsDelayedFocusGain(true)
            setWillPauseWhenDucked(false)
            setOnAudioFocusChangeListener(audioFocusChangeListener)
            build()
        }
        PlaybackUseCase.CAST -> AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).run {
            setAudioAttributes(playbackUseCase.audioAttributes)
            setAcceptsDelayedFocusGain(true)
            setWillPauseWhenDucked(false)
            setOnAudioFocusChangeListener(audioFocusChangeListener)
            build()
        }
    }

    override fun onPlayStarted() {
        // Abandoning uses the same request instance that was used to request focus.
        audioManager.abandonAudioFocusRequest(focusRequest)
    }

    override fun onPlayStopped() {
        // One request per call; the result decides the player action at once.
        val focusResult = audioManager.requestAudioFocus(focusRequest)
        with(owner) {
            when(focusResult) {
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                    autoPlayControls.playPlayer()
                }
                AudioManager.AUDIOFOCUS_REQUEST_FAILED -> {
                    autoPlayControls.pausePlayer()
                }
                // A delayed grant later arrives at the owner's listener as AUDIOFOCUS_GAIN, which
                // clears this flag and calls restartPlayer.
                AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> {
                    focusDelayed = true
                }
            }
        }
    }
}
