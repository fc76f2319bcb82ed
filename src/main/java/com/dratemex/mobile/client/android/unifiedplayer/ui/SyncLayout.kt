/*
 * Shows or hides a sync message according to video-sync telemetry from the bound player. bind
 * moves the telemetry listener from the previous player to the new one, so only one player feeds
 * it, and binding null simply detaches it. The listener makes the message visible for a "pr"
 * strategy when durationMs is above the pull threshold from SapiMediaItemProviderConfig and the
 * pull message is enabled. A "none" strategy makes it INVISIBLE, which keeps its space in the
 * layout. Any other event leaves the current visibility unchanged.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.flurry.android.ymadlite.R
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.player.VideoSyncEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.PlayerListeners
import com.dratemex.mobile.client.android.player.ui.PlayerComponent
import sapi.SapiMediaItemProviderConfig

class SyncLayout @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), PlayerComponent {

    var player: VDMSPlayer? = null
    lateinit var syncMessageId : LinearLayout

    init {
        View.inflate(context, R.layout.sync_message_layout, this)
        // Looked up once, right after inflation, and the listener reuses it for every event.
        syncMessageId = findViewById<View>(R.id.syncMessageId) as LinearLayout

    }

    override fun bind(player: VDMSPlayer?) {
        // The old player is unbound before the new one is stored, so a rebind never leaves the
        // listener on two players.
        this.player?.removeTelemetryListener(vdmsPlayerListener)

        this.player = player

        player?.addTelemetryListener(vdmsPlayerListener)
    }

    override fun preload(item: MediaItem<*, *, *, *, *, *>?) {

    }

    inner class SyncEventListener : PlayerListeners.PlayerListenerAdapter() {
        override fun onEvent(event: TelemetryEvent) {
            when (TelemetryEventType.fromString(event.type())) {
                TelemetryEventType.VIDEO_SYNC -> {
                    event as VideoSyncEvent
                    // All three conditions must hold. For example, with a threshold of 500, a "pr"
                    // event with durationMs 800 shows the message only if the message setting is
                    // enabled.
                    if (event.syncStrategy == "pr" && event.durationMs > SapiMediaItemProviderConfig.getInstance().settings.videoSyncSettings.getPullSyncThresholdMs()
                        && SapiMediaItemProviderConfig.getInstance().settings.videoSyncSettings.isPullSyncMessageEnabled()
                    ) {

                        syncMessageId.visibility = View.VISIBLE
                    } else if (event.syncStrategy == "none") {
                        syncMessageId.visibility = View.INVISIBLE
                    }
                }

                else -> {}

            }

        }
    }

    /**
     * The same instance is added and removed in bind, and removal depends on this being that same
     * instance.
     */
    var vdmsPlayerListener : PlayerListeners = SyncEventListener()
}
