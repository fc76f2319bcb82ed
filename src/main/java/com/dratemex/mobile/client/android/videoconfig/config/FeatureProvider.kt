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
}
