/*
 * Turns player telemetry into analytics calls: onEvent refreshes session values in baseParams on
 * every event, then dispatches by event type to snoopyManager, to ad mediators and helpers, to
 * yahooVideoLogger, or to handleVideoProgress, handleUiEvent and logError. Outgoing events are
 * built on copies from copyBaseParams, while populateMediaItemParams, handleVideoProgress and the
 * per-event session refresh pass long-lived values to baseParams itself. AD_BREAK events wait in
 * pendingAdBreakEvents until a later event calls flushPendingAdBreaks, and segment infos wait in
 * segments until a progress report serializes them. reportedPercentages and reportedSeconds stop
 * progress milestones and per-second logger reports from repeating until a sent video start clears
 * them. Exceptions raised while handling an event are caught in onEvent and reported as an error
 * instead of reaching the caller.
 */
package com.yahoo.mobile.client.android

import android.net.Uri
import android.text.TextUtils
import com.facebook.imagepipeline.cache.h
import com.facebook.react.uimanager.AnalyticsParamKeys
import com.google.android.exoplayer2.audio.d
import com.google.android.exoplayer2.audio.d0
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.quatador.mobile.analytics.AnalyticsKt
import com.dratemex.mobile.client.android.analytics.PlayerSession
import com.dratemex.mobile.client.android.analytics.SegmentInfo
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.VideoSession
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdBreakEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdErrorTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdMoreInfoButtonTapEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdPlayTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdRequestTimeOutEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdResolutionTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdSkipButtonTapEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdSourceSubmittedInfoTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.BufferFinishEvent
import com.dratemex.mobile.client.android.analytics.events.player.ContainerLayoutChangedEvent
import com.dratemex.mobile.client.android.analytics.events.player.ExtraCommonParamsEvent
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.MuteChangeEvent
import com.dratemex.mobile.client.android.analytics.events.player.NetworkRequestEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayerSizeAvailableEvent
import com.dratemex.mobile.client.android.analytics.events.player.SsaiMetaTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationClickEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationDisplayEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationDoneEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationEnterEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationExitEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationInitEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationLoadEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationReadyEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoApiEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoBitrateChangedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoStartedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoWarnEvent
import com.dratemex.mobile.client.android.analytics.events.player.VolumeChangedEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.CaptionsToggleEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.ChromeToggleEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.ExperienceUpdateEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.FullScreenToggleEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.PlayPauseTapEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.PlaybackScrubEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.PlaybackSkipEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.PlaybackSpeedChangeEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.UiEventType
import com.dratemex.mobile.client.android.analytics.events.playerui.VolumeTapEvent
import com.dratemex.mobile.client.android.analytics.events.playlist.PlaylistTabClickEvent
import com.dratemex.mobile.client.android.analytics.events.playlist.PlaylistVideoChangeEvent
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.mediaitemprovider.api.AdsDelegate
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.Quartile
import com.dratemex.mobile.client.android.player.PlayerConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.AdProgressEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdViewTimeData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.QuartileBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.AdQuartileEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.AdViewTimeEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.data.CommonVastData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate.SapiAdsDelegate
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiSource
import com.yahoo.mobile.client.android.analytics.AnalyticsEvent
import com.yahoo.mobile.client.android.analytics.CaptionsToggle
import com.yahoo.mobile.client.android.analytics.FullscreenToggle
import com.yahoo.mobile.client.android.analytics.MuteToggle
import com.yahoo.mobile.client.android.analytics.SnoopyParamMapper
import com.yahoo.mobile.client.android.analytics.YahooVideoAnalyticsEvent
import com.yahoo.mobile.client.android.mediator.AdEventMediator
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager

import java.security.SecureRandom
import java.util.Collections
import java.util.EnumMap
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Maps Player SDK telemetry events to Snoopy analytics events.
 *
 * Translates [TelemetryEvent] instances from the player SDK into calls to the
 * Snoopy manager and the Yahoo video logger, and keeps the per-session state
 * needed for progress milestones (25 / 50 / 75 %), progress reports and
 * segment telemetry.
 */
