package com.yahoo.mobile.client.android

import com.dratemex.mobile.client.android.analytics.events.player.AdMoreInfoButtonTapEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdPlayTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdRequestTimeOutEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdResolutionTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdSourceSubmittedInfoTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.analytics.events.player.VolumeChangedEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.Break
import com.dratemex.mobile.client.android.mediaitemprovider.data.Quartile
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.CommonSapiDataBuilderInputs
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdClickBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdInfoStageReachedBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdPlayBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdProgressBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdResolutionBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdViewBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdCallEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdClickEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdLifecycleStageTBEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdPlayEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdQuartileEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdResolutionEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdViewEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate.SapiAdsDelegate
import java.util.concurrent.TimeUnit

/*
 * The ads telemetry's BATS functions on the SAPI ads delegate. Each builds the event's
 * common SAPI data and sends the break's BATS event for it through the delegate's BATS processor,
 * with the break item's custom info, as the ad event mediator's handlers do for the other events.
 */

/**
 * The ad's view time, once past 2 s, and the highest quartile reached (which the view and complete
 * events measure from); a newly reached quartile sends its quartile event.
 */
fun SapiAdsDelegate.processTelemetryEvent(videoProgressEvent: VideoProgressEvent) {
    val inputs = CommonSapiDataBuilderInputs.from(videoProgressEvent)
    val breakItem = inputs.breakItem
    val runtimeData = breakItem.getRuntimeSapiBreakItemData()
    val positionMs = videoProgressEvent.currentPositionMs
    val durationMs = videoProgressEvent.durationMs
    val highestQuartile = breakItem.getHighestQuartile() ?: Quartile.UNDEFINED
    if (positionMs > 2000L && !runtimeData.isAdViewBeaconFired) {
        val sinceQuartileS = TimeUnit.MILLISECONDS.toSeconds(positionMs - Quartile.getQuartileOffset(highestQuartile, durationMs))
        localBatsEventProcessor.outputToBats(
            BatsAdViewEvent(inputs.toCommonSapiBatsData(),
                AdViewBatsData(TimeUnit.MILLISECONDS.toSeconds(positionMs), sinceQuartileS), breakItem.customInfo)
        )
        runtimeData.isAdViewBeaconFired = true
    }
    val quartile = when {
        durationMs <= 0L || positionMs < durationMs / 4 -> Quartile.UNDEFINED
        positionMs < durationMs / 4 * 2 -> Quartile.ONE
        positionMs < durationMs / 4 * 3 -> Quartile.TWO
        positionMs < durationMs -> Quartile.THREE
        else -> Quartile.COMPLETED
    }
    // A quartile below the one reached (after a seek back) leaves the highest one as it is.
    if (quartile.value > highestQuartile.value) {
        breakItem.customInfo[Break.AD_PROGRESS_HIGHEST_QUARTILE] = quartile.asString()
        val sinceLastS = TimeUnit.MILLISECONDS.toSeconds(positionMs - Quartile.getQuartileOffset(highestQuartile, durationMs))
        localBatsEventProcessor.outputToBats(
            BatsAdQuartileEvent(inputs.toCommonSapiBatsData(),
                AdProgressBatsData(quartile, TimeUnit.MILLISECONDS.toSeconds(positionMs), sinceLastS), breakItem.customInfo)
        )
    }
}

/** A volume change sends no BATS event: SAPI breaks have no BATS mute event and no VAST tracking. */
@Suppress("UNUSED_PARAMETER")
fun SapiAdsDelegate.processTelemetryEvent(volumeChangedEvent: VolumeChangedEvent) {
}

/** A tap on the ad's more-info button: the ad click, with the seconds watched. */
fun SapiAdsDelegate.processTelemetryEvent(adMoreInfoButtonTapEvent: AdMoreInfoButtonTapEvent) {
    val inputs = CommonSapiDataBuilderInputs.from(adMoreInfoButtonTapEvent)
    localBatsEventProcessor.outputToBats(
        BatsAdClickEvent(
            inputs.toCommonSapiBatsData(),
            AdClickBatsData(TimeUnit.MILLISECONDS.toSeconds(adMoreInfoButtonTapEvent.rawCurrentPositionMs)),
            inputs.breakItem.customInfo.toMap<String?, Any?>()
        )
    )
}

/** The ad's resolution, with the break's resolution, network and parse times. */
fun SapiAdsDelegate.processTelemetryEvent(adResolutionTelemetryEvent: AdResolutionTelemetryEvent) {
    val inputs = CommonSapiDataBuilderInputs.from(adResolutionTelemetryEvent)
    val runtimeData = inputs.breakItem.getRuntimeSapiBreakItemData()
    localBatsEventProcessor.outputToBats(
        BatsAdResolutionEvent(
            inputs.toCommonSapiBatsData(),
            AdResolutionBatsData(runtimeData.adResolutionLatencyMs, runtimeData.networkLatencyMs, runtimeData.responseParseTimeMs),
            inputs.breakItem.customInfo
        )
    )
}

/** The ad request timed out: the ad call, under the time-out return code (AdRequestTimeOutForAdCallBatsData's 105). */
fun SapiAdsDelegate.processTelemetryEvent(adRequestTimeOutEvent: AdRequestTimeOutEvent) {
    val inputs = CommonSapiDataBuilderInputs.from(adRequestTimeOutEvent)
    localBatsEventProcessor.outputToBats(
        BatsAdCallEvent(inputs.toCommonSapiBatsData().copy(rCode = 105), inputs.breakItem.customInfo)
    )
}

/** The ad started to play: the ad play event, with the ad's position (pre-, mid- or post-roll). */
fun SapiAdsDelegate.processTelemetryEvent(adPlayTelemetryEvent: AdPlayTelemetryEvent) {
    val inputs = CommonSapiDataBuilderInputs.from(adPlayTelemetryEvent)
    localBatsEventProcessor.outputToBats(
        BatsAdPlayEvent(inputs.toCommonSapiBatsData(), AdPlayBatsData(adPlayTelemetryEvent.getAdPosition()), inputs.breakItem.customInfo)
    )
}

/** The ad source reached a lifecycle stage (the stage is in the break's custom info). */
fun SapiAdsDelegate.processTelemetryEvent(adSourceSubmittedInfoTelemetryEvent: AdSourceSubmittedInfoTelemetryEvent) {
    val inputs = CommonSapiDataBuilderInputs.from(adSourceSubmittedInfoTelemetryEvent)
    localBatsEventProcessor.outputToBats(
        BatsAdLifecycleStageTBEvent(
            inputs.toCommonSapiBatsData(),
            AdInfoStageReachedBatsData(),
            inputs.breakItem.customInfo.toMap<String?, Any?>()
        )
    )
}
