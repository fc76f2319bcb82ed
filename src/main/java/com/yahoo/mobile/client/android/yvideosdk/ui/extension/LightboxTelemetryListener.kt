/*
 * Turns the video API's success and failure callbacks into VideoApiEvent telemetry, posted through
 * the lightbox activity's player. Both handlers take the same path. Each calls the base handler,
 * looks up the player registered under the activity's playerId in PlayerRepository, builds an
 * event for that player's current media item, copies fields from the callback data onto it and
 * posts it through the player.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.extension

import com.dratemex.mobile.client.android.analytics.events.player.VideoApiEvent
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiFailureData
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiSuccessData
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.PlayerRepository

class LightboxTelemetryListener(private val activity: LightBoxActivity) :
    VideoAPITelemetryListener.Base() {
    override fun onVideoApiCalled(mediaItem: MediaItem<*, *, *, *, *, *>?, data: VideoApiSuccessData) {
        super.onVideoApiCalled(mediaItem, data)
        val id = activity.playerId
        // If no player is registered under the id, the callback ends here and no event is posted.
        val player = PlayerRepository.instance.playersById[id] as VDMSPlayer? ?: return
        val playerImpl = player as VDMSPlayerImpl?
        val evt = VideoApiEvent(playerImpl!!.currentMediaItem)
        evt.mediaId = data.requestedUrl
        evt.timestampMs = data.networkLatency
        evt.cdnHost = data.rawString
        evt.statusCode = data.statusCode
        evt.requestUrl = data.responseLength
        evt.isCached = false
        evt.videoSource = data.srcType
        playerImpl.postTelemetryEvent(evt)
    }

    override fun onVideoApiError(mediaItem: MediaItem<*, *, *, *, *, *>?, data: VideoApiFailureData) {
        super.onVideoApiError(mediaItem, data)
        val id = activity.playerId
        val player = PlayerRepository.instance.playersById[id] as VDMSPlayer? ?: return
        val playerImpl = player as VDMSPlayerImpl?
        val evt = VideoApiEvent(playerImpl!!.currentMediaItem)
        // The error path sets isCached to true and fills the error code and details. The success
        // path sets it to false and fills latency, status and length, so one event never carries
        // both sets of fields.
        evt.isCached = true
        evt.cdnName = data.errorCode
        evt.playerName = data.errorDetails
        evt.mediaId = data.requestedUrl
        evt.videoSource = data.srcType
        playerImpl.postTelemetryEvent(evt)
    }
}