class VideoAnalyticsReporter(
    val config: VideoAnalyticsConfig,
    val snoopyManager: SnoopyManager,
    val yahooVideoLogger: d0
) : TelemetryListener {

    /**
     * Holds members that need no reporter state: the shared random source, the milestone list and
     * helpers that take the session or event as arguments.
     */
    companion object {
        /**
         * One SecureRandom serves every reporter; init draws a value from it once per instance for
         * the RANDOM param, in the range 0 to Int.MAX_VALUE minus one.
         */
        val random = SecureRandom()

        /**
         * Percent thresholds checked by handleVideoProgress; each one is reported at most once per
         * sent video start because reportedPercentages rejects repeats.
         */
        val progressMilestones = listOf(25, 50, 75)

        /**
         * Sends the ad view-time and quartile BATS events for the progress of an ad.
         *
         * @param event the video progress telemetry event
         * @param sapiAdsDelegate the ads delegate of the current media item
         */
        fun trackAdProgressQuartile(
            event: VideoProgressEvent,
            sapiAdsDelegate: AdsDelegate?
        ) {
            // Does nothing unless both the delegate and the event's break item are the SAPI types.
            // Content progress never reaches this method, because onEvent calls it only while
            // isPlayingAd is true.
            if (sapiAdsDelegate is SapiAdsDelegate && event.breakItem is SapiBreakItem) {
                val currentPosition = event.currentPositionMs
                val duration = event.durationMs
                // inputs is derived from the event once and reused for the view-time event, the
                // common data objects and the VAST data below.
                val inputs = AnalyticsParamKeys.d(event)
                val batsEventProcessor = sapiAdsDelegate.batsEventProcessor
                val sapiBreakItem = inputs.sapiBreakItem
                // the view-time event is sent once, after two seconds of ad playback
                if (currentPosition > 2000L && !sapiBreakItem.isAdViewTimeSent()) {
                    // The check above is strictly greater than 2000 ms, so a progress event at
                    // exactly 2000 does not qualify; markAdViewTimeSent after the send keeps later
                    // events from repeating it.
                    val commonSapiBatsData = inputs.buildCommonSapiBatsData()
                    val unit = TimeUnit.MILLISECONDS
                    val highestQuartile = sapiBreakItem.highestQuartile()
                    // Both times are truncated to whole seconds; for example, position 7300 ms
                    // with a quartile start of 5000 ms gives 2 seconds since the quartile and 7
                    // seconds of position.
                    val secondsSinceQuartile =
                        unit.toSeconds(currentPosition - Quartile.quartileStartMs(highestQuartile, duration))
                    val positionSeconds = unit.toSeconds(currentPosition)
                    val adViewTimeData = AdViewTimeData(positionSeconds, secondsSinceQuartile)
                    val customInfo = sapiBreakItem.customInfo()
                    val adViewTimeEvent = AdViewTimeEvent(commonSapiBatsData, adViewTimeData, customInfo)
                    batsEventProcessor.n(adViewTimeEvent)
                    sapiBreakItem.markAdViewTimeSent()
                }
                // A fresh common data object is built here because the one from the view-time
                // branch exists only inside that branch.
                val commonSapiBatsData = inputs.buildCommonSapiBatsData()
                val adStartTime = inputs.adStartTime
                val adPositionIndex = inputs.adPositionIndex
                val commonVastData = CommonVastData(adPositionIndex, adStartTime)
                // adProgressEvent only appears in the warning text below, when the quartile goes
                // backwards.
                val adProgressEvent =
                    AdProgressEvent(currentPosition, duration, sapiBreakItem, commonSapiBatsData, commonVastData)
                val highestQuartile = sapiBreakItem.highestQuartile()
                // The quartile is recomputed from position and duration with integer quarters; a
                // zero or negative duration gives UNDEFINED, so no boundaries are derived from it.
                val currentQuartile = if (duration <= 0L) {
                    Quartile.UNDEFINED
                } else {
                    // Worked example: duration 10000 ms gives boundaries 2500, 5000 and 7500; a
                    // position of 6000 ms is TWO and 10000 ms or more is COMPLETED. With duration
                    // 10 the quarter is 2, so positions 6 to 9 count as THREE.
                    val quarter = duration / 4
                    val half = 2 * quarter
                    val threeQuarters = 3 * quarter
                    when {
                        currentPosition < quarter -> Quartile.UNDEFINED
                        currentPosition < half -> Quartile.ONE
                        currentPosition < threeQuarters -> Quartile.TWO
                        currentPosition < duration -> Quartile.THREE
                        else -> Quartile.COMPLETED
                    }
                }
                SponsoredMomentsLogger.verbose(
                    "AdProgressQuartileEvent",
                    "in AdProgressQuartileEvent ...currentQuartile = $currentQuartile"
                )
                // Nothing is sent when the current quartile equals highestQuartile, so repeated
                // progress events inside one quartile stay silent.
                if (currentQuartile != highestQuartile) {
                    // A lower quartile than the recorded one stops the method here, without
                    // updating customInfo or passing anything to batsEventProcessor.
                    if (currentQuartile.value < highestQuartile.value) {
                        SponsoredMomentsLogger.warn(
                            "AdProgressQuartileEvent",
                            "Quartile went backwards. $currentQuartile came after $highestQuartile AdProgressEvent=$adProgressEvent"
                        )
                        return
                    }
                    // The new quartile's string is written to customInfo before any send, also for
                    // COMPLETED, which itself sends no quartile event.
                    sapiBreakItem.customInfo()["AD_PROGRESS_HIGHEST_QUARTILE"] = currentQuartile.asString()
                    val unit = TimeUnit.MILLISECONDS
                    // secondsSinceQuartile is measured from the start of the previous highest
                    // quartile, not from the start of the new one.
                    val secondsSinceQuartile =
                        unit.toSeconds(currentPosition - Quartile.quartileStartMs(highestQuartile, duration))
                    val positionSeconds = unit.toSeconds(currentPosition)
                    val quartileData = QuartileBatsData(currentQuartile, positionSeconds, secondsSinceQuartile)
                    when (currentQuartile) {
                        // UNDEFINED and COMPLETED do nothing here, so only quartiles ONE, TWO and
                        // THREE produce an AdQuartileEvent.
                        Quartile.UNDEFINED, Quartile.COMPLETED -> {}
                        Quartile.ONE -> {
                            // Only the first quartile subtracts 2 from the seconds since the
                            // quartile start; 3 seconds since becomes 1, while TWO and THREE use
                            // quartileData unchanged.
                            val firstQuartileData =
                                QuartileBatsData(currentQuartile, positionSeconds, secondsSinceQuartile - 2)
                            val customInfo = sapiBreakItem.customInfo()
                            batsEventProcessor.n(AdQuartileEvent(commonSapiBatsData, firstQuartileData, customInfo))
                        }
                        Quartile.TWO -> {
                            val customInfo = sapiBreakItem.customInfo()
                            batsEventProcessor.n(AdQuartileEvent(commonSapiBatsData, quartileData, customInfo))
                        }
                        Quartile.THREE -> {
                            val customInfo = sapiBreakItem.customInfo()
                            batsEventProcessor.n(AdQuartileEvent(commonSapiBatsData, quartileData, customInfo))
                        }
                    }
                }
            }
        }

        /**
         * Returns the milliseconds from session start to ad start when the session is autoplay,
         * otherwise -1; with sessionStartTime 1000 and adStartTimeMs 4500 the result is 3500.
         */
        fun adOffsetIfActive(videoSession: VideoSession, adStartEvent: AdStartEvent): Long {
            return if (videoSession.isAutoplay) (adStartEvent.adStartTimeMs - videoSession.sessionStartTime) else -1
        }

        /**
         * Mirror of adOffsetIfActive: the offset is returned only for non-autoplay sessions, so
         * for any session one of the two results is always -1.
         */
        fun adOffsetIfInactive(videoSession: VideoSession, adStartEvent: AdStartEvent): Long {
            return if (!videoSession.isAutoplay) (adStartEvent.adStartTimeMs - videoSession.sessionStartTime) else -1
        }

        /**
         * Build the video request parameters for the VideoApiEvent.
         * Only filled in for a [SapiMediaItem].
         *
         * @param videoApiEvent is the current event.
         */
        fun buildVideoApiParams(videoApiEvent: VideoApiEvent, videoSession: VideoSession): EnumMap<SnoopyManager.Params, Any> {
            // Any media item that is not a SapiMediaItem, including null, falls through the when
            // and yields an empty EnumMap.
            val oldItem: MediaItem? = videoApiEvent.mediaItem
            val params = EnumMap<SnoopyManager.Params, Any>(SnoopyManager.Params::class.java)
            when (oldItem) {
                is SapiMediaItem -> {
                    // video request parameters
                    params[SnoopyManager.Params.VIDEO_REQ_TIME_UNIX] = videoSession.videoRequestTimeUnix
                    // An empty streaming URL is handled like a missing source, so both end up as
                    // the placeholder text below; the source must be a SapiSource for the cast to
                    // succeed.
                    val streamingUrl: String? =
                        if (oldItem.source != null && !TextUtils.isEmpty((oldItem.source as SapiSource).streamingUrl())) {
                            (oldItem.source as SapiSource).streamingUrl()
                        } else {
                            null
                        }
                    // The placeholders keep STRM_URL and AD_TAG in the map even when the item has
                    // no URL or ad tag.
                    params[SnoopyManager.Params.STRM_URL] = streamingUrl ?: "no streaming url"
                    params[SnoopyManager.Params.AD_TAG] = oldItem.adTag() ?: "no ad tag"
                }
            }
            return params
        }
    }


    /**
     * Set by populateMediaItemParams when the media item's type is "live"; while true,
     * handleVideoProgress skips the percentage milestones but still runs the seconds-based
     * schedule.
     */
    var isLive = false

    /**
     * onEvent, populateMediaItemParams, handleVideoProgress, addExperienceParams and init all call
     * into this one object; outgoing events are built on copies from copyBaseParams, so values put
     * on a copy stay out of it.
     */
    val baseParams: h
    /**
     * Replaced on every event whose media item is a SapiMediaItem; addExtraParams merges it into
     * logger params, and it keeps the last item's values for events without such an item.
     */
    var extraParams: Map<String, *> = emptyMap<String, String>()
    /**
     * Milestones already reported since the last sent video start; Set.add returning false is what
     * blocks a repeat.
     */
    val reportedPercentages = LinkedHashSet<Int>()
    /**
     * Whole seconds of playback position already passed to yahooVideoLogger by
     * reportProgressOncePerSecond; cleared together with reportedPercentages on a sent video
     * start.
     */
    val reportedSeconds = LinkedHashSet<Long>()
    /**
     * Starts WINDOWED and is only ever set to FULLSCREEN, by WINDOW_CHANGE_FULLSCREEN in
     * handleUiEvent; its name is sent with each video start.
     */
    var windowState: OathVideoAnalytics.WindowState = OathVideoAnalytics.WindowState.WINDOWED
    /**
     * Segment infos collected from progress events until segmentsToJson serializes them and swaps
     * in a new empty list.
     */
    var segments = ArrayList<SegmentInfo>()

    /**
     * Serializes segments into a JSON string.
     *
     * @param segments found in the current event.
     */
    fun segmentsToJson(segments: ArrayList<SegmentInfo>?): String? {
        // Null or empty input returns an empty string, not null, and leaves the segments field
        // alone.
        if (segments.isNullOrEmpty()) {
            return ""
        }

        // For a non-empty list the result has the form {"seg":[...]}, with one entry per
        // SegmentInfo in list order.
        val segmentsObject = JSONObject()
        val segmentsArray = JSONArray()
        for (info in segments) {
            segmentsArray.put(info.toJson())
        }
        return try {
            segmentsObject.put("seg", segmentsArray)
            // The field is replaced only after the put succeeds, so segments already serialized
            // are not sent again; both callers pass the field itself, so argument and field are
            // the same list.
            this.segments = ArrayList() // clear out segments
            segmentsObject.toString()
        } catch (e: JSONException) {
            // On JSONException null is returned and the collected segments are kept for the next
            // attempt; callers turn null into an empty string.
            null
        }
    }

    /**
     * Maps a VideoProgressEvent to an ON_VIDEO_PROGRESS event.
     *
     * @param event the VideoProgressEvent representing the current video progress.
     * @param videoSession used to track video progress.
     */
    fun reportVideoProgress(event: VideoProgressEvent, videoSession: VideoSession) {
        SponsoredMomentsLogger.debug("OathVideoAnalytics", "Event fired: progress:: ${TelemetryEventType.VIDEO_PROGRESS.toString()}")
        // Media item params are refreshed first so the copy taken next carries the current item's
        // values.
        populateMediaItemParams(event)
        val updatedParams = copyBaseParams()
        // Arguments are seconds watched, the serialized segments, the seconds since the last
        // report and the playback position in whole seconds by integer division; 40 watched with
        // 30 last reported sends a delta of 10.
        snoopyManager.logVideoProgress(
            updatedParams,
            videoSession.secondsWatched.toLong(),
            segmentsToJson(segments) ?: "",
            videoSession.secondsWatched - videoSession.lastReportedSeconds,
            videoSession.playbackPositionMs / 1000
        )
        // The delta baseline moves only after the log call, so the next report measures from this
        // one.
        videoSession.lastReportedSeconds = videoSession.secondsWatched.toLong()
    }

    /**
     * @return a copy of the base params with all the current changes.
     */
    fun copyBaseParams(): h {
        // The entries of baseParams' a_6 EnumMap are copied into the new object's a_6 with putAll
        // and b_4 is assigned directly; the casts assume both a_6 values are EnumMaps keyed by
        // SnoopyManager.Params.
        val copy = h(29)
        (copy.a_6 as EnumMap<SnoopyManager.Params, Any?>).putAll(baseParams.a_6 as EnumMap<SnoopyManager.Params, Any?>)
        copy.b_4 = baseParams.b_4
        return copy
    }

    /**
     * Maps a VideoProgressEvent to an ON_VIDEO_PROGRESS event and handles
     * progress milestones (25%, 50%, 75%) and the one-time video view.
     *
     * @param event the VideoProgressEvent representing the current video progress.
     */
    fun handleVideoProgress(event: VideoProgressEvent, videoSession: VideoSession) {
        // The session duration is taken from every progress event, so the milestone math below and
        // the completion percentage in onEvent use the latest value.
        videoSession.videoDurationMs = event.durationMs
        // Segments from each progress event pile up in the field until a progress report
        // serializes them.
        segments.addAll(event.segmentInfoList)


        // Durations and positions go to baseParams as whole seconds and bitrates divided by 1000;
        // for example 90500 ms becomes 90 and an observed bitrate of 2500000 becomes 2500.
        baseParams.L(SnoopyManager.Params.VIDEO_LENGTH, TimeUnit.MILLISECONDS.toSeconds(event.durationMs))
        val currentPosition = event.currentPositionMs
        baseParams.L(SnoopyManager.Params.CURRENT_VIDEO_POSITION, TimeUnit.MILLISECONDS.toSeconds(currentPosition))
        baseParams.L(SnoopyManager.Params.INDICATED_BITRATE, 0L / 1000)
        baseParams.L(SnoopyManager.Params.OBSERVED_BITRATE, event.observedBitrate / 1000)
        baseParams.L(SnoopyManager.Params.MAX_ALLOWED_BITRATE, event.maxAllowedBitrate / 1000)
        // A forced report skips both the milestone check and the 10/30 second schedule and always
        // calls reportVideoProgress; it does not call reportProgressOncePerSecond itself.
        if (event.forceReport) {
            // SND here uses isProgressMuted, replacing the isMuted value onEvent passed for this
            // event.
            baseParams.L(SnoopyManager.Params.SND, if (videoSession.isProgressMuted) "m" else "um")
            reportVideoProgress(event, videoSession)
        } else {
            if (!isLive) {
                val videoDuration = videoSession.videoDurationMs
                if (videoDuration > 0L) {
                    // Integer percentage of the duration: position 31000 ms of 120000 ms gives 25,
                    // which reports the 25 milestone; a jump from 10 to 80 percent reports 25, 50
                    // and 75 in one event.
                    val percentageDone = (100L * currentPosition / videoDuration).toInt()
                    for (milestone in progressMilestones) {
                        // add runs only after the percentage check, so a milestone not yet reached
                        // is never marked; milestones passed in one event share a position, so the
                        // per-second guard lets only the first through.
                        if (percentageDone >= milestone && reportedPercentages.add(milestone)) {
                            // Milestones go only to reportProgressOncePerSecond and
                            // yahooVideoLogger, never to snoopyManager.
                            populateMediaItemParams(event)
                            reportProgressOncePerSecond(videoSession, currentPosition)
                        }
                    }
                }
            }

            // report progress at 10 seconds, then at every multiple of 30 seconds
            val currentProgressSeconds = videoSession.secondsWatched
            // Worked values: 7 or 10 seconds give 10, 45 gives 60 and 60 gives 60, so a report
            // happens only when secondsWatched is exactly 10 or an exact multiple of 30 from 30
            // up.
            val nextReportSeconds =
                if (currentProgressSeconds <= 10) 10 else 30 * (if (currentProgressSeconds % 30 == 0) currentProgressSeconds / 30 else currentProgressSeconds / 30 + 1)
            if (currentProgressSeconds == nextReportSeconds) {
                // Every progress event that lands on such a second reaches reportVideoProgress,
                // while reportProgressOncePerSecond filters repeats for the logger.
                reportVideoProgress(event, videoSession)
                reportProgressOncePerSecond(videoSession, currentPosition)
            }
        }
        // report the video view once, after three seconds have been watched
        if (videoSession.videoViewSent || videoSession.secondsWatched < 3) {
            // Both the forced and the scheduled paths fall through to here, so the view check runs
            // on every content progress event.
            return
        }
        populateMediaItemParams(event)
        // The flag is set before logging, so even if logging throws, the view is not attempted
        // again for this session.
        videoSession.videoViewSent = true
        val updatedParams = copyBaseParams()
        val durationWatched = videoSession.secondsWatched.toLong()
        // The delta uses lastReportedSeconds from the previous report; 3 seconds watched with 0
        // reported gives 3.
        val durationSinceLastReport = durationWatched - videoSession.lastReportedSeconds
        updatedParams.L(SnoopyManager.Params.V_SEC, "pb")
        updatedParams.L(SnoopyManager.Params.DURATION_WATCHED, durationWatched)
        updatedParams.L(SnoopyManager.Params.DURATION_WATCHED_SINCE_LAST_EVENT, durationSinceLastReport)
        snoopyManager.logEvent(
            OathVideoAnalyticsEvent.VIDEO_VIEW,
            false,
            updatedParams
        )
        reportProgressOncePerSecond(videoSession, currentPosition)
        // lastReportedSeconds moves to the current seconds watched, so the next scheduled or
        // forced report counts from the view.
        videoSession.lastReportedSeconds = videoSession.secondsWatched.toLong()
    }

    /**
     * Maps a UiEvent to its corresponding backing analytics event.
     *
     * @param event any ui-driven event.
     */
    fun handleUiEvent(event: TelemetryEvent) {
        // Event types not recognized as UI types stop here with only a debug log.
        val uiEventType = UiEventType.fromString(event.type())
        if (uiEventType == UiEventType.UNDEFINED) {
            SponsoredMomentsLogger.debug("OathVideoAnalytics", "no processing for event: $event")
            return
        }
        when (uiEventType) {
            UiEventType.PLAY_PAUSE_TAP -> {
                // Each branch casts to the event class for its type; a mismatched class throws
                // ClassCastException, which onEvent catches when it is the caller.
                val playPauseTapEvent = event as PlayPauseTapEvent
                val playPauseTapUpdatedParams = copyBaseParams()
                val value = playPauseTapEvent.action
                // Position, duration and request fields come from the event's own video session
                // rather than from the session onEvent read.
                val pausePlayPosition = playPauseTapEvent.videoSession.playbackPositionMs
                val pausePlayDuration = playPauseTapEvent.videoSession.videoDurationMs
                val requestType = playPauseTapEvent.videoSession.videoReqType
                val requestAction = playPauseTapEvent.videoSession.videoReqAction
                playPauseTapUpdatedParams.L(SnoopyManager.Params.VALUE, value)
                playPauseTapUpdatedParams.L(SnoopyManager.Params.PLAYBACK_POSITION, pausePlayPosition)
                playPauseTapUpdatedParams.L(SnoopyManager.Params.DURATION_WATCHED, pausePlayDuration)
                // V_SEC is ctrl in the play/pause, skip, scrub, captions, chrome, display mode and
                // volume branches, each of which passes true to logEvent.
                playPauseTapUpdatedParams.L(SnoopyManager.Params.V_SEC, "ctrl")
                playPauseTapUpdatedParams.L(SnoopyManager.Params.VIDEO_REQ_TYPE, requestType)
                playPauseTapUpdatedParams.L(SnoopyManager.Params.VIDEO_REQ_ACTION, requestAction)
                snoopyManager.logEvent(
                    OathVideoAnalyticsEvent.VIDEO_PLAY_PAUSE_TAP,
                    true,
                    playPauseTapUpdatedParams
                )
            }
            UiEventType.PLAYBACK_SKIP -> {
                val playbackSkipEvent = event as PlaybackSkipEvent
                val playbackSkipUpdatedParams = copyBaseParams()
                val skipValue = playbackSkipEvent.skipValue
                playbackSkipUpdatedParams.L(SnoopyManager.Params.VALUE, skipValue)
                playbackSkipUpdatedParams.L(SnoopyManager.Params.V_SEC, "ctrl")
                snoopyManager.logEvent(OathVideoAnalyticsEvent.PLAYBACK_SKIP, true, playbackSkipUpdatedParams)
            }
            UiEventType.PLAYBACK_SCRUB -> {
                val playbackScrubEvent = event as PlaybackScrubEvent
                val playbackScrubUpdatedParams = copyBaseParams()
                val scrubStartPosition = playbackScrubEvent.startPosition
                val scrubEndPosition = playbackScrubEvent.endPosition
                val scrubDurationWatched = playbackScrubEvent.durationWatched
                val scrubEventType = playbackScrubEvent.scrubEventType
                val seekRequestType = playbackScrubEvent.seekRequestType
                // LOAD_TIME is always 0 for scrubs; VALUE and VALUE_E hold the start and end
                // positions of the scrub.
                playbackScrubUpdatedParams.L(SnoopyManager.Params.LOAD_TIME, 0L)
                playbackScrubUpdatedParams.L(SnoopyManager.Params.VIDEO_REQ_ACTION, scrubEventType.type)
                playbackScrubUpdatedParams.L(SnoopyManager.Params.VIDEO_REQ_TYPE, seekRequestType)
                playbackScrubUpdatedParams.L(SnoopyManager.Params.VALUE, scrubStartPosition)
                playbackScrubUpdatedParams.L(SnoopyManager.Params.VALUE_E, scrubEndPosition)
                playbackScrubUpdatedParams.L(SnoopyManager.Params.DURATION_WATCHED, scrubDurationWatched)
                playbackScrubUpdatedParams.L(SnoopyManager.Params.V_SEC, "ctrl")
                snoopyManager.logEvent(
                    OathVideoAnalyticsEvent.PLAYBACK_SCRUB,
                    true,
                    playbackScrubUpdatedParams
                )
            }
            UiEventType.CAPTIONS_TOGGLE -> {
                val captionsToggleEvent = event as CaptionsToggleEvent
                val captionsSelection = captionsToggleEvent.isCaptionsOn
                val captionsToggleUpdatedParams = copyBaseParams()
                val captionsTogglePlayPosition = captionsToggleEvent.playbackPosition
                // VALUE carries the captions Boolean as it is, unlike the display mode and volume
                // branches, which send string flags.
                captionsToggleUpdatedParams.L(SnoopyManager.Params.VALUE, captionsSelection)
                captionsToggleUpdatedParams.L(SnoopyManager.Params.PLAYBACK_POSITION, captionsTogglePlayPosition)
                captionsToggleUpdatedParams.L(SnoopyManager.Params.V_SEC, "ctrl")
                snoopyManager.logEvent(
                    OathVideoAnalyticsEvent.CAPTIONS_BUTTON_TAP,
                    true,
                    captionsToggleUpdatedParams
                )
                // The logger receives ON when captions are reported as on and OFF when they are
                // off, matching the selection sent to Snoopy above.
                val captionsToggle =
                    if (captionsSelection) CaptionsToggle.ON else CaptionsToggle.OFF
                // The logger gets its own params built from a fresh copy and the event's session,
                // plus extraParams, separate from the copy passed to snoopyManager.
                val captionsTogglePlayerParams =
                    SnoopyParamMapper.buildPlayerParams(copyBaseParams(), captionsToggleEvent.videoSession)
                addExtraParams(captionsTogglePlayerParams)
                yahooVideoLogger.C(captionsToggle, captionsTogglePlayerParams)
            }
            UiEventType.CHROME_TOGGLE -> {
                val chromeToggleEvent = event as ChromeToggleEvent
                val chromeToggleUpdatedParams = copyBaseParams()
                val chromeTogglePlayPosition = chromeToggleEvent.playbackPosition
                // Chrome toggles always send VALUE "1", whichever way the chrome changed.
                chromeToggleUpdatedParams.L(SnoopyManager.Params.VALUE, "1")
                chromeToggleUpdatedParams.L(SnoopyManager.Params.PLAYBACK_POSITION, chromeTogglePlayPosition)
                chromeToggleUpdatedParams.L(SnoopyManager.Params.V_SEC, "ctrl")
                snoopyManager.logEvent(
                    OathVideoAnalyticsEvent.CHROME_TOGGLE,
                    true,
                    chromeToggleUpdatedParams
                )
            }
            UiEventType.DISPLAY_MODE_TOGGLE -> {
                val displayModeToggleEvent =
                    event as FullScreenToggleEvent
                val fullScreenSelection = displayModeToggleEvent.isFullScreen
                val displayModeToggleUpdatedParams = copyBaseParams()
                val displayModePlayPosition = displayModeToggleEvent.playbackPosition
                // The action's name is lowercased with the default locale, so an action named
                // ENTER would be sent as enter.
                val enterExitFullScreen = displayModeToggleEvent.fullScreenAction.toString()
                    .lowercase(Locale.getDefault())
                displayModeToggleUpdatedParams.L(
                    SnoopyManager.Params.VALUE,
                    if (fullScreenSelection) "1" else "0"
                )
                displayModeToggleUpdatedParams.L(SnoopyManager.Params.PLAYBACK_POSITION, displayModePlayPosition)
                displayModeToggleUpdatedParams.L(SnoopyManager.Params.FULLSCREEN_ACTION, enterExitFullScreen)
                displayModeToggleUpdatedParams.L(SnoopyManager.Params.V_SEC, "ctrl")
                snoopyManager.logEvent(
                    OathVideoAnalyticsEvent.DISPLAY_MODE_TOGGLE,
                    true,
                    displayModeToggleUpdatedParams
                )
                val fullscreenToggle =
                    if (fullScreenSelection) FullscreenToggle.ENTER else FullscreenToggle.EXIT
                val fullscreenTogglePlayerParams =
                    SnoopyParamMapper.buildPlayerParams(copyBaseParams(), displayModeToggleEvent.videoSession)
                addExtraParams(fullscreenTogglePlayerParams)
                yahooVideoLogger.C(fullscreenToggle, fullscreenTogglePlayerParams)
            }
            UiEventType.VOLUME_TAP -> {
                val volTapEvent = event as VolumeTapEvent
                val muteSelection = volTapEvent.isMuted
                val volTapUpdatedParams = copyBaseParams()
                val volTapPlayPosition = volTapEvent.playbackPosition
                // VALUE is "0" when muted and "1" when unmuted, the inverse of the Boolean, and
                // V_SLK names the mute button state.
                volTapUpdatedParams.L(
                    SnoopyManager.Params.VALUE,
                    if (muteSelection) "0" else "1"
                )
                volTapUpdatedParams.L(
                    SnoopyManager.Params.V_SLK,
                    if (muteSelection) "ctrl-mute-btn-on" else "ctrl-mute-btn-off"
                )
                volTapUpdatedParams.L(SnoopyManager.Params.PLAYBACK_POSITION, volTapPlayPosition)
                volTapUpdatedParams.L(SnoopyManager.Params.V_SEC, "ctrl")
                snoopyManager.logEvent(OathVideoAnalyticsEvent.VOLUME_TAP, true, volTapUpdatedParams)
                val muteToggle =
                    if (muteSelection) MuteToggle.MUTE else MuteToggle.UNMUTE
                val muteTogglePlayerParams =
                    SnoopyParamMapper.buildPlayerParams(copyBaseParams(), volTapEvent.videoSession)
                addExtraParams(muteTogglePlayerParams)
                yahooVideoLogger.C(muteToggle, muteTogglePlayerParams)
            }
            UiEventType.EXPERIENCE_UPDATE -> {
                val experienceUpdateEvent = event as ExperienceUpdateEvent
                val experienceMode = experienceUpdateEvent.experienceMode
                val videoSession = experienceUpdateEvent.videoSession
                // Only the session is updated and nothing is logged; because addExperienceParams
                // skips null values, clearing name and type here does not remove values already in
                // baseParams.
                videoSession.experienceMode = experienceMode
                videoSession.experienceName = null
                videoSession.experienceType = null
            }
            UiEventType.PLAYBACK_SPEED_CHANGE -> {
                val playbackSpeedChangeEvent =
                    event as PlaybackSpeedChangeEvent
                val playbackSpeed = playbackSpeedChangeEvent.playbackSpeed
                // Whole speeds drop the decimal: 2.0 becomes 2x, while 1.5 stays 1.5x.
                val speedStr = if (playbackSpeed % 1.0f == 0.0f) {
                    playbackSpeed.toInt().toString() + "x"
                } else {
                    playbackSpeed.toString() + "x"
                }
                // Speed changes go only to yahooVideoLogger, not to snoopyManager.
                val playbackSpeedChangeAnalyticsEvent =
                    AnalyticsEvent("playbackSpeed", speedStr)
                val playbackSpeedChangePlayerParams = SnoopyParamMapper.buildPlayerParams(
                    copyBaseParams(),
                    playbackSpeedChangeEvent.videoSession
                )
                addExtraParams(playbackSpeedChangePlayerParams)
                yahooVideoLogger.C(
                    playbackSpeedChangeAnalyticsEvent,
                    playbackSpeedChangePlayerParams
                )
            }
            UiEventType.PLAYLIST_TAB_CLICK -> {
                event as PlaylistTabClickEvent
                val playlistTabClickUpdatedParams = copyBaseParams()
                // the event never carries a playlist tab name, so this always fails
                throw NullPointerException("playlistTabName")
                playlistTabClickUpdatedParams.L(SnoopyManager.Params.PLAYLIST_POS, 0)
                snoopyManager.logEvent(
                    OathVideoAnalyticsEvent.PLAYLIST_TAB_CLICK, true,
                    playlistTabClickUpdatedParams
                )
            }
            UiEventType.PLAYLIST_VIDEO_CHANGE -> {
                event as PlaylistVideoChangeEvent
                val playlistVideoChangeUpdatedParams =
                    copyBaseParams()
                // the event never carries a request type, so this always fails
                throw NullPointerException("reqType")
                snoopyManager.logEvent(
                    OathVideoAnalyticsEvent.PLAYLIST_VIDEO_CHANGE, true,
                    playlistVideoChangeUpdatedParams
                )
            }
            // Only recorded for the next video start; no event is sent for the window change.
            UiEventType.WINDOW_CHANGE_FULLSCREEN -> this.windowState =
                OathVideoAnalytics.WindowState.FULLSCREEN
            else -> {
                // the ui event type at position 26 cannot be handled here
                if (uiEventType.ordinal == 26) {
                    throw ClassCastException()
                }
            }
        }
    }

    /**
     * Maps an error subcategory to its error code and logs it as an error,
     * an error with playback position, or an info event.
     */
    fun logError(subcategory: String, detail: String, durationWatched: Long, playbackPosition: Long) {
        // Make sure the subcategory is at least 1 character long
        if (TextUtils.isEmpty(subcategory)) {
            // An empty subcategory is logged locally and dropped; nothing goes to snoopyManager.
            SponsoredMomentsLogger.error("OathVideoAnalytics", "subcategory can't be empty ", IllegalArgumentException())
            return
        }

        // Matching is on the exact string, so a subcategory such as 015 or one with spaces falls
        // to the unknown branch.
        when (subcategory) {
            "1", "15", "41", "50", "551", "902", "905", "906", "8", "18", "19", "21", "23", "31", "32", "33", "35" -> {
                val updatedParams = copyBaseParams()
                // Codes are two letters, a dash, a three-digit zero-padded number, a dash and the
                // subcategory: subcategory 15 here becomes PP-000-15.
                snoopyManager.logError(
                    updatedParams,
                    String.format("%s%s-%03d-%s", "P", "P", 0, subcategory),
                    detail
                )
            }
            "903", "904" -> {
                val updatedParams = copyBaseParams()
                // Subcategories 903 and 904 become PP-007-903 and PP-007-904, logged without
                // position.
                snoopyManager.logError(
                    updatedParams,
                    String.format("%s%s-%03d-%s", "P", "P", 7, subcategory),
                    detail
                )
            }
            "6", "24", "25" -> {
                val updatedParams = copyBaseParams()
                // These pass 0 for both duration watched and position, ignoring the values given
                // to this method.
                snoopyManager.logErrorWithPosition(
                    updatedParams,
                    String.format("%s%s-%03d-%s", "P", "P", 0, subcategory),
                    detail,
                    0L,
                    0L
                )
            }
            "7", "17", "20", "22" -> {
                val updatedParams = copyBaseParams()
                // The only group with the letters PS; subcategory 17 becomes PS-007-17 with the
                // real duration watched and position.
                snoopyManager.logErrorWithPosition(
                    updatedParams,
                    String.format("%s%s-%03d-%s", "P", "S", 7, subcategory),
                    detail,
                    durationWatched,
                    playbackPosition
                )
            }
            "34" -> {
                val updatedParams = copyBaseParams()
                // Same PP-007 prefix as 903 and 904, but sent with duration and position:
                // PP-007-34.
                snoopyManager.logErrorWithPosition(
                    updatedParams,
                    String.format("%s%s-%03d-%s", "P", "P", 7, subcategory),
                    detail,
                    durationWatched,
                    playbackPosition
                )
            }
            "10" -> {
                val updatedParams = copyBaseParams()
                // Becomes CS-000-10, sent with duration watched and position.
                snoopyManager.logErrorWithPosition(
                    updatedParams,
                    String.format("%s%s-%03d-%s", "C", "S", 0, subcategory),
                    detail,
                    durationWatched,
                    playbackPosition
                )
            }
            "11", "12", "13", "30" -> {
                val updatedParams = copyBaseParams()
                // CS-000 codes without position, for example CS-000-30.
                snoopyManager.logError(
                    updatedParams,
                    String.format("%s%s-%03d-%s", "C", "S", 0, subcategory),
                    detail
                )
            }
            "200", "201", "202", "203", "204", "205", "208", "209", "210", "212", "214", "220",
            "300", "301", "302", "400", "404", "405", "406", "500", "502", "503", "504", "550" -> {
                val updatedParams = copyBaseParams()
                // All of these become SS-501 codes with position, for example 404 gives
                // SS-501-404; %03d leaves 501 as it is since it already has three digits.
                snoopyManager.logErrorWithPosition(
                    updatedParams,
                    String.format("%s%s-%03d-%s", "S", "S", 501, subcategory),
                    detail,
                    durationWatched,
                    playbackPosition
                )
            }
            "206", "401", "402", "403", "501" -> {
                val updatedParams = copyBaseParams()
                // Same SS-501 format, but sent as a VIDEO_INFO event carrying the code and detail,
                // with false as the second argument, instead of an error call.
                val errorCode = String.format("%s%s-%03d-%s", "S", "S", 501, subcategory)
                SponsoredMomentsLogger.info("SnoopyManager", "Logging INFO: ecode=$errorCode estring=$detail")
                updatedParams.L(SnoopyManager.Params.ERROR_CODE, errorCode)
                updatedParams.L(SnoopyManager.Params.ERROR_STRING, detail)
                updatedParams.L(SnoopyManager.Params.V_SEC, "pb")
                snoopyManager.logEvent(OathVideoAnalyticsEvent.VIDEO_INFO, false, updatedParams)
            }
            else -> {
                // Unlisted subcategories are only logged locally; nothing reaches snoopyManager.
                SponsoredMomentsLogger.error(
                    "OathVideoAnalytics",
                    "Unknown Subcategory: $subcategory",
                    IllegalArgumentException()
                )
            }
        }
    }

    /**
     * Sends a video progress event to the Yahoo video logger, at most once per second of position.
     */
    fun reportProgressOncePerSecond(videoSession: VideoSession, duration: Long) {
        // Callers pass the current playback position in milliseconds as duration; positions 12400
        // and 12900 both map to second 12, so only the first of them is sent.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(duration)
        if (reportedSeconds.add(seconds)) {
            // Each send builds fresh player params from a copy of baseParams and the session, then
            // merges extraParams.
            val playerParams = SnoopyParamMapper.buildPlayerParams(copyBaseParams(), videoSession)
            addExtraParams(playerParams)
            yahooVideoLogger.A(
                YahooVideoAnalyticsEvent.VIDEO_PROGRESS,
                playerParams
            )
        }
    }

    /**
     * Ad break events wait here from AD_BREAK until a later AD_START, VIDEO_STARTED,
     * VIDEO_PROGRESS, VOLUME_CHANGED, ERROR or segments-report event flushes them; init creates it
     * as a synchronized list.
     */
    val pendingAdBreakEvents: MutableList<AdBreakEvent>

    fun flushPendingAdBreaks() {
        // Iterating a Collections.synchronizedList needs a manual lock on the list; without it an
        // add from another thread during the loop could break the iterator.
        synchronized(pendingAdBreakEvents) {
            val iterator = pendingAdBreakEvents.iterator()
            while (iterator.hasNext()) {
                val pendingAdBreakEvent = iterator.next()
                // Each queued break is logged with a copy taken at flush time, so it carries the
                // params current when flushed, not when queued; removing it right after means it
                // is logged once.
                snoopyManager.logAdBreak(pendingAdBreakEvent, copyBaseParams())
                iterator.remove()
            }
        }
    }

    /**
     * Maps all relevant information about the current media-item into
     * base-params so we don't have to keep setting the same params.
     *
     * @param event any telemetry event corresponding to the a MediaItem.
     */
    fun populateMediaItemParams(event: TelemetryEvent?) {
        // A null event or one without a video session changes nothing; media items other than
        // SapiMediaItem are skipped as well.
        if (event?.videoSession == null) return
        if (event is TelemetryEventWithMediaItem) {
            val mediaItem = event.mediaItem
            if (mediaItem != null && mediaItem is SapiMediaItem) {
                val videoItem: SapiMediaItem = mediaItem
                val isPremium = videoItem.isFromCarmot()
                val playlistInstrumentation = videoItem.instrumentation()
                val isPlaylist = playlistInstrumentation != null
                val metaSrc = if (isPremium) "carmot" else "rawurl"
                val bucketId = videoItem.experienceBucket
                // An empty bucket leaves any earlier EXPERIENCE_BUCKET in baseParams in place; the
                // request id below behaves the same way.
                if (bucketId.length > 0) {
                    baseParams.L(SnoopyManager.Params.EXPERIENCE_BUCKET, videoItem.experienceBucket)
                }
                // The cast assumes the y-rid custom info value is a String or absent.
                val rid = videoItem.customInfo()["y-rid"] as String?
                if (rid != null && rid.length > 0) {
                    baseParams.L(SnoopyManager.Params.R_ID, rid)
                }
                baseParams.L(SnoopyManager.Params.VIDEO_ID, videoItem.videoId())
                baseParams.L(SnoopyManager.Params.PROVIDER_ID, videoItem.providerId())
                baseParams.L(SnoopyManager.Params.VIDEO_TITLE, videoItem.title())
                baseParams.L(SnoopyManager.Params.DRM, if (videoItem.isDrm()) "1" else "0")
                baseParams.L(SnoopyManager.Params.DRM_TYPE, videoItem.drmType())
                baseParams.L(SnoopyManager.Params.MM_ACTIVITY_ID, videoItem.mmActivityId())
                baseParams.L(SnoopyManager.Params.META_SRC, metaSrc)
                baseParams.L(SnoopyManager.Params.LMS_ID, videoItem.lmsId())
                baseParams.L(SnoopyManager.Params.STREAM_TYPE, videoItem.streamType())
                baseParams.L(SnoopyManager.Params.VIDEO_TYPE, videoItem.type)
                // Playlist Params
                baseParams.L(SnoopyManager.Params.PLAYLIST_INTR, videoItem.playlistIntr())
                baseParams.L(SnoopyManager.Params.PLAYLIST_ALGO, videoItem.playlistAlgo())
                baseParams.L(SnoopyManager.Params.PLAYLIST_BUCKET, videoItem.playlistBucket())
                val playlistPosition = videoItem.playlistPosition()
                // The item's playlist position wins; the session's playlistIndex is used only when
                // it is null.
                baseParams.L(
                    SnoopyManager.Params.PLAYLIST_POSITION,
                    playlistPosition ?: event.videoSession.playlistIndex
                )
                baseParams.L(SnoopyManager.Params.PLAYLIST_SEED, videoItem.playlistSeed())
                baseParams.L(SnoopyManager.Params.PLAYLIST_CONTEXT, videoItem.playlistContext())
                // Other Params
                baseParams.L(SnoopyManager.Params.CDN, videoItem.cdn())
                baseParams.L(SnoopyManager.Params.RC_MODE, videoItem.rcMode())
                val labels = videoItem.labels()
                // An empty label collection is sent as null, the same as a missing one.
                baseParams.L(
                    SnoopyManager.Params.LBL,
                    if (labels == null || labels.isEmpty()) null else labels
                )
                baseParams.L(SnoopyManager.Params.EXPERIENCE_NAME, videoItem.experienceName())
                baseParams.L(SnoopyManager.Params.EXPERIENCE_TYPE, videoItem.experienceType())
                baseParams.L(SnoopyManager.Params.EXPERIENCE_MODE, event.videoSession.experienceMode)
                baseParams.L(SnoopyManager.Params.ROOM_ID, playlistInstrumentation?.roomId())
                baseParams.L(SnoopyManager.Params.ASPECT_RATIO, videoItem.aspectRatio())
                baseParams.L(SnoopyManager.Params.LICENSE_ID, videoItem.licenseId())
                baseParams.L(SnoopyManager.Params.LICENSE_ACCOUNT_NAME, videoItem.licenseAccountName())
                baseParams.L(SnoopyManager.Params.VIDEO_GENRE, videoItem.videoGenre())
                baseParams.L(SnoopyManager.Params.SHOW_NAME, videoItem.showName())
                baseParams.L(SnoopyManager.Params.PUBLISH_DATE, videoItem.publishDate())
                // Only a non-empty streaming URL counts; the source must be a SapiSource for the
                // cast to succeed.
                val originalUrl: String? = if (videoItem.source != null && !TextUtils.isEmpty((videoItem.source as SapiSource).streamingUrl())) {
                    (videoItem.source as SapiSource).streamingUrl()
                } else {
                    null
                }
                // The query string is removed before sending, so a URL ending in ?a=1&b=2 is sent
                // without that part; with no URL an empty string is sent.
                val newUrl =
                    if (originalUrl != null) Uri.parse(originalUrl).buildUpon().clearQuery().build()
                        .toString() else ""
                baseParams.L(SnoopyManager.Params.STRM_URL, newUrl)
                // When playlist instrumentation is present its playlist id is used, otherwise the
                // item's own playlistId.
                baseParams.L(
                    SnoopyManager.Params.PLAYLIST_ID,
                    if (isPlaylist) playlistInstrumentation?.playlistId() else videoItem.playlistId()
                )
                baseParams.L(SnoopyManager.Params.PLAYLIST_SECTION, playlistInstrumentation?.playlistSection())
                // isLive is recomputed on each call, so it follows whichever media item was
                // populated last.
                isLive = videoItem.type == "live"
            }
        }
    }

    /**
     * Copies the experience fields of the video session into the base params when they are set.
     */
    fun addExperienceParams(videoSession: VideoSession) {
        // TextUtils.isEmpty treats null and empty alike, so each field is written only when it has
        // text, and an earlier value otherwise stays.
        if (!TextUtils.isEmpty(videoSession.experienceName)) {
            baseParams.L(SnoopyManager.Params.EXPERIENCE_NAME, videoSession.experienceName)
        }
        if (!TextUtils.isEmpty(videoSession.experienceType)) {
            baseParams.L(SnoopyManager.Params.EXPERIENCE_TYPE, videoSession.experienceType)
        }
        if (!TextUtils.isEmpty(videoSession.experienceMode)) {
            baseParams.L(SnoopyManager.Params.EXPERIENCE_MODE, videoSession.experienceMode)
        }
    }

    /**
     * Append the media item's extra params to an analytics event's params.
     */
    fun addExtraParams(params: com.doublesymmetry.kotlinaudio.players.d): com.doublesymmetry.kotlinaudio.players.d {
        // With no extra params the argument is returned untouched.
        if (extraParams.isNotEmpty()) {
            // extraParams is copied first, so a later reassignment of the field does not reach the
            // map given to params.
            val tempParams = HashMap(extraParams)
            val logData = params.c_2
            // An existing c_2 map is merged into, with extra keys overwriting equal keys;
            // otherwise c_2 is set to a new mutable map of the extras.
            if (logData != null) {
                logData.putAll(tempParams)
                return params
            }
            params.c_2 = tempParams.toMutableMap()
        }
        return params
    }


    /**
     * Runs after the property initializers above, assigning baseParams and pendingAdBreakEvents
     * and the fixed player values.
     */
    init {
        baseParams = h(29)
        // Caption flags start at 0 and are replaced from the session on every supported event in
        // onEvent.
        baseParams.L(SnoopyManager.Params.CLOSED_CAPTION_AVAILABLE, 0)
        baseParams.L(SnoopyManager.Params.CLOSED_CAPTION_SETTING, 0)
        baseParams.L(SnoopyManager.Params.PLAYER_TYPE, "vsdk-android")
        baseParams.L(SnoopyManager.Params.EVENT_TAG_KEY, "V")
        baseParams.L(SnoopyManager.Params.PLAYER_VERSION, "11.20.1")
        baseParams.L(SnoopyManager.Params.PLAYER_RENDERER_TYPE, "exoplayer2")
        baseParams.L(SnoopyManager.Params.PLAYER_LOCATION, "app")
        // The random value is drawn once per reporter, so all events from one instance share it.
        baseParams.L(SnoopyManager.Params.RANDOM, random.nextInt(Int.MAX_VALUE))
        baseParams.L(SnoopyManager.Params.SITE, config.appName)
        baseParams.L(SnoopyManager.Params.DEVICE_TYPE, "smartphone-app")
        // An empty session id becomes an empty string, and the elvis below also turns null into
        // one, so SPACE_ID is never null.
        var spaceId = AnalyticsKt.getSessionId()
        if (TextUtils.isEmpty(spaceId)) {
            spaceId = ""
        }
        baseParams.L(SnoopyManager.Params.SPACE_ID, spaceId ?: "")

        // OM and PAL are read from the SapiMediaItemProviderConfig instance once, at construction.
        baseParams.L(SnoopyManager.Params.OM, SapiMediaItemProviderConfig._instance.om)
        baseParams.L(SnoopyManager.Params.PAL, SapiMediaItemProviderConfig._instance.pal)

        // Single add and remove calls are synchronized by the wrapper; flushPendingAdBreaks adds
        // its own lock for iteration.
        pendingAdBreakEvents = Collections.synchronizedList(ArrayList())
    }

    /**
     * Entry point for all telemetry: refreshes shared params, then handles one event type;
     * exceptions inside are caught at the end, so a failing branch never reaches the caller.
     */
    override fun onEvent(event: TelemetryEvent) {
        try {
            // isPlayingAd is read once here and used by the ad and progress branches below.
            val isPlayingAd = event.isPlayingAd
            val playerSession: PlayerSession = event.playerSession
            val videoSession: VideoSession = event.videoSession
            // skip unsupported events
            val type = TelemetryEventType.fromString(event.type()) ?: return
            var videoItem: SapiMediaItem? = null
            var breakItem: SapiBreakItem? = null
            var sapiAdsDelegate: AdsDelegate? = null
            if (event is TelemetryEventWithMediaItem) {
                // The analytics context is set on every event that carries a media item, whatever
                // the item's type.
                event.setAnalyticsContext(config.analyticsContext())
                videoItem = if (event.mediaItem is SapiMediaItem) event.mediaItem as SapiMediaItem else null
                if (videoItem != null) {
                    // Custom analytics from the item's instrumentation are copied into a new map
                    // and passed to baseParams.K only when non-empty.
                    val instrumentationParams: Map<*, *> =
                        videoItem.instrumentation()?.customAnalytics
                            ?: HashMap<String, Any>()
                    if (instrumentationParams.isNotEmpty()) {
                        val newParams: HashMap<Any?, Any?> =
                            HashMap()
                        newParams.putAll(videoItem.instrumentation()?.customAnalytics ?: HashMap<String, Any>())
                        baseParams.K(newParams)
                    }
                    // extraParams becomes a copy of the item's extra analytics params, so a later
                    // change to the item's map does not change it.
                    extraParams = HashMap(videoItem.extraAnalyticsParams())
                    // breakItem and sapiAdsDelegate stay null unless the media item is a
                    // SapiMediaItem, which turns off the ad branches below that test them.
                    breakItem =
                        if (event.breakItem is SapiBreakItem) event.breakItem as SapiBreakItem else null
                    sapiAdsDelegate = videoItem.adsDelegate()
                }
            }
            // Session values are refreshed before dispatch so every copyBaseParams below reflects
            // this event's session, autoplay, mute and caption state.
            baseParams.L(SnoopyManager.Params.VIDEO_SESSION, videoSession.videoSessionId())
            baseParams.L(SnoopyManager.Params.PLAYER_SESSION, playerSession.getSessionId())
            baseParams.L(SnoopyManager.Params.AUTOPLAY, videoSession.isAutoplay)
            baseParams.L(SnoopyManager.Params.SND, if (videoSession.isMuted) "m" else "um")
            baseParams.L(SnoopyManager.Params.CONTINUOUS_PLAY_COUNT, playerSession.getContinuousCount())
            baseParams.L(
                SnoopyManager.Params.CLOSED_CAPTION_AVAILABLE,
                if (videoSession.isClosedCaptionAvailable()) 1 else 0
            )
            baseParams.L(
                SnoopyManager.Params.CLOSED_CAPTION_SETTING,
                if (videoSession.isClosedCaptionEnabled()) 1 else 0
            )
            // Runs before dispatch; some branches call populateMediaItemParams afterwards, which
            // replaces the experience name, type and mode with the item's values.
            addExperienceParams(videoSession)
            when (type) {
                TelemetryEventType.AD_BREAK -> {
                    // Ad breaks are only queued here; they are logged by a later flush with the
                    // params of that moment.
                    pendingAdBreakEvents.add(event as AdBreakEvent)
                }
                TelemetryEventType.AD_COMPLETE -> {
                    val adCompleteEvent = event as AdCompleteTelemetryEvent
                    // Ad branches forward only when the delegate is a SapiAdsDelegate and a SAPI
                    // break item is present; otherwise the event is dropped without any log.
                    if (sapiAdsDelegate is SapiAdsDelegate && breakItem != null) {
                        com.facebook.react.defaults.c.n(breakItem).onAdComplete(adCompleteEvent, sapiAdsDelegate)
                    }
                }
                TelemetryEventType.SSAI_META -> {
                    val ssaiMetaEvent = event as SsaiMetaTelemetryEvent
                    // Only a copy of baseParams is passed to logSsaiMeta.
                    snoopyManager.logSsaiMeta(copyBaseParams())
                }
                TelemetryEventType.MUTE_CHANGED -> {
                    val muteChangeEvent =
                        event as MuteChangeEvent
                    // Mute state and position come from the event itself, while SND in the copy
                    // reflects the session's isMuted.
                    snoopyManager.logMuteChange(
                        copyBaseParams(),
                        muteChangeEvent.muted(),
                        muteChangeEvent.position()
                    )
                }
                TelemetryEventType.AD_PLAY -> {
                    val adPlayEvent = event as AdPlayTelemetryEvent
                    if (sapiAdsDelegate is SapiAdsDelegate && adPlayEvent.breakItem is SapiBreakItem) {
                        com.facebook.imagepipeline.systrace.SignalExpirations.t(sapiAdsDelegate, adPlayEvent)
                    }
                }
                TelemetryEventType.AD_START -> {
                    val adStartEvent = event as AdStartEvent
                    // One of these two is a real offset and the other is -1, depending on
                    // autoplay; both are stored as strings in the break item's customInfo under
                    // the AD_APL and AD_UCL keys.
                    val adPlayheadPosition =
                        adOffsetIfActive(videoSession, adStartEvent)
                    val adUserPlayheadPosition =
                        adOffsetIfInactive(videoSession, adStartEvent)
                    if (breakItem != null) {
                        breakItem.customInfo()[SnoopyManager.Params.AD_APL.key] =
                            adPlayheadPosition.toString()
                        breakItem.customInfo()[SnoopyManager.Params.AD_UCL.key] =
                            adUserPlayheadPosition.toString()
                    }
                    // The start is forwarded only while an ad is playing and the session is in
                    // AD_START_SENDING state.
                    if (sapiAdsDelegate != null && event.isPlayingAd && breakItem != null &&
                        videoSession.adStartState() == VideoSession.AdStartState.AD_START_SENDING &&
                        sapiAdsDelegate is SapiAdsDelegate && isPlayingAd
                    ) {
                        com.facebook.react.defaults.c.n(breakItem).onAdStart(adStartEvent, sapiAdsDelegate)
                    }
                    // Queued ad breaks are flushed after the ad start has been handled, so they
                    // follow it.
                    flushPendingAdBreaks()
                }
                TelemetryEventType.AD_MORE_INFO_BUTTON_TAP -> {
                    val adMoreInfoButtonTapTelemetryEvent =
                        event as AdMoreInfoButtonTapEvent
                    if (sapiAdsDelegate is SapiAdsDelegate && adMoreInfoButtonTapTelemetryEvent.breakItem is SapiBreakItem) {
                        com.facebook.imagepipeline.systrace.SignalExpirations.s(sapiAdsDelegate, adMoreInfoButtonTapTelemetryEvent)
                    }
                }
                TelemetryEventType.AD_SKIP_BUTTON_TAP -> {
                    val adSkipButtonTapEvent =
                        event as AdSkipButtonTapEvent
                    if (sapiAdsDelegate is SapiAdsDelegate && adSkipButtonTapEvent.breakItem is SapiBreakItem) {
                        com.facebook.imagepipeline.systrace.SignalExpirations.w(sapiAdsDelegate, adSkipButtonTapEvent)
                    }
                }
                TelemetryEventType.HAD_AD_OPPORTUNITY_YET_NO_AD_FOUND -> {
                    val adEventYetNoFillEvent =
                        event as HadAdOpportunityYetNoAdFoundTelemetryEvent
                    if (sapiAdsDelegate is SapiAdsDelegate && breakItem != null) {
                        com.facebook.react.defaults.c.n(breakItem)
                            .onAdOpportunityWithNoFill(adEventYetNoFillEvent, sapiAdsDelegate)
                    }
                }
                TelemetryEventType.AD_REQUEST_TIME_OUT -> {
                    val adRequestTimeOutEvent =
                        event as AdRequestTimeOutEvent
                    if (sapiAdsDelegate is SapiAdsDelegate && adRequestTimeOutEvent.breakItem is SapiBreakItem) {
                        com.facebook.imagepipeline.systrace.SignalExpirations.u(sapiAdsDelegate, adRequestTimeOutEvent)
                    }
                }
                TelemetryEventType.AD_RESOLUTION -> {
                    val adResolutionEvent =
                        event as AdResolutionTelemetryEvent
                    if (sapiAdsDelegate is SapiAdsDelegate && adResolutionEvent.breakItem is SapiBreakItem) {
                        com.facebook.imagepipeline.systrace.SignalExpirations.v(sapiAdsDelegate, adResolutionEvent)
                    }
                }
                TelemetryEventType.AD_SOURCE_SUBMITTED_INFO -> {
                    val adSourceSubmittedEvent =
                        event as AdSourceSubmittedInfoTelemetryEvent
                    if (sapiAdsDelegate is SapiAdsDelegate && adSourceSubmittedEvent.breakItem is SapiBreakItem) {
                        com.facebook.imagepipeline.systrace.SignalExpirations.x(sapiAdsDelegate, adSourceSubmittedEvent)
                    }
                }
                TelemetryEventType.VIDEO_STARTED -> {
                    val videoStartedEvent = event as VideoStartedEvent
                    // Queued ad breaks are flushed before the start check, even when no start is
                    // sent.
                    flushPendingAdBreaks()
                    // Only the VIDEO_START_SENDING state logs a start; in any other state this
                    // event does nothing beyond the flush.
                    if (videoSession.videoStartState() == VideoSession.VideoStartState.VIDEO_START_SENDING) {
                        baseParams.L(
                            SnoopyManager.Params.VIDEO_LENGTH,
                            TimeUnit.MILLISECONDS.toSeconds(videoStartedEvent.durationMs())
                        )
                        baseParams.L(SnoopyManager.Params.CURRENT_VIDEO_POSITION, 0)
                        baseParams.L(SnoopyManager.Params.INDICATED_BITRATE, 0L / 1000)
                        baseParams.L(SnoopyManager.Params.OBSERVED_BITRATE, videoStartedEvent.observedBitrate() / 1000)
                        baseParams.L(SnoopyManager.Params.MAX_ALLOWED_BITRATE, videoStartedEvent.maxAllowedBitrate() / 1000)
                        if (sapiAdsDelegate != null && sapiAdsDelegate is SapiAdsDelegate) {
                            // REF_ID is set to an empty string only for SAPI ads delegates; for
                            // others any earlier REF_ID stays.
                            baseParams.L(SnoopyManager.Params.REF_ID, "")
                        }
                        // Media item params are refreshed after the start values and before the
                        // copy, so the start event carries both.
                        populateMediaItemParams(event)
                        val updatedParams = copyBaseParams()
                        // Offsets are in milliseconds: with sessionStartTime 1000 and
                        // firstFrameTime 2800, offsetRequested is 1800, offsetPlayMezz is 1800 for
                        // autoplay or -1 otherwise, and offsetRequestedMezz is the reverse.
                        val offsetStart = playerSession.readyTime - playerSession.createTime
                        val offsetStartMezz = playerSession.initDuration()
                        val offsetPlay = videoSession.playStartTime() - videoSession.sessionStartTime
                        val offsetRequested = videoSession.firstFrameTime - videoSession.sessionStartTime
                        val offsetPlayMezz =
                            if (videoSession.isAutoplay) videoSession.firstFrameTime - videoSession.sessionStartTime else -1L
                        val offsetRequestedMezz =
                            if (!videoSession.isAutoplay) videoSession.firstFrameTime - videoSession.sessionStartTime else -1L
                        val windowStateName = this.windowState.toString()
                        val durationWatched = videoSession.durationWatched()
                        // A session position of exactly 0 marks the start as a preload request.
                        val isPreloadRequest = videoSession.currentPositionMs() == 0L
                        val playlistPosition = videoSession.playlistPosition()
                        val videoReqType = videoSession.videoReqType
                        val videoReqAction = videoSession.videoReqAction
                        snoopyManager.logVideoStart(
                            updatedParams,
                            offsetStart,
                            offsetStartMezz,
                            offsetPlay,
                            offsetRequested,
                            offsetPlayMezz,
                            offsetRequestedMezz,
                            windowStateName,
                            durationWatched,
                            isPreloadRequest,
                            playlistPosition,
                            videoReqType,
                            videoReqAction,
                            videoSession.bucketBypass()
                        )

                        // reset milestone counters whenever we get a startplay
                        reportedPercentages.clear()
                        // Clearing happens after logVideoStart, so milestone and per-second
                        // progress tracking start over for every video start that is sent.
                        reportedSeconds.clear()
                        val moduleParamsToSend =
                            SnoopyParamMapper.buildPlayerParams(copyBaseParams(), videoSession)
                        addExtraParams(moduleParamsToSend)
                        yahooVideoLogger.D(moduleParamsToSend)
                    }
                }
                TelemetryEventType.LIBRARY_READY -> {
                    populateMediaItemParams(event)
                    // Media params are refreshed even when the session says not to send library
                    // ready.
                    if (videoSession.shouldSendLibraryReady()) {
                        snoopyManager.logLibraryReady(copyBaseParams())
                    }
                }
                TelemetryEventType.BUFFER_FINISH -> {
                    val bufferFinishEvent =
                        event as BufferFinishEvent
                    // Position in whole seconds, buffer count and duration watched all come from
                    // the event's own session.
                    if (bufferFinishEvent.shouldReport()) {
                        snoopyManager.logBufferFinish(
                            copyBaseParams(),
                            TimeUnit.MILLISECONDS.toSeconds(bufferFinishEvent.videoSession.currentPositionMs()),
                            bufferFinishEvent.videoSession.bufferCount(),
                            bufferFinishEvent.videoSession.durationWatched()
                        )
                    }
                }
                TelemetryEventType.VIDEO_BITRATE_CHANGED -> {
                    val videoBitrateChangedEvent =
                        event as VideoBitrateChangedEvent
                    val updatedParams = copyBaseParams()
                    val fromBitrate = videoBitrateChangedEvent.fromBitrate()
                    val toBitrate = videoBitrateChangedEvent.toBitrate()
                    // bufferTime holds the current playback position in whole seconds.
                    val bufferTime =
                        TimeUnit.MILLISECONDS.toSeconds(videoSession.currentPositionMs())
                    val durationWatched = videoSession.durationWatched()
                    snoopyManager.logBitrateChange(
                        updatedParams,
                        fromBitrate,
                        toBitrate,
                        bufferTime,
                        durationWatched
                    )
                }
                TelemetryEventType.VIDEO_PROGRESS -> {
                    val videoProgressEvent = event as VideoProgressEvent
                    // During ads only quartile tracking runs; content progress needs both no ad
                    // and a started video, so progress before the start is ignored.
                    if (isPlayingAd) {
                        trackAdProgressQuartile(videoProgressEvent, sapiAdsDelegate)
                    }
                    // The flush runs on every progress event, ad or content.
                    flushPendingAdBreaks()
                    if (!isPlayingAd && videoSession.hasVideoStarted()) {
                        handleVideoProgress(videoProgressEvent, videoSession)
                    }
                }
                TelemetryEventType.VIDEO_COMPLETED -> {
                    run {
                        val updatedParams = copyBaseParams()
                        val offsetStart = videoSession.startOffset
                        val duration = videoSession.totalPlayTime
                        val playPosition = videoSession.secondsWatched.toLong()
                        val videoDuration = videoSession.videoDurationMs
                        // Seconds watched are converted to milliseconds before dividing by the
                        // duration; a zero duration gives 0 rather than dividing by zero.
                        val percentWatched =
                            if (videoDuration == 0L) 0 else Math.round(playPosition.toDouble() * 1000 / videoDuration * 100).toInt()
                        // Worked example: 45 seconds watched of a 60000 ms video gives 45000 /
                        // 60000 * 100 = 75; the last argument is the seconds since the last
                        // progress report.
                        snoopyManager.logVideoComplete(
                            updatedParams,
                            offsetStart,
                            duration,
                            percentWatched,
                            videoSession.durationWatched(),
                            videoSession.durationWatched() - videoSession.lastReportedSeconds
                        )
                        val moduleParamsToSend =
                            SnoopyParamMapper.buildPlayerParams(copyBaseParams(), videoSession)
                        addExtraParams(moduleParamsToSend)
                        // Unlike VIDEO_INCOMPLETE, completion also builds player params for
                        // yahooVideoLogger.
                        yahooVideoLogger.B(moduleParamsToSend)
                    }
                }
                TelemetryEventType.VIDEO_INCOMPLETE_WITH_BREAK_ITEM -> {
                    val videoIncompleteWithBreakItemEvent =
                        event as VideoIncompleteWithBreakItemEvent
                    // Incomplete ads are forwarded only while an ad is playing with a SAPI
                    // delegate and break item.
                    if (sapiAdsDelegate != null && sapiAdsDelegate is SapiAdsDelegate && isPlayingAd && breakItem != null) {
                        com.facebook.react.defaults.c.n(breakItem)
                            .onVideoIncomplete(videoIncompleteWithBreakItemEvent, sapiAdsDelegate)
                    }
                }
                TelemetryEventType.VIDEO_INCOMPLETE -> {
                    run {
                        val updatedParams = copyBaseParams()
                        val offsetStart = videoSession.startOffset
                        val duration = videoSession.totalPlayTime
                        val playPosition = videoSession.secondsWatched.toLong()
                        val videoDuration = videoSession.videoDurationMs
                        // Same percentage formula as completion: 30 seconds watched of 120000 ms
                        // gives 25.
                        val percentWatched =
                            if (videoDuration == 0L) 0 else Math.round(playPosition.toDouble() * 1000 / videoDuration * 100).toInt()
                        snoopyManager.logVideoIncomplete(
                            updatedParams,
                            offsetStart,
                            duration,
                            percentWatched,
                            videoSession.durationWatched(),
                            videoSession.durationWatched() - videoSession.lastReportedSeconds
                        )
                    }
                }
                // Passes the player session's ready time minus its create time along with the
                // copy.
                TelemetryEventType.BUFFER_START -> snoopyManager.logBufferStart(
                    copyBaseParams(),
                    playerSession.readyTime - playerSession.createTime
                )
                TelemetryEventType.PLAYER_SIZE_AVAILABLE -> {
                    val playerSizeAvailableEvent =
                        event as PlayerSizeAvailableEvent
                    // Sent as width x height, for example 1280x720; the value goes to baseParams,
                    // not to a copy.
                    baseParams.L(
                        SnoopyManager.Params.PSZ,
                        playerSizeAvailableEvent.width().toString() + "x" + playerSizeAvailableEvent.height()
                    )
                }
                TelemetryEventType.VOLUME_CHANGED -> {
                    val volumeChangedEvent =
                        event as VolumeChangedEvent
                    // The ad volume event is forwarded only while an ad plays with SAPI types; the
                    // volume change itself is logged to snoopyManager in every case.
                    if (sapiAdsDelegate != null && isPlayingAd && sapiAdsDelegate is SapiAdsDelegate && volumeChangedEvent.breakItem is SapiBreakItem) {
                        com.facebook.imagepipeline.systrace.SignalExpirations.y(sapiAdsDelegate, volumeChangedEvent)
                    }
                    flushPendingAdBreaks()
                    val updatedParams = copyBaseParams()
                    // Volumes are sent as their toString forms.
                    val startVolume = volumeChangedEvent.startVolume().toString()
                    val endVolume = volumeChangedEvent.endVolume().toString()
                    val changePosition = volumeChangedEvent.playbackPosition()
                    snoopyManager.logVolumeChange(updatedParams, startVolume, endVolume, changePosition)
                }
                TelemetryEventType.ERROR -> {
                    val videoErrorEvent = event as VideoErrorEvent
                    // Ad errors go to the break item's mediator first; content error logging below
                    // is skipped whenever an ad is playing.
                    if (sapiAdsDelegate != null && isPlayingAd && breakItem != null && sapiAdsDelegate is SapiAdsDelegate) {
                        com.facebook.react.defaults.c.n(breakItem).onVideoError(videoErrorEvent, sapiAdsDelegate)
                    }
                    flushPendingAdBreaks()
                    if (!isPlayingAd) {
                        // Errors before playback starts go through logError's subcategory mapping;
                        // after playback starts the raw errorCode is sent as it is, with no
                        // mapping or position.
                        if (!videoSession.hasPlaybackStarted()) {
                            logError(
                                videoErrorEvent.errorCode,
                                videoErrorEvent.errorMessage,
                                videoSession.durationWatched(),
                                TimeUnit.MILLISECONDS.toSeconds(videoSession.currentPositionMs())
                            )
                        } else {
                            snoopyManager.logError(
                                copyBaseParams(),
                                videoErrorEvent.errorCode,
                                videoErrorEvent.errorMessage
                            )
                        }
                    }
                }
                TelemetryEventType.VIDEO_WARNING -> {
                    val videoWarnEvent = event as VideoWarnEvent
                    // Warnings always use the subcategory mapping, even during ads, so an unmapped
                    // warnCode is only logged locally.
                    logError(
                        videoWarnEvent.warnCode(),
                        videoWarnEvent.warnMessage(),
                        videoSession.durationWatched(),
                        TimeUnit.MILLISECONDS.toSeconds(videoSession.currentPositionMs())
                    )
                }
                TelemetryEventType.AD_LOAD_ERROR -> {
                    val adErrorTelemetryEvent =
                        event as AdErrorTelemetryEvent
                    if (sapiAdsDelegate != null && sapiAdsDelegate is SapiAdsDelegate) {
                        // With no break item the mediator is null and the error is dropped.
                        val mediator: AdEventMediator? =
                            if (breakItem != null) com.facebook.react.defaults.c.n(breakItem) else null
                        mediator?.onAdError(adErrorTelemetryEvent, sapiAdsDelegate)
                    }
                }
                TelemetryEventType.CONTAINER_LAYOUT_CHANGED -> {
                    val containerLayoutChangedEvent =
                        event as ContainerLayoutChangedEvent
                    // Only the SAPI item's container size is updated; nothing is logged.
                    if (videoItem != null) {
                        videoItem.setContainerWidth(containerLayoutChangedEvent.containerWidth())
                        videoItem.setContainerHeight(containerLayoutChangedEvent.containerHeight())
                    }
                }
                TelemetryEventType.VIDEO_API -> {
                    val videoApiEvent = event as VideoApiEvent
                    // The session is marked before logging, so the mark stays even if a later step
                    // throws.
                    videoSession.markVideoApiCalled()
                    populateMediaItemParams(event)
                    // videoApiParams is handed only to the copy through M; baseParams itself does
                    // not receive it.
                    val videoApiParams = buildVideoApiParams(videoApiEvent, videoSession)
                    val updatedParams = copyBaseParams()
                    updatedParams.M(videoApiParams)
                    // Null request fields become empty strings, so logVideoApi always gets
                    // non-null text.
                    val url = videoApiEvent.requestUrl() ?: ""
                    val latency = videoApiEvent.latencyMs()
                    val statusCode = videoApiEvent.statusCode()
                    val statusMessage = videoApiEvent.statusMessage() ?: ""
                    val requestMethod = videoApiEvent.requestMethod() ?: ""
                    val responseHeaders = videoApiEvent.responseHeaders() ?: ""
                    snoopyManager.logVideoApi(
                        updatedParams,
                        url,
                        latency,
                        statusCode,
                        statusMessage,
                        requestMethod,
                        responseHeaders
                    )
                    if (videoApiEvent.hasError()) {
                        // A null errorCode becomes an empty string, which logError rejects with a
                        // local log and no send.
                        logError(
                            videoApiEvent.errorCode() ?: "",
                            videoApiEvent.errorMessage() ?: "",
                            videoSession.durationWatched(),
                            TimeUnit.MILLISECONDS.toSeconds(videoSession.currentPositionMs())
                        )
                    }
                }
                TelemetryEventType.NETWORK_REQUEST -> {
                    event as NetworkRequestEvent
                    // Only videoSession.onNetworkRequest is called; nothing is logged here.
                    videoSession.onNetworkRequest()
                }
                TelemetryEventType.VIDEO_ANNOTATION_CLICK -> {
                    // Each annotation branch casts the event to its class and passes it with
                    // d(snoopyManager); the event type decides which AnalyticsParamKeys method
                    // runs.
                    AnalyticsParamKeys.w(event as VideoAnnotationClickEvent, d(snoopyManager))
                }
                TelemetryEventType.VIDEO_ANNOTATION_DISPLAY -> {
                    AnalyticsParamKeys.x(event as VideoAnnotationDisplayEvent, d(snoopyManager))
                }
                TelemetryEventType.VIDEO_ANNOTATION_DONE -> {
                    AnalyticsParamKeys.y(event as VideoAnnotationDoneEvent, d(snoopyManager))
                }
                TelemetryEventType.VIDEO_ANNOTATION_ENTER -> {
                    AnalyticsParamKeys.z(event as VideoAnnotationEnterEvent, d(snoopyManager))
                }
                TelemetryEventType.VIDEO_ANNOTATION_EXIT -> {
                    AnalyticsParamKeys.B(event as VideoAnnotationExitEvent, d(snoopyManager))
                }
                TelemetryEventType.VIDEO_ANNOTATION_INIT -> {
                    AnalyticsParamKeys.C(event as VideoAnnotationInitEvent, d(snoopyManager))
                }
                TelemetryEventType.VIDEO_ANNOTATION_LOAD -> {
                    AnalyticsParamKeys.D(event as VideoAnnotationLoadEvent, d(snoopyManager))
                }
                TelemetryEventType.VIDEO_ANNOTATION_READY -> {
                    AnalyticsParamKeys.E(event as VideoAnnotationReadyEvent, d(snoopyManager))
                }
                TelemetryEventType.VIDEO_ANNOTATION_ERROR -> {
                    AnalyticsParamKeys.A(event as VideoAnnotationErrorEvent, d(snoopyManager))
                }
                TelemetryEventType.VIDEO_DIAGNOSTIC_NO_PLAYBACK -> {
                    val updatedParams = copyBaseParams()
                    // The timeout is converted to whole seconds, so 15000 ms gives No playback
                    // after 15 seconds; the code sent is always 200-51.
                    val noPlaybackMessage = String.format(
                        "No playback after %s seconds",
                        TimeUnit.MILLISECONDS.toSeconds(PlayerConfig.instance.noPlaybackTimeoutMs())
                    )
                    snoopyManager.logError(updatedParams, "200-51", noPlaybackMessage)
                }
                TelemetryEventType.PLAYER_STATE_CHANGED -> {
                    // Player state changes go to handleUiEvent, which parses the type again as a
                    // UiEventType and ignores unknown values.
                    handleUiEvent(event)
                }
                else -> when (type.ordinal) {
                    // sends the video request once per video session
                    19 -> {
                        // The flag checked here is set only after logging, so the request goes out
                        // once per video session.
                        if (!videoSession.isVideoRequestSent()) {
                            populateMediaItemParams(event)
                            val updatedParams = copyBaseParams()
                            // The request time is put only on the copy.
                            updatedParams.L(SnoopyManager.Params.VIDEO_REQ_TIME_UNIX, videoSession.requestTimeUnix())
                            snoopyManager.logVideoRequest(updatedParams)
                            videoSession.markVideoRequestSent()
                        }
                    }
                    // extra common params cannot be read from the event
                    33 -> {
                        event as ExtraCommonParamsEvent
                        ExtraCommonParamsEvent.extraParams()
                        throw NullPointerException()
                    }
                    // reports the progress watched so far with the collected segments
                    36 -> {
                        // Pending ad breaks go out before the progress report; duration watched
                        // and position here come from the session's methods, not from
                        // secondsWatched.
                        flushPendingAdBreaks()
                        val updatedParams = copyBaseParams()
                        val durationWatched = videoSession.durationWatched()
                        // Serializing empties the segments field on success, so the same segments
                        // are not sent twice.
                        val segmentsJson = segmentsToJson(segments)
                        snoopyManager.logVideoProgress(
                            updatedParams,
                            durationWatched,
                            segmentsJson ?: "",
                            videoSession.durationWatched() - videoSession.lastReportedSeconds,
                            TimeUnit.MILLISECONDS.toSeconds(videoSession.currentPositionMs())
                        )
                        // The baseline for the next delta becomes the current duration watched.
                        videoSession.updateLastReportedSeconds(videoSession.durationWatched())
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from the branches above, failed casts included, ends here and is
            // passed to logError as 904 with the exception message, or an empty string without
            // one, then logged through TinyLogger.
            val errorMessage = "Exception in processing telemetry event: " + event.type()
            val updatedParams = copyBaseParams()
            snoopyManager.logError(updatedParams, "904", e.message ?: "")
            TinyLogger.instance.a("OathVideoAnalytics", errorMessage, e)
        }
    }
}
