/*
 * Turns ad player telemetry events into bats events and VAST tracking beacons, as extension
 * functions on SkyhighAdsDelegate<SapiMediaItem>. Each handler first builds common input data from
 * the event with createCommonSapiBatsInputData, then reads the break item from it. Bats events go
 * out through batsEventProcessor, and beacon URLs are fired through vastEventProcessor with the
 * macro params built by BeaconParams. The progress handler writes the ad-view flag, the duration
 * and the highest quartile onto the break item, and the complete and skip handlers later read
 * these back. Several handlers emit a no-opportunity event, then each custom param, then an end
 * marker, in that fixed order.
 */
package com.yahoo.mobile.client.android

import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdMoreInfoButtonTapEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdPlayTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdRequestTimeOutEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdResolutionTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdSkipButtonTapEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdSourceSubmittedInfoTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.analytics.events.player.VolumeChangedEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.Quartile
import com.dratemex.mobile.client.android.mediaitemprovider.data.SapiBreakItemUtils
import com.dratemex.mobile.client.android.sapiMediaItemProvider.VastMacros
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events.PlayerToVastErrorMapping
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh.SkyhighAdsDelegate
import com.yahoo.mobile.client.android.mediator.PlaybackPhaseState

import java.util.concurrent.TimeUnit

import batsdata.CustomInfoPayload
import batsdata.DurationPayload
import batsdata.ClickPayload
import batsdata.AdPositionPayload
import batsdata.SourceStatePayload
import batsdata.SkipPayload
import batsdata.ResolutionPayload
import batsdata.ErrorPayload
import batsdata.LatencyPayload
import batsdata.ProgressPayload
import batsdata.QuartilePayload
import batsdata.WrongStatePayload
import batsdata.TimeOutPayload
import batsdata.EmptyPayload

import batsevents.AdCompleteBatsEvent
import batsevents.AdNotCompletedBatsEvent
import batsevents.AdRequestTimeOutBatsEvent
import batsevents.AdStartBatsEvent
import batsevents.ClickBatsEvent
import batsevents.CustomParamBatsEvent
import batsevents.CustomParamsEndBatsEvent
import batsevents.NoOpportunityBatsEvent
import batsevents.PlayBatsEvent
import batsevents.ProgressBatsEvent
import batsevents.QuartileBatsEvent
import batsevents.ResolutionBatsEvent
import batsevents.SkipBatsEvent
import batsevents.SourceSubmittedBatsEvent
import batsevents.TimeOutEndBatsEvent
import batsevents.VideoErrorBatsEvent
import batsevents.WrongStateBatsEvent

import vastparams.BeaconParams

import vastsender.TrackingBeaconSender

/**
 * Handles ad progress. It sends the one-time ad view event, stores the event's duration on the
 * break item, and then fires beacons and a bats event only when playback first enters a higher
 * quartile. Repeated or backward progress leaves the quartile state unchanged.
 */
internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(videoProgressEvent: VideoProgressEvent) {
    val positionMs = videoProgressEvent.currentPositionMs
    val durationMs = videoProgressEvent.durationMs
    val inputData = createCommonSapiBatsInputData(videoProgressEvent)
    val vastEventProcessor = vastEventProcessor
    val batsEventProcessor = batsEventProcessor
    val breakItem = inputData.breakItem

    // fire the ad view beacon once, after the first 2 seconds
    if (positionMs > 2000L) {
        if (!breakItem.isAdViewBeaconFired) {
            // The second value is the number of seconds since the start of the highest quartile
            // recorded so far. It is read before the duration and quartile updates below, so it is
            // measured against the earlier state. toSeconds truncates, so 2999 ms gives 2.
            batsEventProcessor.outputToBats(ProgressBatsEvent(inputData.commonData, ProgressPayload(TimeUnit.MILLISECONDS.toSeconds(positionMs), TimeUnit.MILLISECONDS.toSeconds(positionMs - Quartile.calculateQuartileDuration(SapiBreakItemUtils.highestQuartileAdProgress(breakItem), durationMs)))))
            // Set only after the event is emitted, so any later progress event skips this block.
            // The skip handler also reads this flag to choose its offset.
            breakItem.isAdViewBeaconFired = true
        }
    }

    val commonData = inputData.commonData
    // Starts with an empty URL list because each quartile branch supplies its own URLs through
    // withUrls. Position, asset URI and asset meta are shared by every branch.
    val vastBeaconParams = BeaconParams(listOf(), inputData.positionMs, breakItem.assetURI, inputData.assetMeta)

    // this will update the duration based on progress events
    breakItem.durationMs = durationMs

    val originalHighestQuartile = SapiBreakItemUtils.highestQuartileAdProgress(breakItem)
    // The new quartile is derived from the event's own position and duration, while the stored
    // quartile comes from earlier events.
    val newQuartile = Quartile.fromPositionInDuration(positionMs, durationMs)

    // Returning here means each quartile fires its beacons at most once while the break item holds
    // it as the highest.
    if (newQuartile == originalHighestQuartile) {
        return
    }

    // progress into a lower quartile than the one already reached is dropped
    if (newQuartile.value < originalHighestQuartile.value) {
        return
    }

    // update new highest quartile
    SapiBreakItemUtils.setHighestQuartile(breakItem, newQuartile)

    // The offset is measured from the start of the previous highest quartile, not the new one. For
    // example, if that start is 0 ms and the position is 10400 ms, newQuartileDuration is 10.
    val originalQuartileDurationMs = Quartile.calculateQuartileDuration(originalHighestQuartile, durationMs)
    val newQuartileDuration = TimeUnit.MILLISECONDS.toSeconds(positionMs - originalQuartileDurationMs)
    val positionSeconds = TimeUnit.MILLISECONDS.toSeconds(positionMs)

    // The lambda takes an offset that is subtracted from the quartile duration in seconds. ONE
    // passes 2, so a duration of 10 becomes 8, while TWO and THREE pass 0.
    val quartilePayload = { offset: Long -> QuartilePayload(newQuartile, positionSeconds, newQuartileDuration - offset) }
    // Any quartile other than ONE, TWO or THREE takes the else branch. The new highest quartile
    // has already been stored by then, but no beacon or bats event is sent.
    when (newQuartile) {
        Quartile.ONE -> {
            val position = breakItem.firstQuartileTrackingUrls
            val params = vastBeaconParams.withUrls(position)
            // In each branch, the VAST beacons are sent before the bats quartile event.
            TrackingBeaconSender(params).send(vastEventProcessor)
            batsEventProcessor.outputToBats(QuartileBatsEvent(commonData, quartilePayload(2L)))
        }
        Quartile.TWO -> {
            val position = breakItem.secondQuartileTrackingUrls
            val params = vastBeaconParams.withUrls(position)
            TrackingBeaconSender(params).send(vastEventProcessor)
            batsEventProcessor.outputToBats(QuartileBatsEvent(commonData, quartilePayload(0L)))
        }
        Quartile.THREE -> {
            val position = breakItem.thirdQuartileTrackingUrls
            val params = vastBeaconParams.withUrls(position)
            TrackingBeaconSender(params).send(vastEventProcessor)
            batsEventProcessor.outputToBats(QuartileBatsEvent(commonData, quartilePayload(0L)))
        }
        else -> return
    }
}

/**
 * Emits only the no-opportunity event with the initialization and resolution latencies. The other
 * no-opportunity handler also logs custom params and fires the opportunity beacons.
 */
internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEventForNoOpportunity(hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent) {
    val inputData = createCommonSapiBatsInputData(hadAdOpportunityYetNoAdFoundTelemetryEvent)
    batsEventProcessor.outputToBats(NoOpportunityBatsEvent(inputData.commonData,
            LatencyPayload(inputData.breakItem.adInitializationLatencyMs, inputData.breakItem.adResolutionLatencyMs)))
}

/**
 * Records that an event arrived in a mediator phase where it was not expected. The payload carries
 * the caller's reason and the enum name of the phase.
 */
internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEventWasInWrongAdMediatorState(
        reason: String,
        shouldNotBePresentTelemetryEvent: TelemetryEventWithMediaItem,
        playbackPhaseState: PlaybackPhaseState) {
    val inputData = createCommonSapiBatsInputData(shouldNotBePresentTelemetryEvent)
    batsEventProcessor.outputToBats(
            WrongStateBatsEvent(inputData.commonData, WrongStatePayload(reason, playbackPhaseState.name)))
}

/**
 * Emits only an ad-not-completed event for the error. No error payload is sent and no VAST beacons
 * are fired here, unlike the full video error handler.
 */
internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEventWithAdNotCompletedWhenVideoErrorEvent(videoErrorEvent: VideoErrorEvent) {
    val inputData = createCommonSapiBatsInputData(videoErrorEvent)
    batsEventProcessor.outputToBats(AdNotCompletedBatsEvent(inputData.commonData))
}

/**
 * Emits the timeout event with its latencies, followed by a separate timeout end marker. The order
 * of the two is fixed.
 */
internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(adRequestTimeOutEvent: AdRequestTimeOutEvent) {
    val inputData = createCommonSapiBatsInputData(adRequestTimeOutEvent)
    batsEventProcessor.outputToBats(AdRequestTimeOutBatsEvent(inputData.commonData,
            TimeOutPayload(),
            LatencyPayload(inputData.breakItem.adInitializationLatencyMs, inputData.breakItem.adResolutionLatencyMs)))
    batsEventProcessor.outputToBats(TimeOutEndBatsEvent(inputData.commonData, EmptyPayload()))
}

/**
 * Passes the event's error code and string through unchanged, along with the resolution, network
 * and parse timings stored on the break item.
 */
internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(adResolutionTelemetryEvent: AdResolutionTelemetryEvent) {
    val inputData = createCommonSapiBatsInputData(adResolutionTelemetryEvent)
    val errorCode = adResolutionTelemetryEvent.errorCode
    val errorString = adResolutionTelemetryEvent.errorString
    batsEventProcessor.outputToBats(ResolutionBatsEvent(inputData.commonData,
            ResolutionPayload(errorCode, errorString, inputData.breakItem.adResolutionLatencyMs, inputData.breakItem.networkLatencyMs, inputData.breakItem.responseParseTimeMs)))
}

/**
 * Emits, in order, the no-opportunity event, one event per custom param and the custom params end
 * marker, then fires the opportunity URLs. With no custom params, only the end marker is logged
 * between the first event and the beacons.
 */
internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(hadAdOpportunityYetNoAdFoundTelemetryEvent: HadAdOpportunityYetNoAdFoundTelemetryEvent) {
    val inputData = createCommonSapiBatsInputData(hadAdOpportunityYetNoAdFoundTelemetryEvent)
    val vastEventProcessor = vastEventProcessor
    val batsEventProcessor = batsEventProcessor
    val commonData = inputData.commonData
    val breakItem = inputData.breakItem
    batsEventProcessor.outputToBats(NoOpportunityBatsEvent(inputData.commonData,
            LatencyPayload(inputData.breakItem.adInitializationLatencyMs, inputData.breakItem.adResolutionLatencyMs)))

    // Custom params get logged next
    commonData.customParams.forEach {
        batsEventProcessor.outputToBats(CustomParamBatsEvent(commonData, it))
    }
    batsEventProcessor.outputToBats(CustomParamsEndBatsEvent(commonData))

    val vastBeaconParams = BeaconParams(listOf(), inputData.positionMs, breakItem.assetURI, inputData.assetMeta)
    vastEventProcessor.fireBeacons(breakItem.opportunityTrackingUrls,
            vastBeaconParams.params())
}

/**
 * The ad start path also begins with the no-opportunity event and the custom params block. It then
 * emits the start event and fires the opportunity, impression and start beacons, and finally shows
 * the ad UI.
 */
internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(adStartEvent: AdStartEvent) {
    val inputData = createCommonSapiBatsInputData(adStartEvent)
    val vastEventProcessor = vastEventProcessor
    val batsEventProcessor = batsEventProcessor
    val commonData = inputData.commonData
    val breakItem = inputData.breakItem
    batsEventProcessor.outputToBats(NoOpportunityBatsEvent(inputData.commonData,
            LatencyPayload(inputData.breakItem.adInitializationLatencyMs, inputData.breakItem.adResolutionLatencyMs)))

    // Custom params get logged next
    commonData.customParams.forEach {
        batsEventProcessor.outputToBats(CustomParamBatsEvent(commonData, it))
    }
    batsEventProcessor.outputToBats(CustomParamsEndBatsEvent(commonData))

    // Both entries are optional. A missing key, or a value that is not numeric text, gives null in
    // the payload.
    val apl = breakItem.customInfo["apl"] as? String
    val ucl = breakItem.customInfo["ucl"] as? String
    // For example, an apl of "1500" becomes 1500, and "abc" becomes null.
    val customInfoPayload = CustomInfoPayload(apl?.toLongOrNull(), ucl?.toLongOrNull())

    batsEventProcessor.outputToBats(AdStartBatsEvent(commonData, customInfoPayload))

    val vastBeaconParams = BeaconParams(listOf(), inputData.positionMs, breakItem.assetURI, inputData.assetMeta)
    val impressionUrls = breakItem.impressionTrackingUrls
    val startUrls = breakItem.startTrackingUrls
    val opportunityUrls = breakItem.opportunityTrackingUrls

    // One params map is built here and reused for all three URL lists, so every beacon gets the
    // same position and asset macros.
    val params = vastBeaconParams.params()
    vastEventProcessor.fireBeacons(opportunityUrls, params)
    vastEventProcessor.fireBeacons(impressionUrls, params)
    vastEventProcessor.fireBeacons(startUrls, params)
    // The ad UI is shown only after all the bats events and beacon calls have been issued.
    adPresenter.showAdUi()
}

/**
 * Reports ad completion with the offset from the start of the highest quartile reached to the end
 * of the ad, then fires the completed tracking URLs.
 */
internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(adCompleteTelemetryEvent: AdCompleteTelemetryEvent) {
    val inputData = createCommonSapiBatsInputData(adCompleteTelemetryEvent)
    val vastEventProcessor = vastEventProcessor
    val batsEventProcessor = batsEventProcessor
    val commonData = inputData.commonData
    // Get duration
    val durationMs = SapiBreakItemUtils.adDuration(inputData.breakItem)
    // This is the quartile that the progress handler stored. If no progress quartile was recorded,
    // it is whatever initial value SapiBreakItemUtils returns.
    val highestQuartile = SapiBreakItemUtils.highestQuartileAdProgress(inputData.breakItem)
    // Calculate end position offset in quartile duration.
    val highestQuartileStartDurationMs = Quartile.calculateQuartileDuration(highestQuartile, durationMs)
    // Completion is treated as playback having reached the full ad duration, whatever the current
    // position is.
    val adCompletePosition = durationMs
    val adCompletePositionOffsetSec = TimeUnit.MILLISECONDS.toSeconds(adCompletePosition - highestQuartileStartDurationMs)
    val breakItem = inputData.breakItem
    // The first value comes from breakItem.duration, a separate field from the adDuration value
    // used for the offset. toLong truncates it.
    val durationPayload = DurationPayload(breakItem.duration.toLong(), adCompletePositionOffsetSec)
    val adComplete = AdCompleteBatsEvent(commonData, durationPayload)
    batsEventProcessor.outputToBats(adComplete)
    val completed = breakItem.completedTrackingUrls
    // Unlike the progress handler, the URLs are passed at construction and read back through
    // trackingUrls.
    val vastBeaconParams = BeaconParams(completed, inputData.positionMs, breakItem.assetURI, inputData.assetMeta)
    vastEventProcessor.fireBeacons(vastBeaconParams.trackingUrls, vastBeaconParams.params())
}

/**
 * Emits only the ad-not-completed event. No beacons are fired for an incomplete ad.
 */
internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(videoIncompleteWithBreakItemEvent: VideoIncompleteWithBreakItemEvent) {
    val inputData = createCommonSapiBatsInputData(videoIncompleteWithBreakItemEvent)
    val batsEventProcessor = batsEventProcessor
    val commonData = inputData.commonData
    batsEventProcessor.outputToBats(AdNotCompletedBatsEvent(commonData))
}

/**
 * Handles a playback error during an ad. It logs the no-opportunity and custom params sequence,
 * then the error event, and then fires the opportunity and error beacons with a VAST error code
 * added to the macros.
 */
internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(videoErrorEvent: VideoErrorEvent) {
    val errorCode = videoErrorEvent.errorCode
    val errorString = videoErrorEvent.errorString
    val inputData = createCommonSapiBatsInputData(videoErrorEvent)
    val vastEventProcessor = vastEventProcessor
    val batsEventProcessor = batsEventProcessor
    val commonData = inputData.commonData
    val breakItem = inputData.breakItem

    batsEventProcessor.outputToBats(NoOpportunityBatsEvent(inputData.commonData,
            LatencyPayload(inputData.breakItem.adInitializationLatencyMs, inputData.breakItem.adResolutionLatencyMs)))

    // Custom params get logged next
    commonData.customParams.forEach {
        batsEventProcessor.outputToBats(CustomParamBatsEvent(commonData, it))
    }
    batsEventProcessor.outputToBats(CustomParamsEndBatsEvent(commonData))

    batsEventProcessor.outputToBats(VideoErrorBatsEvent(commonData, ErrorPayload(errorCode, errorString)))

    val vastBeaconParams = BeaconParams(listOf(), inputData.positionMs, breakItem.assetURI, inputData.assetMeta)
    val opportunityUrls = breakItem.opportunityTrackingUrls
    val errorUrls = breakItem.errorTrackingUrls

    // falls back to 900 when the player code is not numeric or has no mapping
    val vastCode = try {
        // Integer.parseInt throws on non-numeric text such as "abc", which the catch turns into
        // 900. A numeric code with no entry in the map also yields 900.
        PlayerToVastErrorMapping.playerCodeToVastCode[Integer.parseInt(errorCode)] ?: 900
    } catch (nfe: NumberFormatException) {
        900
    }

    // The ERROR macro is added on top of the common params. The same map is used for both the
    // opportunity and the error URL lists.
    val params = vastBeaconParams.params() + Pair(VastMacros.ERROR.macro, vastCode.toString())
    vastEventProcessor.fireBeacons(opportunityUrls, params)
    vastEventProcessor.fireBeacons(errorUrls, params)
}

/**
 * Fires the mute or unmute beacons only when the mute status flips. A volume change that keeps the
 * same mute state sends nothing.
 */
internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(volumeChangedEvent: VolumeChangedEvent) {
    if (!volumeChangedEvent.hasMuteStatusChanged()) {
        // If the volume wasn't muted/unmuted nothing has changed.
        return
    }

    val isMuted = volumeChangedEvent.isEndVolumeMuted
    val inputData = createCommonSapiBatsInputData(volumeChangedEvent)
    val vastEventProcessor = vastEventProcessor
    val breakItem = inputData.breakItem
    // The end state decides the list: muted selects the mute URLs, and unmuted selects the unmute
    // URLs. No bats event is emitted for volume changes.
    val trackingUrls = if (isMuted) breakItem.muteTrackingUrls else breakItem.unmuteTrackingUrls
    val vastBeaconParams = BeaconParams(trackingUrls, inputData.positionMs, breakItem.assetURI, inputData.assetMeta)
    vastEventProcessor.fireBeacons(
            vastBeaconParams.trackingUrls, vastBeaconParams.params())
}

/**
 * Logs a click with the raw position truncated to whole seconds, so 4999 ms gives 4. It fires the
 * click URLs and then hands the tap to adPresenter.
 */
internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(adMoreInfoButtonTapEvent: AdMoreInfoButtonTapEvent) {
    val inputData = createCommonSapiBatsInputData(adMoreInfoButtonTapEvent)
    val watchedMs = adMoreInfoButtonTapEvent.rawCurrentPositionMs
    val vastEventProcessor = vastEventProcessor
    val batsEventProcessor = batsEventProcessor
    val commonData = inputData.commonData
    batsEventProcessor.outputToBats(ClickBatsEvent(commonData, ClickPayload(TimeUnit.MILLISECONDS.toSeconds(watchedMs))))
    val breakItem = inputData.breakItem
    val vastBeaconParams = BeaconParams(breakItem.clickTrackingUrls, inputData.positionMs, breakItem.assetURI, inputData.assetMeta)
    vastEventProcessor.fireBeacons(vastBeaconParams.trackingUrls, vastBeaconParams.params())
    adPresenter.handleMoreInfoTap()
}

/**
 * Forwards the event's ad position in a play event. No beacons are fired here.
 */
internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(adPlayTelemetryEvent: AdPlayTelemetryEvent) {
    val inputData = createCommonSapiBatsInputData(adPlayTelemetryEvent)
    val position = adPlayTelemetryEvent.adPosition
    val batsEventProcessor = batsEventProcessor
    val commonData = inputData.commonData
    batsEventProcessor.outputToBats(PlayBatsEvent(commonData, AdPositionPayload(position)))
}

/**
 * Forwards the state the ad source reached in a source-submitted event. No beacons are fired here.
 */
internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(adSourceSubmittedInfoTelemetryEvent: AdSourceSubmittedInfoTelemetryEvent) {
    val inputData = createCommonSapiBatsInputData(adSourceSubmittedInfoTelemetryEvent)
    val stateReached = adSourceSubmittedInfoTelemetryEvent.stateReached
    val batsEventProcessor = batsEventProcessor
    val commonData = inputData.commonData
    batsEventProcessor.outputToBats(SourceSubmittedBatsEvent(commonData, SourceStatePayload(stateReached)))
}

/**
 * Logs a skip with the watched seconds and the seconds spent since the last progress mark, then
 * fires the skip tracking URLs.
 */
internal fun SkyhighAdsDelegate<SapiMediaItem>.processTelemetryEvent(adSkipButtonTapEvent: AdSkipButtonTapEvent) {
    val inputData = createCommonSapiBatsInputData(adSkipButtonTapEvent)
    val watchedMs = adSkipButtonTapEvent.rawCurrentPositionMs
    val vastEventProcessor = vastEventProcessor
    val batsEventProcessor = batsEventProcessor
    val commonData = inputData.commonData
    val watchedTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(watchedMs)
    val breakItem = inputData.breakItem
    val highestQuartile = SapiBreakItemUtils.highestQuartileAdProgress(breakItem)
    val durationMs = SapiBreakItemUtils.adDuration(breakItem)
    // With a known quartile, the value counts from that quartile's start. Without one, it counts
    // from the 2 second ad view mark if that event fired, and otherwise from zero. For example,
    // 3500 ms watched with the flag set gives 1, and with the flag unset gives 3.
    val durationInQuartile = if (highestQuartile != Quartile.UNDEFINED) {
        val quartileDurationMs = Quartile.calculateQuartileDuration(highestQuartile, durationMs)
        TimeUnit.MILLISECONDS.toSeconds(watchedMs - quartileDurationMs)
    } else {
        // once the ad view beacon has fired, count from its 2 second mark
        if (breakItem.isAdViewBeaconFired) TimeUnit.MILLISECONDS.toSeconds(watchedMs - 2000L) else TimeUnit.MILLISECONDS.toSeconds(watchedMs)
    }
    batsEventProcessor.outputToBats(
            SkipBatsEvent(commonData, SkipPayload(watchedTimeSeconds, durationInQuartile)))
    val adSkipTrackingUrls = breakItem.adSkipTrackingUrls
    val vastBeaconParams = BeaconParams(adSkipTrackingUrls, inputData.positionMs, breakItem.assetURI, inputData.assetMeta)
    vastEventProcessor.fireBeacons(
            vastBeaconParams.trackingUrls, vastBeaconParams.params())
}
