/*
 * Device fields for a request; only dnt has a default.
 */
package com.quatador.mobile.ads.yahooaxidmanager

data class DeviceConfig(
    val userAgent: String,
    val aaid: String?,
    val country: String?,
    val dnt: Int = 0,
    val lmt: Int,
)
