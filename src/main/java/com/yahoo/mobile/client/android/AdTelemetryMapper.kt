/*
 * Maps player telemetry events to ad-related string fields and session updates, with the
 * constructor's mode choosing one of two behaviours for every override. Mode 0 works on
 * OMAdTelemetryEvent input and the VideoSession, and tags the common parameters with "ssai". Any
 * other mode reads fields from an AdBreakEvent whose media item is a SapiMediaItem, and tags them
 * with "csai". In both modes, an event of the wrong type gives null.
 */
package com.yahoo.mobile.client.android

import com.dratemex.mobile.client.android.analytics.VideoSession
import com.dratemex.mobile.client.android.analytics.events.player.AdBreakEvent
import com.dratemex.mobile.client.android.analytics.events.player.OMAdTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

/**
 * Every override branches on mode: 0 is one behaviour, and every other value shares the else
 * branch.
 */
class AdTelemetryMapper(val mode: Int) : com.facebook.imagepipeline.nativecode.c() {
    /**
     * Outside mode 0, this returns the adId of a SAPI ad break; a non-AdBreakEvent or a non-SAPI
     * media item gives null through the safe-call chain.
     */
    override fun w(event: TelemetryEvent): String? {
        when (mode) {
            0 -> return if (event is OMAdTelemetryEvent) throw NullPointerException() else null
            else -> return (event as? AdBreakEvent)?.takeIf { isSapiAdBreak(it) }?.let { (it.mediaItem as SapiMediaItem).adId }
        }
    }

    override fun x(event: TelemetryEvent) {
        when (mode) {
            0 -> return
        }
    }

    /**
     * Same chain as w, but it returns creativeAdId.
     */
    override fun y(event: TelemetryEvent): String? {
        when (mode) {
            0 -> return if (event is OMAdTelemetryEvent) throw NullPointerException() else null
            else -> return (event as? AdBreakEvent)?.takeIf { isSapiAdBreak(it) }?.let { (it.mediaItem as SapiMediaItem).creativeAdId }
        }
    }

    /**
     * In mode 0, this returns the adOrderId from the event's videoSession rather than from the
     * media item; other modes read it from the SapiMediaItem.
     */
    override fun z(event: TelemetryEvent): String? {
        when (mode) {
            0 -> return if (event is OMAdTelemetryEvent) event.videoSession.adOrderId else null
            else -> {
                return (event as? AdBreakEvent)?.takeIf { isSapiAdBreak(it) }?.let { (it.mediaItem as SapiMediaItem).adOrderId }
            }
        }
    }

    /**
     * Same chain as w, but it returns adPosition.
     */
    override fun B(event: TelemetryEvent): String? {
        when (mode) {
            0 -> return if (event is OMAdTelemetryEvent) throw NullPointerException() else null
            else -> return (event as? AdBreakEvent)?.takeIf { isSapiAdBreak(it) }?.let { (it.mediaItem as SapiMediaItem).adPosition }
        }
    }

    override fun C(event: TelemetryEvent) {
        when (mode) {
            0 -> return
        }
    }

    /**
     * Returns the media item identifier's id, which is also null when the item has no identifier.
     */
    override fun D(event: TelemetryEvent): String? {
        when (mode) {
            0 -> return if (event is OMAdTelemetryEvent) throw NullPointerException() else null
            else -> return (event as? AdBreakEvent)?.takeIf { isSapiAdBreak(it) }?.let { (it.mediaItem as SapiMediaItem).mediaItemIdentifier?.id }
        }
    }

    /**
     * Unlike the other getters, this skips isSapiAdBreak, so any AdBreakEvent with a non-null
     * mediaItem yields its type, whatever its class.
     */
    override fun E(event: TelemetryEvent): String? {
        when (mode) {
            0 -> return if (event is OMAdTelemetryEvent) throw NullPointerException() else null
            else -> return (event as? AdBreakEvent)?.mediaItem?.type
        }
    }

    /**
     * Outside mode 0, and for non-OM events in mode 0, the result is null; otherwise it is one of
     * the progressPercents entries as a whole number, e.g. 25.0 becomes "25".
     */
    override fun F(event: TelemetryEvent): String? {
        when (mode) {
            0 -> {
                var videoProgress: String? = null
                if (event is OMAdTelemetryEvent) {
                    videoProgress =
                        when {
                            0.0 <= progressPercents[0] / 100 -> progressPercents[0].toInt().toString()
                            0.0 > progressPercents[0] / 100 && 0.0 <= progressPercents[1] / 100 -> progressPercents[1].toInt().toString()
                            0.0 > progressPercents[1] / 100 && 0.0 <= progressPercents[2] / 100 -> progressPercents[2].toInt().toString()
                            else -> progressPercents[3].toInt().toString()
                        }
                }
                return videoProgress
            }
            else -> return null
        }
    }

    /**
     * Passes the key "ssai" in mode 0, or "csai" in any other mode, with OathAdAnalytics.SRC's
     * string form as the value, to the builder's J.
     */
    override fun k(
        commonParamBuilder: com.facebook.imagepipeline.cache.h,
        session: VideoSession
    ) {
        when (mode) {
            0 -> commonParamBuilder.J("ssai", OathAdAnalytics.SRC.toString())
            else -> commonParamBuilder.J("csai", OathAdAnalytics.SRC.toString())
        }
    }

    override fun l(session: VideoSession, event: TelemetryEvent) {
        when (mode) {
            0 -> {
                if (event is OMAdTelemetryEvent) {
                    OathAdAnalytics.AD_DELIVER.toString()
                    OathAdAnalytics.OM_KEY_EVENT.toString()
                    throw NullPointerException()
                }
            }
            else -> return
        }
    }

    /**
     * Removes ad time from the playhead: with playhead 90, totalAdDuration 30 and
     * lastContentPosition 40, position is 60, the jump is 20, and both stored positions become 60.
     */
    override fun m(session: VideoSession) {
        when (mode) {
            0 -> {
                val position: Int = session.playheadPosition - session.totalAdDuration
                // The jump must be computed before lastContentPosition is overwritten on the next
                // line, or it would always be 0.
                val adJump: Int = position - session.lastContentPosition
                session.lastContentPosition = position
                session.contentPosition = position
                session.contentPositionJump = adJump
            }
            else -> return
        }
    }

    companion object {
        /**
         * The non-zero branches call this before casting mediaItem to SapiMediaItem.
         */
        fun isSapiAdBreak(event: AdBreakEvent): Boolean {
            return event.mediaItem != null && event.mediaItem is SapiMediaItem
        }

        /**
         * These are quartile thresholds, which F divides by 100 to get fractions from 0.25 to 1.0.
         */
        val progressPercents: DoubleArray = doubleArrayOf(25.0, 50.0, 75.0, 100.0);
    }
}
