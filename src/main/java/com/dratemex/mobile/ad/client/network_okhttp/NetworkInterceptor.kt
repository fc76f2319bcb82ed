package com.dratemex.mobile.ad.client.network_okhttp

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The interceptor that the ad client's HTTP client sends every request through; it passes each
 * request on as it is.
 */
class NetworkInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
