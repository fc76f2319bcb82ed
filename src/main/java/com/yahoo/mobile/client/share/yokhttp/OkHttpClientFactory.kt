package com.yahoo.mobile.client.share.yokhttp

import okhttp3.OkHttpClient

/** Makes the OkHttp client builders of the shared client library. */
object OkHttpClientFactory {
    @JvmStatic
    fun newBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()
}
