/*
 * Describes a successful video API call; defaults are status 200, zero latency and source type
 * sapi.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

data class VideoApiSuccessData(
    val requestedUrl: String = "",
    val networkLatency: Long = 0,
    val statusCode: Int = 200,
    val responseLength: String = "",
    val rawString: String? = "",
    val srcType: String = "sapi"
)
