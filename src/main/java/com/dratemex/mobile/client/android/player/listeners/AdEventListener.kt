/*
 * Reacts to each IMA ad event by forwarding it to the loaded item's ads delegate, pausing or
 * resuming the player around ad completion when retry is enabled, and posting telemetry for the
 * current break. When no break is current, telemetry goes to the last item of the item's last
 * break instead. The only state is pausedForAdBreak: COMPLETED sets it, and the next STARTED or
 * CONTENT_RESUME_REQUESTED clears it.
 */
package com.dratemex.mobile.client.android.player.listeners

import android.os.SystemClock
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdErrorTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdMoreInfoButtonTapEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdPlayTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdSkipButtonTapEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.ImaContentResumeTelemetryEvent
import com.dratemex.mobile.client.android.commondatautils.AdPosition
import com.dratemex.mobile.client.android.player.PlayerConfig
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl

/**
 * Ad event listener that controls the player.
 */
class AdEventListener(private val player: VDMSPlayerImpl) : AdEvent.AdEventListener {

    /**
     * True only while this listener holds the player paused after COMPLETED, so a later STARTED or
     * CONTENT_RESUME_REQUESTED calls play() only for a pause made here and leaves other pauses
     * alone.
     */
    private var pausedForAdBreak = false

    override fun onAdEvent(adEvent: AdEvent) {
        val adEventType = adEvent.type
        // AD_PROGRESS events skip logging and delegate forwarding. Every other type goes to the
        // loaded item's adsDelegate, and nothing is forwarded when no item is loaded or the item
        // has no delegate.
        if (adEventType != AdEvent.AdEventType.AD_PROGRESS) {
            SponsoredMomentsLogger.log("AdLoaderAdEventListener", "adEvent ${adEvent}")
            player.loadedMediaItem?.let { mediaItem ->
                mediaItem.adsDelegate?.handleAdBreak(mediaItem, adEvent)
            }
        }
        // Both values are read once here and may be null; the blocks below choose their branch by
        // which of the two is set.
        val currentMediaItem = player.currentMediaItem
        val currentBreak = player.currentBreak

        // The pause override is stored as the string "true" or "false" in customInfo. For example,
        // COMPLETED pauses the player and sets the flag; the next STARTED plays and clears it; a
        // second STARTED then does nothing.
        if (PlayerConfig.DEFAULT_CONFIG.isRetryEnabled) {
            val mediaItem = player.currentMediaItem
            when (adEventType) {
                AdEvent.AdEventType.STARTED, AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                    mediaItem?.customInfo?.set("user_interaction.pause_override", false.toString())
                    if (pausedForAdBreak) {
                        player.play()
                        pausedForAdBreak = false
                    }
                }
                AdEvent.AdEventType.COMPLETED -> {
                    mediaItem?.customInfo?.set("user_interaction.pause_override", true.toString())
                    pausedForAdBreak = true
                    player.pause()
                }
                else -> Unit
            }
        }

        val adData = adEvent.adData
        // This is posted even when the item or break is null, with those null values passed into
        // the event.
        if (adEventType == AdEvent.AdEventType.CONTENT_RESUME_REQUESTED) {
            player.postTelemetryEvent(ImaContentResumeTelemetryEvent(currentMediaItem, currentBreak))
        }

        // LOADED is always reported with the PREROLL position, whatever break is current.
        if (currentBreak != null && currentMediaItem != null) {
            when (adEventType) {
                AdEvent.AdEventType.LOADED -> {
                    player.postTelemetryEvent(AdPlayTelemetryEvent(currentMediaItem, currentBreak, AdPosition.PREROLL))
                }
                AdEvent.AdEventType.STARTED -> {
                    // The timestamp is SystemClock.elapsedRealtime(), the milliseconds since boot,
                    // which is not wall-clock time.
                    player.postTelemetryEvent(AdStartEvent(currentMediaItem, currentBreak, player.contentDuration, SystemClock.elapsedRealtime()))
                }
                AdEvent.AdEventType.CLICKED -> {
                    player.postTelemetryEvent(AdMoreInfoButtonTapEvent(currentMediaItem, currentBreak))
                }
                AdEvent.AdEventType.SKIPPED -> {
                    player.postTelemetryEvent(AdSkipButtonTapEvent(currentMediaItem, currentBreak))
                }
                AdEvent.AdEventType.COMPLETED -> {
                    player.postTelemetryEvent(AdCompleteTelemetryEvent(currentMediaItem, currentBreak))
                }
                // A LOG event with no ad counts as an opportunity with no ad found. A LOG event
                // with an ad is reported only if isErrorEvent matches, and other LOG events post
                // nothing.
                AdEvent.AdEventType.LOG -> {
                    if (adEvent.ad == null) {
                        player.postTelemetryEvent(HadAdOpportunityYetNoAdFoundTelemetryEvent(currentMediaItem, currentBreak))
                    } else if (isErrorEvent(adEvent)) {
                        player.postTelemetryEvent(AdErrorTelemetryEvent(currentMediaItem, currentBreak, adData))
                    }
                }
                else -> Unit
            }
        }

        // Events with no current break are attributed to the final break item. For example, with 3
        // breaks whose last break holds 2 items, getBreak(2) and getBreakItem(1) are used. Only
        // error LOG events and COMPLETED are reported on this path.
        if (currentMediaItem != null && currentBreak == null && currentMediaItem.hasBreaks()) {
            val breaks = currentMediaItem.breaks
            val finalBreak = currentMediaItem.getBreak(breaks.lastIndex)
            if (finalBreak != null && finalBreak.hasItems()) {
                val finalBreakItems = finalBreak.items
                val finalBreakItem = finalBreak.getBreakItem(finalBreakItems.lastIndex)
                if (finalBreakItem != null) {
                    if (isErrorEvent(adEvent)) {
                        player.postTelemetryEvent(AdErrorTelemetryEvent(currentMediaItem, finalBreakItem, adData))
                    } else if (adEventType == AdEvent.AdEventType.COMPLETED) {
                        player.postTelemetryEvent(AdCompleteTelemetryEvent(currentMediaItem, finalBreakItem))
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Returns true only for a LOG event whose adData is non-null and holds both the
         * "errorMessage" and "type" keys. Null adData and any other type give false.
         */
        private fun isErrorEvent(adEvent: AdEvent): Boolean {
            val adData = adEvent.adData
            if (adEvent.type == AdEvent.AdEventType.LOG && adData != null) {
                return adData.containsKey("errorMessage") && adData.containsKey("type")
            }
            return false
        }
    }
}
