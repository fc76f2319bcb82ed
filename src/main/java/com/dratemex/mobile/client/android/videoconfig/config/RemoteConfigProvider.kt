package com.dratemex.mobile.client.android.videoconfig.config

import android.content.Context
import com.yahoo.android.yconfig.ConfigSection
import com.yahoo.android.yconfig.YConfig

/**
 * The video SDK's remote config: the SDK registered into YConfig ([sdkConfig]) and its domain
 * section of the latest config, which FeatureManager's getters read with their defaults. The
 * overrides are set by the app through FeatureManager and win where FeatureManager says so.
 */
open class RemoteConfigProvider(context: Context, listener: ConfigLoader.SdkConfigListener?) {
    val sdkConfig: YConfig = YConfig.getInstance(context, SDK_NAME, SDK_VERSION)

    var thunderballAdbreaksEndpointOverride = ""
    var thunderballBreaksEndpointOverride = ""
    var contentGatewayRelatedVideoApiBaseUrlOverride = ""
    var relatedVideoApiBaseUrlOverride = ""
    var sapiStreamsUrlOverride = ""
    var audioStreamApiBaseUrlOverride = ""
    var corePlayerUiOverride: Boolean? = null
    var omEnabledOverride: Boolean? = null
    var isDrmEnable = true
    var defaultIsEvpSupported = false

    init {
        if (listener != null) {
            sdkConfig.registerListener(listener)
        }
    }

    fun latestConfig(): ConfigSection = sdkConfig.getDomainConfig(SDK_NAME)

    fun getBoolean(key: String, defaultVal: Boolean): Boolean = latestConfig().getBoolean(key, defaultVal)

    fun getInt(defaultVal: Int, key: String): Int = latestConfig().getInt(defaultVal, key)

    fun getLong(defaultVal: Long, key: String): Long = latestConfig().getLong(defaultVal, key)

    fun getString(key: String, defaultVal: String): String = latestConfig().getString(key, defaultVal)

    companion object {
        const val SDK_NAME = "com.dratemex.mobile.client.android.videoconfig"
        const val SDK_VERSION = "1"
        const val TAG = "RemoteConfigProvider"
    }
}
