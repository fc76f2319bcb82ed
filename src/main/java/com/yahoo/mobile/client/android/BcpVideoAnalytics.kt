/*
 * Sends analytics beacons for media items that report isBcEnabled. Events without a media item,
 * with a non-SapiMediaItem, or with a disabled item are dropped. Each accepted event refreshes the
 * shared eventParams and Authorization header. CONTENT_CHANGED sends one beacon per new item id,
 * completion cancels the pending Call, and non-ad retryable errors send their code. Any exception
 * while handling an event is logged, not rethrown.
 */
package com.yahoo.mobile.client.android

import com.facebook.imagepipeline.memory.r
import com.dratemex.mobile.client.android.analytics.PlayerSession
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.player.error.ErrorCodeClassifier
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.yahoo.mobile.client.android.event.AnalyticsListener

import okhttp3.Call

class BcpVideoAnalytics : TelemetryListener {
    /**
     * One instance is shared by every beacon and error sender this listener creates; on completion
     * its b field is cast to an okhttp Call and cancelled.
     */
    val networkModule : r = r(25)
    /**
     * Holds the bearer token of the most recent BC-enabled item; it is the same map passed to each
     * beacon, so later events overwrite it.
     */
    val headers = mutableMapOf<String, String>()
    /**
     * Keys are overwritten and never removed, so a reference_id from an earlier item stays when a
     * new item has no identifier id.
     */
    val eventParams = mutableMapOf<String, String>()
    /**
     * Holds the last item a content-change beacon was sent for; clearing it on completion lets the
     * same item trigger a beacon again.
     */
    var currentItem: SapiMediaItem? = null

    override fun onEvent(event: TelemetryEvent) {
        try {
            val playerSession = event.playerSession
            val eventType = TelemetryEventType.fromString(event.eventName)
            val mediaItem: SapiMediaItem
            if (event is TelemetryEventWithMediaItem) {
                mediaItem = event.mediaItem as? SapiMediaItem ?: return
                if (!mediaItem.isBcEnabled()) return
                // Params and headers are refreshed before the event type is checked, so even types
                // that fall to the else branch update them.
                putMediaItemParams(mediaItem, playerSession)
                if (mediaItem.isBcEnabled()) {
                    headers["Authorization"] = "Bearer ${mediaItem.bcData!!.dcToken}"
                }
            } else {
                return
            }
            when (eventType) {
                TelemetryEventType.CONTENT_CHANGED -> {
                    // A repeat CONTENT_CHANGED for the current id is skipped; two items that both
                    // lack an id also compare equal here.
                    if (mediaItem.isBcEnabled() && currentItem != null && mediaItem.mediaItemIdentifier?.id == currentItem?.mediaItemIdentifier?.id)
                        return
                    val beaconer = com.datadog.android.log.BcAnalyticsBeacon(networkModule, eventParams, headers)
                    beaconer.d0()
                    // This is set only after d0 returns, so an exception there leaves currentItem
                    // unchanged and the next CONTENT_CHANGED tries again.
                    currentItem = mediaItem
                }
                TelemetryEventType.VIDEO_COMPLETED, TelemetryEventType.VIDEO_INCOMPLETE -> {
                    (networkModule.b as Call?)?.cancel()
                    currentItem = null
                }
                TelemetryEventType.VIDEO_ERROR -> {
                    val errorEvent = event as VideoErrorEvent
                    val isAdPlaying = errorEvent.videoSession.isAdPlaying
                    // Errors are ignored while an ad plays, going by either the event's flag or
                    // the session's.
                    if (event.isPlayingAd || isAdPlaying) return

                    val errorCode = errorEvent.errorCode
                    // Only error codes the classifier treats as retryable are reported.
                    if (ErrorCodeClassifier.isRetryableErrorCode(errorCode)) {
                        // A separate map keeps error_code out of the shared eventParams; plus
                        // merges both into a new map.
                        val errorEventParams = mutableMapOf<String, String>()
                        errorEventParams["error_code"] = errorCode
                        // send error event to BC
                        AnalyticsListener(
                            networkModule,
                            eventParams.plus(errorEventParams) as MutableMap<String, String>
                        ).logSapiEventToBc()
                    }
                }
                else -> return
            }
        } catch (e: Exception) {
            // The event name is logged so a failure can be traced to the event that caused it.
            TinyLogger.log("BCPVideoAnalytics", "Exception in processing event ${event.eventName}", e)
        }
    }

    /**
     * isBcEnabled is checked before bcData is dereferenced with !!.
     */
    fun putMediaItemParams(mediaItem: SapiMediaItem, playerSession: PlayerSession) {
        if (!mediaItem.isBcEnabled()) return

        eventParams["account"] = mediaItem.bcData!!.bcAccount
        eventParams["video"] = mediaItem.bcData!!.bcVideoId
        eventParams["session"] = playerSession.sessionId
        mediaItem.mediaItemIdentifier?.id?.let {
            eventParams["reference_id"] = it
        }
    }
}
