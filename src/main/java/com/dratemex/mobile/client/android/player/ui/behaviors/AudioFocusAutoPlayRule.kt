/*
 * Couples playback to the system audio focus. At construction it builds one focus-change listener
 * and wraps it in a requester: AudioFocusRequester on API 26 and up, AudioFocusRequesterCompat
 * below that. bind moves the AudioDuckListener from the old player to the new one and asks for
 * focus through updateAudioFocus(true). When focus is lost, the player is paused through
 * autoPlayControls, and playbackPaused records whether it was playing; gain events call
 * restartPlayer, which plays again only if that flag is set. videoCanPlay always returns true, so
 * this rule never blocks play in AutoPlayControls.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Parcelable
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.PlaybackUseCase
import com.dratemex.mobile.client.android.player.ui.PlayerView
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

class AudioFocusAutoPlayRule(
    val autoPlayControls: AutoPlayControls,
    private val playbackUseCase: PlaybackUseCase,
    context: Context
) : PlayerViewRule {

    private var player: VDMSPlayer? = null
    /**
     * Set by pausePlayer to whether the player was playing when focus was lost, and cleared by
     * restartPlayer; it keeps the rule from starting a player that was already paused.
     */
    private var playbackPaused: Boolean = false
    /**
     * Set to true by AudioFocusRequester when the focus request comes back DELAYED, and cleared on
     * a full AUDIOFOCUS_LOSS or AUDIOFOCUS_GAIN.
     */
    var focusDelayed: Boolean = false
    /**
     * Holds the volume snapshot taken on a can-duck loss; it is non-null only until the next
     * AUDIOFOCUS_GAIN restores the volume.
     */
    private var focusListener: AudioLevelBeforeDuck? = null

    private val playerListener : AudioDuckListener

    val focusRequester: PlaybackCallbacks

    init {
        val playbackManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        playerListener = AudioDuckListener(this)
        // The body locks on the rule instance, so the flag and volume updates from one focus
        // change are not interleaved with another.
        val focusChangeListener = AudioManager.OnAudioFocusChangeListener { afChange ->
            synchronized(this@AudioFocusAutoPlayRule) {
                when (afChange) {
                    AudioManager.AUDIOFOCUS_LOSS -> {
                        if (focusDelayed) {
                            focusDelayed = false
                        }
                        pausePlayer()
                    }
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> pausePlayer()

                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                        // Records the current volume, or 0 when no player is bound, so that a
                        // later full gain can restore it.
                        focusListener = AudioLevelBeforeDuck(player?.volume ?: 0f)
                    }

                    // Regaining focus resumes playback only if pausePlayer had seen the player
                    // playing.
                    AudioManager.AUDIOFOCUS_GAIN -> {
                        // Resume playback
                        if (focusDelayed) {
                            focusDelayed = false
                        }
                        restartPlayer()
                        // Volume is restored only after a can-duck loss has stored a snapshot;
                        // clearing it afterwards makes the next gain skip this step.
                        if (focusListener != null) {
                            focusListener?.restoreVolume(player)
                            focusListener = null
                        }
                    }

                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> {
                        // A transient gain restarts only a player that is not playing, and
                        // restartPlayer still requires playbackPaused to be set.
                        if (player?.engineState?.isPlaying() == false) {
                            // if we are not playing and we get back focus then start playing
                            restartPlayer()
                        }
                    }


                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK -> restartPlayer()

                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE -> restartPlayer()

                    AudioManager.AUDIOFOCUS_NONE -> restartPlayer()
                }
            }
        }

        // The branch picks the requester at construction; only the API 26+ path uses
        // playbackUseCase to shape the focus request.
        focusRequester = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
           AudioFocusRequester(this, playbackManager, focusChangeListener, playbackUseCase)
        } else {
           AudioFocusRequesterCompat(this, playbackManager, focusChangeListener)

        }
    }

    /**
     * With true, focus is requested through onPlayStopped, and only when the bound player is
     * playing and not muted; with false, focus is abandoned through onPlayStarted.
     */
    fun updateAudioFocus(shouldPlay: Boolean) {
        if (shouldPlay) {
            // Request focus only for a playing, unmuted player
            val currentPlayer = player as VDMSPlayerImpl?
            if (currentPlayer != null && currentPlayer.engineState.isPlaying() && !currentPlayer.isMuted) {
                focusRequester.onPlayStopped()
            }
            return
        }
        focusRequester.onPlayStarted()
    }

    /**
     * Only one player holds playerListener at a time; the previous player's listener is removed
     * before the new one is stored.
     */
    override fun bind(vdmsPlayer: VDMSPlayer?) {

        val currentPlayer = player
        if (currentPlayer != null) {
            (currentPlayer as VDMSPlayerImpl).removePlaybackEventListener(playerListener)
        }

        player = vdmsPlayer

        if (vdmsPlayer != null) {
            // player is already set to the new player at this point, so the playing and muted
            // checks in updateAudioFocus test the new player.
            updateAudioFocus(true)
            (player as VDMSPlayerImpl?)?.addPlaybackEventListener(playerListener)
        }
    }

    private fun pausePlayer() {
        // Example: if the player is already paused when AUDIOFOCUS_LOSS arrives, the flag becomes
        // false, and a later gain leaves it paused.
        playbackPaused = player?.engineState?.isPlaying() == true
        autoPlayControls.pausePlayer()
    }

    private fun restartPlayer() {
        if (playbackPaused) {
            playbackPaused = false
            autoPlayControls.playPlayer()
        }
    }

    override fun onViewAttachedToWindow(playerView: PlayerView) = Unit

    override fun onViewDetachedFromWindow(playerView: PlayerView) {

        // Give up audio focus once the view is detached
        focusRequester.onPlayStarted()
    }

    /**
     * Audio focus acts only through its listener, so this rule allows play whenever the other
     * rules do.
     */
    override fun videoCanPlay(): Boolean = true

    override fun fragmentPaused() = Unit

    override fun fragmentResumed() = Unit

    override fun setFragmentRef(reference: WeakReference<Fragment>?) = Unit

    companion object {
        init {
            // Touches PlaybackUseCase.CREATOR when the class is loaded
            @Suppress("UNCHECKED_CAST")
            val value: Parcelable.Creator<PlaybackUseCase> = PlaybackUseCase.CREATOR
        }
    }

}
