/*
 * Turns video API telemetry callbacks into VideoApiEvent objects and routes each one to the bound
 * player. The success and failure callbacks both build an event from the item and from fields
 * copied out of the callback data. Each event is posted through the player, or appended to
 * pendingEvents while player is null.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import com.dratemex.mobile.client.android.analytics.events.player.VideoApiEvent
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiFailureData
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiSuccessData
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl

/**
 * This class satisfies the [VideoAPITelemetryListener] interface and turns
 * its callbacks into [VideoApiEvent]s. Events are posted to the player,
 * or kept in [pendingEvents] while no player is set.
 */
class VideoApiEventForwarder : VideoAPITelemetryListener {

    @JvmField
    var player: VDMSPlayer? = null
    /**
     * Events built while no player is set are appended here in arrival order.
     */
    @JvmField
    val pendingEvents = ArrayList<VideoApiEvent>()

    /**
     * Copies the success data straight into the event fields assigned below, with no conversion or
     * derived values.
     */
    override fun onVideoApiCalled(item: MediaItem<*, *, *, *, *, *>?, videoApiSuccessData: VideoApiSuccessData) {
        val event = VideoApiEvent(item).apply {
            timestampMs = videoApiSuccessData.networkLatency
            mediaId = videoApiSuccessData.requestedUrl
            statusCode = videoApiSuccessData.statusCode
            requestUrl = videoApiSuccessData.responseLength
            cdnHost = videoApiSuccessData.rawString
            videoSource = videoApiSuccessData.srcType
        }

        // Read into a local once, so the null check and the post use the same player even if the
        // field is reassigned between them.
        val player = this.player

        if (player == null) {
            this.pendingEvents.add(event)
        } else {
            (player as VDMSPlayerImpl).postTelemetryEvent(event)
        }
    }

    override fun onVideoApiError(item: MediaItem<*, *, *, *, *, *>?, videoApiFailureData: VideoApiFailureData) {
        val event = VideoApiEvent(item).apply {
            mediaId = videoApiFailureData.requestedUrl
            cdnName = videoApiFailureData.errorCode
            // Failure events always set isCached to true; success events leave that field unset
            // here.
            isCached = true
            playerName = videoApiFailureData.errorDetails
            videoSource = videoApiFailureData.srcType
        }

        // Routed the same way as in onVideoApiCalled: kept as pending while no player is set,
        // posted otherwise.
        val player = this.player

        if (player == null) {
            this.pendingEvents.add(event)
        } else {
            (player as VDMSPlayerImpl).postTelemetryEvent(event)
        }
    }
}
