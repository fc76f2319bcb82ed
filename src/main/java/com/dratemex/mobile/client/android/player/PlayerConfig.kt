package com.dratemex.mobile.client.android.player

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Mutable settings with fixed timing values. DEFAULT_CONFIG is one shared instance, so changing
 * its var properties affects every user of it.
 */
class PlayerConfig {
    companion object {
        @JvmField val DEFAULT_CONFIG = PlayerConfig()
    }

    var isAutoPlayEnabled: Boolean = false
    var isCacheEnabled: Boolean = false
    var isSeekingEnabled: Boolean = false
    var isLowLatencyEnabled: Boolean = false

    var isRetryEnabled: Boolean = false

    var isDebugLogging: Boolean = false

    var isPreloadEnabled: Boolean = false
    var isAnalyticsEnabled: Boolean = false

    var isCaptionsEnabled: Boolean = false

    var isDrmEnabled = true

    var supportedFormats = emptyList<String>()

    val minBufferMs = 1000 // milliseconds
    /**
     * Always 200 ms above minBufferMs, 1200 with the default.
     */
    val maxBufferMs = minBufferMs + 200
    /**
     * Read by PlaybackClock as the stall duration that triggers onStallTimedOut.
     */
    val stallTimeoutMs = 30_000L
    val retryDelayMs = 20_000  // milliseconds
    /**
     * Built once per PlayerConfig, with the sponsored moments interceptor added to every request.
     */
    var httpClient: OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(SponsoredMomentsHolder.instance.analytics)
            .build()
    var eventListeners: MutableList<Any> = ArrayList()

    val manifestUrl = "https://content.uplynk.com/wv"

    // Bitrate
    var initialBitrate: Int = 5000000
        /**
         * Only code in this module can change the bitrate limits.
         */
        internal set
    var maxBitrate: Int = 5000000
        internal set
    var bandwidthEstimate: Long = 8000L

    var seekThresholdMs = 5000


    // Buffering
    var bufferUpdateIntervalMs = 8000


    val liveOffsetMs = 5000

    // Read by VDMSPlayerImpl: the play time clock's tick, how long a pause may last before play()
    // reports a recovery, whether the hidden caption track is listed, the ads loader's settings
    val mediaClockIntervalMs = 1000L
    val stallRecoveryTimeoutMillis = stallTimeoutMs
    var includeAllCaptionTracks = false
    var adTypeFlags = 0

    // Set by the older video SDK's controller from its feature provider
    var analyticsMode = 0
    var playlistIds: List<String> = emptyList()
    var adMaxLoads = 1
    var adPreloadTime = 0

    // Read by LiveInStreamBreakHolder: off, it makes no live in-stream break manager
    var liveInStreamBreaksEnabled = false

    // Read by the player's telemetry: progress before this position counts no segment and sends
    // no progress event
    var thresholdMs = 0L
}
