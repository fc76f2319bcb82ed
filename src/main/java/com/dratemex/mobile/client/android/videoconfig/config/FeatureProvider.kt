package com.dratemex.mobile.client.android.videoconfig.config

import android.content.Context

/**
 * The feature provider that UnifiedPlayerSdk creates and hands FeatureManager: the video SDK's
 * remote config, with the HLS processing switch that the SDK reads directly.
 */
class FeatureProvider(context: Context, listener: ConfigLoader.SdkConfigListener?) :
    RemoteConfigProvider(context, listener) {
    val isHLSProcessorEnabled: Boolean
        get() = getBoolean("hls_manifest_processing_enabled", true)

    /** The config is read fresh on each call; loading it reads its latest section. */
    fun load() {
        latestConfig()
    }

    val isAnalyticsOptOut: Boolean
        get() = getBoolean("analytics_opt_out", false)

    /** What kind of analytic hits the player logs, as [FeatureManager.abrAnalyticsMode]. */
    val analyticsMode: Int
        get() = getInt(0, "abr_analytics_mode")

    /** The playlist ids the player reports, a comma-separated list in the config. */
    val playlistIds: List<String>
        get() = getString("playlist_ids", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }

    /** Whether players switch video bitrate adaptively (else a fixed track). */
    val isAdaptiveBitrateEnabled: Boolean
        get() = getBoolean("adaptive_bitrate_enabled", true)

    /** Whether players cap the video bitrate at their maximum. */
    val isBitrateCapEnabled: Boolean
        get() = getBoolean("bitrate_cap_enabled", true)

    fun isVideoAnalyticsEnabled(): Boolean = getBoolean("video_analytics_enabled", true) && !isAnalyticsOptOut
}
