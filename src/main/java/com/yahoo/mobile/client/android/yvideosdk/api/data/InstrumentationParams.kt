package com.yahoo.mobile.client.android.yvideosdk.api.data

/**
 * The instrumentation values that a video's [InputOptions] carry. The lightbox gives a
 * restored item without instrumentation the connection type and preload setting from them; the
 * lightbox row view gives its SAPI item their request and page ids.
 */
class InstrumentationParams(
    val playerConnType: String?,
    val playerPreload: String?,
    val requestId: String?,
    val paId: String?
)
