package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit

import android.os.Build
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import okhttp3.Interceptor
import okhttp3.Response

/**
 * A class in its shrunk package: the SAPI HTTP client's interceptor
 * that `VideoSdkSetup` adds. Unless the config disables the override, each request carries the
 * SAPI user agent: the config's format with this device's Android version in its place.
 */
class SapiUserAgentInterceptor(private val config: SapiMediaItemProviderConfig) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (config.isSapiUserAgentOverrideDisabled()) {
            return chain.proceed(request)
        }
        val userAgent = String.format(config.getSapiUserAgent(), Build.VERSION.RELEASE)
        return chain.proceed(request.newBuilder().header("User-Agent", userAgent).build())
    }
}
