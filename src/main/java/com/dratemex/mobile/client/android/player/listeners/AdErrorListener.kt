/*
 * Receives IMA ad error events for the player. First the loaded media item's ads delegate gets the
 * event through handleImaVastTimeOut. Then an AdErrorTelemetryEvent is posted, but only for LOAD
 * or PLAY errors, and only when the current media item has a break item at (0, 0).
 */
package com.dratemex.mobile.client.android.player.listeners

import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdErrorTelemetryEvent
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl

internal class AdErrorListener(val player: VDMSPlayerImpl) : AdErrorEvent.AdErrorListener {

    override fun onAdError(adErrorEvent: AdErrorEvent) {
        this.player?.loadedMediaItem?.let {
            it.adsDelegate?.handleImaVastTimeOut(it, adErrorEvent)
        }

        val adError = adErrorEvent.error
        val currentMediaItem = player?.currentMediaItem
        val currentBreakItem = currentMediaItem?.getBreakItemAt(0, 0)
        // Both the media item and its first break item must exist, because the telemetry event is
        // built from them; otherwise nothing is posted.
        if (null != currentBreakItem && null != currentMediaItem) {
            when (adError.errorType) {
                AdError.AdErrorType.LOAD,
                AdError.AdErrorType.PLAY
                -> {
                    // A null message becomes an empty string and errorCodeNumber is turned to
                    // text, so every map value is a String.
                    val attributeMap: Map<String, String> =
                        mapOf("errorCodeName" to adError.errorCode.name,
                            "errorMessage" to (adError.message ?: ""),
                            "errorCode" to adError.errorCodeNumber.toString())
                    this.player?.postTelemetryEvent(AdErrorTelemetryEvent(currentMediaItem, currentBreakItem, attributeMap))
                }
                else -> {

                }
            }
        }
    }

}
