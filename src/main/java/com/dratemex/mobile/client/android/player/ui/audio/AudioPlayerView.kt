/*
 * Container view for audio playback that inflates its layout and attaches itself to a
 * VDMSPlayerImpl as both a player listener and its media-item response listener. It keeps the
 * view's accessibility content description in step with the media duration and playback position.
 * setPlayer unhooks the outgoing player, delegates to the superclass, then hooks the incoming one.
 * propagateMediaItem refreshes the duration description, and the companion functions let outside
 * callers apply the paused, playing and duration descriptions. Errors are surfaced through
 * showErrorSnackbar, which is gated by shouldShowErrorOverlay.
 */
package com.dratemex.mobile.client.android.player.ui.audio

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet

import androidx.annotation.LayoutRes

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.extensions.MediaItemObserver
import com.dratemex.mobile.client.android.player.ui.DrawableIds
import com.dratemex.mobile.client.android.player.ui.LayoutIds
import com.dratemex.mobile.client.android.player.ui.PlaybackUseCase
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.ResourceStrings
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil


import java.lang.ref.WeakReference

@SuppressLint("ViewConstructor")
open class AudioPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : PlayerView(context, attrs), MediaItemObserver {
    /**
     * When false, showErrorSnackbar shows nothing at all, with or without an action.
     */
    var shouldShowErrorOverlay = true
    /**
     * lateinit: reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var playBackProgressTime: PlayBackProgressTime
    var notificationIconResId: Int = DrawableIds.ic_audio_notification_default
    /**
     * Resolved once at construction; these two strings are the defaults for showErrorSnackbar.
     */
    private val retryActionText = context.getString(ResourceStrings.unified_player_retry_text_no_questionMark)
    private val genericErrorMessage = context.getString(ResourceStrings.vdms_player_generic_error_message)
    override var playbackUseCase: PlaybackUseCase = PlaybackUseCase.AUDIO
    private val playerEventListener = AudioPlayerViewListener(this, context)

    init {
        initializeUi()
    }

    /**
     * Both MediaItemObserver callbacks have empty bodies, so attaching or detaching an item
     * changes nothing in this view.
     */
    override fun onMediaItemAttached(mediaItem: MediaItem<*, *, *, *, *, *>?, mediaItemAdder: WeakReference<*>?) {
    }

    override fun onMediaItemDetached(mediaItem: MediaItem<*, *, *, *, *, *>?) {
    }

    override fun setPlayer(player: VDMSPlayer?) {
        // The outgoing player loses this view's listener, and its media-item response listener is
        // replaced only if it still points at this view, so a listener set by other code is left
        // alone.
        this.player?.let {
            (it as VDMSPlayerImpl).removePlayerListener(playerEventListener)
            if (it.mediaItemResponseListener === this) it.mediaItemResponseListener = com.google.android.gms.measurement.internal.e0(10)
        }
        // The blocks below read this.player after the superclass call, so they act on whatever
        // player it has stored, and do nothing when that is null.
        super.setPlayer(player)
        // Removing before adding prevents a second registration if the same player is set again.
        this.player?.let {
            (it as VDMSPlayerImpl).removePlayerListener(playerEventListener)
        }
        this.player?.let {
            (it as VDMSPlayerImpl).addPlayerListener(playerEventListener)
        }
        this.player?.let {
            (it as VDMSPlayerImpl).mediaItemResponseListener = this
        }
    }

    final override fun setupAccessibility() {
        UIAccessibilityUtil.applyContentDescription(this, UIAccessibilityUtil.ContentDescription.AUDIO_PLAYER_VIEW_CONTAINER)
        return
    }

    fun setupUiElement(@LayoutRes uiResId: Int) {
        // Passing this view as the root attaches the inflated children directly to it.
        inflate(context, uiResId, this)
    }

    /**
     * The metadata duration, when present, is converted to Long and formatted; a missing duration
     * yields an empty string in the container description.
     */
    override fun propagateMediaItem(mediaItem: MediaItem<*, *, *, *, *, *>) {
        super.propagateMediaItem(mediaItem)
        val duration = mediaItem?.metaData?.duration?.toLong()?.let { androidx.compose.foundation.draganddrop.a.A(it, context) } ?: ""
        setupAccessibility(duration)
    }

    open fun initializeUi() {
        setupUiElement(LayoutIds.full_audio_player_layout)
        showErrorSnackbar(errorMessage = "Audio Player Not Supported", withAction = false)
        throw IllegalStateException("Audio Player Not supported")
    }

    /**
     * playerState is the leading word of the spoken description ("Listen" when paused, "Playing"
     * when playing), followed by the formatted position, the formatted duration and the seconds
     * left.
     */
    fun announceRemainingTime(playerState: String, playBackProgressTime: PlayBackProgressTime) {
        val currentTime: Long = playBackProgressTime.currentPositionMs
        val totalTime: Long = playBackProgressTime.durationMs
        val timeLeft = totalTime - currentTime
        // Only the seconds part of the time left is kept: 125000 ms left gives 125000 / 1000 =
        // 125, and 125 % 60 = 5, so textual is "5".
        val seconds = timeLeft.toInt() / 1000 % 60
        val textual = seconds.toString()
        val totalAudioDuration = UIAccessibilityUtil.formatMinutes(currentTime, totalTime)
        val currentTimePosition = UIAccessibilityUtil.formatHours(currentTime, totalTime)
        // Fallback text used in place of any formatted value that comes back null.
        val timeLeftString = context.getString(ResourceStrings.vdms_acc_string_zero)
        UIAccessibilityUtil.applyContentDescription(this, UIAccessibilityUtil.ContentDescription.AUDIO_REMAINING, playerState, currentTimePosition ?: timeLeftString, totalAudioDuration ?: timeLeftString, textual ?: timeLeftString)
    }

    /**
     * With withAction the snackbar gets a button whose tap calls onErrorOverlayRetry; without it
     * the message is shown alone. If no snackbar is returned, nothing is shown.
     */
    fun showErrorSnackbar(
        errorMessage: String = genericErrorMessage,
        action: String = retryActionText,
        withAction: Boolean = true,
    ) {
        if (shouldShowErrorOverlay) {
            if (withAction) {
                _COROUTINE.a.D(context, errorMessage)?.let { snackbar ->
                    snackbar.setAction(action) { onErrorOverlayRetry() }
                    snackbar.show()
                }
            } else {
                _COROUTINE.a.D(context, errorMessage)?.show()
            }
        }
    }

    private fun setAccessibilityWhilePaused(playBackProgressTime: PlayBackProgressTime) {
        announceRemainingTime("Listen", playBackProgressTime)
    }

    private fun setAccessibilityWhilePlaying(playBackProgressTime: PlayBackProgressTime) {
        announceRemainingTime("Playing", playBackProgressTime)
    }

    private fun setupAccessibility(totalDuration: String) {
        UIAccessibilityUtil.applyContentDescription(this, UIAccessibilityUtil.ContentDescription.AUDIO_PLAYER_VIEW_CONTAINER, totalDuration)
    }

    companion object {
        @JvmStatic
        fun applyAccessibilityWhilePaused(view: AudioPlayerView, playBackProgressTime: PlayBackProgressTime) =
            view.setAccessibilityWhilePaused(playBackProgressTime)

        @JvmStatic
        fun applyAccessibilityWhilePlaying(view: AudioPlayerView, playBackProgressTime: PlayBackProgressTime) =
            view.setAccessibilityWhilePlaying(playBackProgressTime)

        @JvmStatic
        fun applyAccessibility(view: AudioPlayerView, totalDuration: String) =
            view.setupAccessibility(totalDuration)
    }
}
