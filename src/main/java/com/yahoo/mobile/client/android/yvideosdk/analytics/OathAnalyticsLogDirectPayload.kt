/*
 * Carries one event's name, host name, user-interaction flag and parameters.
 */
package com.yahoo.mobile.client.android.yvideosdk.analytics

data class OathAnalyticsLogDirectPayload(
    val eventName: String,
    val hostName: String,
    val userInteraction: Boolean,
    val customParams: Map<*, *>
)
