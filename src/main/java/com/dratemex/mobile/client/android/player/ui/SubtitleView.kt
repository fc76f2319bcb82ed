package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import com.dratemex.mobile.client.android.analytics.events.player.ClosedCaptionSettingEvent
import com.dratemex.mobile.client.android.analytics.events.player.ClosedCaptionsAvailableEvent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.widget.CaptionsOverlayView

/**
 * @description This class represents subtitles and contents that can be displayed along the player
 */
class SubtitleView : CaptionsOverlayView,
    PlayerBindable {
    var player: VDMSPlayer? = null

    init {
        setupCaptions(context)
    }

    private val captionsListener = SubtitleListener(this)
    private val playerEventListener = PlayerEventAdapter(this, 8)
    internal var autoEnableCaptions: Boolean = false
    internal var captionsEnabledByMute: Boolean = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Binds the view to a player, moving the caption listeners over from the previously bound one.
     */
    override fun bind(player: VDMSPlayer?) {
        // Listeners are detached and cues cleared before the null check, so binding null also
        // stops caption updates.
        this.player?.removePlayerListener(captionsListener)
        this.player?.removePlaybackEventListener(playerEventListener)
        captionsEnabledByMute = false
        this.cues = null

        if (player == null) {
            // For a null player the earlier reference is cleared from the field, and its listeners
            // are already removed.
            this.player = null
            return
        }

        this.player = player

        // Captions start out following the system captioning setting on every bind.
        this.captionsEnabledOverride = this.systemCaptioningSupport.isEnabled()

        // Send CC Availability Event Info
        val item = this.player?.currentMediaItem
        if (item != null) {
            // A missing extra parses as false, so the event reports captions unavailable.
            val isCCAvailable =
                java.lang.Boolean.parseBoolean(item.extras["user_interaction.caption_available"] as String?)
            this.player?.postTelemetryEvent(ClosedCaptionsAvailableEvent(isCCAvailable))
        }
        this.player?.postTelemetryEvent(ClosedCaptionSettingEvent(this@SubtitleView.systemCaptioningSupport.isEnabled()))

        player.addPlayerListener(captionsListener)
        player.addPlaybackEventListener(playerEventListener)
    }

    /**
     * Turns captions on while the player is muted; turning this off again disables captions
     * that were enabled that way.
     */
    fun setAutoEnableCaptionsOnMute(enabled: Boolean) {
        autoEnableCaptions = enabled
        // Only captions turned on by this mute feature are turned off; captions the user enabled
        // stay on.
        if (!autoEnableCaptions && captionsEnabledByMute) {
            captionsEnabledByMute = false
            setInAppCaptionsEnabled(false)
        } else if (enabled && player?.isMuted == true) {
            captionsEnabledByMute = true
            setInAppCaptionsEnabled(true)
        }
    }

    fun setInAppCaptionsEnabled(enabled: Boolean) {
        captionsEnabledOverride = enabled
        player?.postTelemetryEvent(ClosedCaptionSettingEvent(enabled))
    }

}
