package com.dratemex.mobile.client.android.sapiMediaItemProvider.config

/**
 * The content gateway's settings for recommended-video calls, as the app hands them to
 * [SapiMediaItemProviderConfig.setCgConfigurationForRecommendedCall]: the client name header and
 * the Polaris instance; empty until set (the requester then logs the missing header).
 */
class ContentGatewayConfig(
    private val clientHeader: String = "",
    private val polarisInstance: String = "",
) {
    fun clientHeader(): String = clientHeader

    fun polarisInstance(): String = polarisInstance
}
