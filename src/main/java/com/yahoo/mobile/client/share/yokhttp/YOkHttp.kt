package com.yahoo.mobile.client.share.yokhttp

import okhttp3.Interceptor
import okhttp3.OkHttpClient

/** Makes the shared client library's OkHttp clients, with the given interceptors in their order. */
object YOkHttp {
    @JvmStatic
    fun create(interceptors: List<Interceptor>): OkHttpClient =
        OkHttpClientFactory.newBuilder().apply { interceptors.forEach { addInterceptor(it) } }.build()
}
