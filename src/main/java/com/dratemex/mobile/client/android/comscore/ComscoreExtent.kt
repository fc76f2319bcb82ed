package com.dratemex.mobile.client.android.comscore

import com.comscore.streaming.ContentMetadata
import com.comscore.streaming.StreamingAnalytics
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.comscore.ComscoreDataInputs.Companion.valueOrDefault
import com.dratemex.mobile.client.android.comscore.data.ComscoreContentStartData
import com.dratemex.mobile.client.android.comscore.data.ComscoreDataType
import com.dratemex.mobile.client.android.comscore.data.CsaiAdStartData
import com.dratemex.mobile.client.android.comscore.data.SsaiAdStartData
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.valsatec.bravelio.exception.BraveLioException
import com.valsatec.mobile.client.android.behaveg.GraphHolder
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * Comscore extent that implements state machine acting on [TelemetryEvent]s to send measurements
 * to measurement sdk
 */
class ComscoreExtent(
    val vdmsPlayer: VDMSPlayer,
    comscoreStreamingAnalytics: StreamingAnalytics,
    val snoopyEmitter: SnoopyWarningLogger,
) : com.valsatec.bravelio.Extent(GraphHolder.sharedGraph) {

    /** The playback states as mapped by [TelemetryEvent]s */
    enum class PlaybackState {
        /**
         * NOT_STARTED is never set by the mapping behavior; it only reflects that no event has
         * been mapped yet.
         */
        NOT_STARTED,
        VIDEO_START,
        AD_START,
        PAUSED,
        PLAYING,
        AD_COMPLETE,
        VIDEO_COMPLETE,
        FINISHED,
    }

    /** A reference to Graph Holder's graph */
    val braveLio = GraphHolder.sharedGraph

    /** The comscore streaming analytics instance that receives the measurements */
    var comscoreAnalytics: StreamingAnalytics = comscoreStreamingAnalytics

    /** Event forwarder to queue events before they're being processed */
    val telemetryListener = ComscoreEventForwarder(this)

    /** Queued resources trigger actions on the graph */
    val telemetryEvents = com.valsatec.bravelio.Moment<TelemetryEvent>(this)

    /** These are the 'states' of the player. They are the physical state of the player. */
    val playbackState = com.valsatec.bravelio.Moment<PlaybackState>(this)

    /** Pause state to determine when to resume */
    var resumePending: Boolean = false

    /**
     * The mapping behavior is the only one that supplies playbackState; the forwarding behavior
     * demands it and supplies nothing, so every state change is mapped before it is forwarded.
     */
    init {
        // Add TelemetryListener when creating Extent
        (vdmsPlayer as VDMSPlayerImpl).addTelemetryListener(telemetryListener)

        // Define extent actions, send state metadata to measurement sdk
        b(
            listOf(telemetryEvents),
            listOf(playbackState),
            ComscoreEventAction(this, ComscoreEventAction.Type.MAP_PLAYBACK_STATE)
        )
        b(
            listOf(playbackState),
            null,
            ComscoreEventAction(this, ComscoreEventAction.Type.FORWARD_EVENT)
        )

        // Add the extent to the behavior graph
        braveLio.a("addingComscoreExtent") {
            braveLio.d(this)
        }
    }

    /** Runs [block] with this extent as a side effect, once the current event's behaviours have run. */
    fun c(name: String, block: (ComscoreExtent) -> Any?) {
        super.c(name) { block(this) }
    }

    /**
     * Removes this extent from the graph
     */
    fun removeFromGraph() {
        // Remove event listener from player
        (vdmsPlayer as VDMSPlayerImpl).removeTelemetryListener(telemetryListener)

        // Removal is only allowed inside a graph event; outside one it throws after the listener
        // has already been removed.
        val currentCause = braveLio.b
        if (currentCause == null) {
            throw BraveLioException("removeFromGraph must be called within an event. " +
                    "Extent=$this")
        }
        // Skips removal when the extent is not currently in the graph, so a second call does not
        // remove it again.
        if (d != null) {
            braveLio.i(this)
        }
    }

    /**
     * Send metadata to comscore eventing.
     */
    fun sendMetadata(type: ComscoreDataType, inputs: ComscoreDataInputs) {
        val durationMs = inputs.totalDurationMs
        val sapiMediaItem = inputs.sapiMediaItem
        val eventData = when (type) {
            ComscoreDataType.CONTENT -> {
                // Missing ids, names and titles are sent as "*null", while a missing genre
                // defaults to "News".
                val adIdPrefix = sapiMediaItem.mediaItemIdentifier?.id
                val uuid = valueOrDefault(adIdPrefix, "*null")
                val publisherBrandName =
                    valueOrDefault(sapiMediaItem.metaData2?.providerName, "*null")
                val mediaTitle = valueOrDefault(sapiMediaItem.metaData2?.title, "*null")
                val genre = valueOrDefault(
                    sapiMediaItem.metaData2?.genre,
                    "News"
                )
                val appName = valueOrDefault(
                    inputs.sapiMediaItemProviderConfig.context.packageName,
                    "*null"
                )
                val c6 = valueOrDefault(sapiMediaItem.videoMetricClassificationComscore6, "*null")
                var digitalAirDate: String? = null
                val rawPublishTime = sapiMediaItem.metaData2?.publishTime
                // publishTime must match yyyy-MM-dd'T'HH:mm:ss'Z', e.g. "2020-01-02T03:04:05Z"
                // gives "2020-01-02"; an unparseable value leaves the air date as "*null".
                if (rawPublishTime != null) {
                    // Parse comScore fields from publishTime
                    val inputFmt: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                    val outputFmt: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                    try {
                        digitalAirDate = outputFmt.format(inputFmt.parse(rawPublishTime))
                    } catch (ignored: ParseException) {
                    }
                }
                val airDate = valueOrDefault(digitalAirDate, "*null")
                val isLive = inputs.isLive
                // Live streams report a duration of 0 regardless of the input duration.
                val duration = if (isLive) 0L else durationMs
                ComscoreContentStartData(
                    uuid, publisherBrandName, mediaTitle, genre,
                    videoClassificationC4 = appName, videoClassificationC6 = c6,
                    digitalAirDate = airDate, durationMs = duration, isLive = isLive
                )
            }
            // Ad metadata carries only the duration; content labels are not sent for ads.
            ComscoreDataType.CSAI_AD -> CsaiAdStartData(durationMs)

            ComscoreDataType.SSAI_AD -> SsaiAdStartData(durationMs)
        }
        val metadata = ContentMetadata.Builder()
            .mediaType(
                eventData.eventType
            )
            .customLabels(
                eventData.params
            )
            .build()
        // Metadata replaces what the current analytics instance holds and is applied before the
        // matching play notification.
        comscoreAnalytics.setMetadata(metadata)
    }
}
