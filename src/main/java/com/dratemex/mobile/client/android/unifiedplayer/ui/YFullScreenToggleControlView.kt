/*
 * Fullscreen toggle that shows or hides itself depending on whether the current SapiMediaItem
 * disables fullscreen. It checks on each bind and again on every VideoStartedEvent it hears as a
 * telemetry listener. When pressed, it posts a FULLSCREEN telemetry event and then starts the
 * fullscreen activity. The intent carries the player's behavior class, network rule and mapped
 * engine state.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.ScreenModeUpdateEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoStartedEvent
import com.dratemex.mobile.client.android.analytics.util.ScreenModeE
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.FullscreenToggleControlView
import com.dratemex.mobile.client.android.player.ui.PlayerStateMapper
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

class YFullScreenToggleControlView : FullscreenToggleControlView, TelemetryListener {

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    /**
     * Remembers the last bound player so that its telemetry listener can be removed when the view
     * is rebound or unbound.
     */
    private var player2: VDMSPlayer? = null

    /**
     * Detaches from the old player before storing the new one, so one view never listens to two
     * players. A null player just clears the binding.
     */
    override fun bind(player: VDMSPlayer?) {
        player2?.let {
            (player2 as VDMSPlayerImpl).removeTelemetryListener(this)
        }
        player2 = player
        super.bind(player)
        player?.let {
            (player as VDMSPlayerImpl).addTelemetryListener(this)
        }
        val mediaItem = player?.let {
            (player as VDMSPlayerImpl).currentMediaItem
        }
        // Only an explicit fullScreenDisabled == true hides the toggle. Non-Sapi items, a missing
        // item or a null player leave it visible.
        visibility = if ((mediaItem as? SapiMediaItem)?.fullScreenDisabled == true) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * The local player is playerView and the local player2 is this.player. If either is missing,
     * or the view has no behavior, nothing is launched.
     */
    override fun startFullscreen() {
        val player = playerView
        val player2 = this.player
        if (player2 == null || player == null) return
        val behavior = player.playerViewBehavior ?: return
        // Behaviors other than BasicPlayerViewBehavior carry no rule of their own, so
        // AUTO_PLAY_NEVER is sent instead.
        val rule = if (behavior is BasicPlayerViewBehavior) {
            behavior.networkConnectionRuleType
        } else {
            NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_NEVER
        }

        (player2 as VDMSPlayerImpl)
                .postTelemetryEvent(ScreenModeUpdateEvent(ScreenModeE.FULLSCREEN))

        // Always asks for landscape (true), and passes the behavior's runtime class so the
        // activity can recreate it by name.
        context.startActivity(FullScreenIntents.createFullScreenIntent(
            context,
            player2,
            true,
            behavior.javaClass,
            rule
        ).putExtra(
            "EngineState",
            PlayerStateMapper.toPlayerState(player2.engineState)
        ))
    }

    /**
     * Re-evaluates visibility whenever a new video starts, so a playlist can switch between items
     * that allow and disallow fullscreen.
     */
    override fun onEvent(event: TelemetryEvent) {
        if (event is VideoStartedEvent) {
            visibility = if ((event.mediaItem as? SapiMediaItem)?.fullScreenDisabled == true) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }
}
