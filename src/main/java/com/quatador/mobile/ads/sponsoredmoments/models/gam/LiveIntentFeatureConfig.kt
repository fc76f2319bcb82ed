/*
 * Holds LiveIntent settings decoded from JSON, mapping three fields to snake_case keys.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Renamed fields decode only from their SerialName keys, and no field has a default, so any
 * missing key fails decoding.
 */
@Serializable
data class LiveIntentFeatureConfig(
    val enabled: Boolean,
    @SerialName("control_bucket")
    val controlBucketSizePercentage: Double,
    @SerialName("early_refresh")
    val earlyRefreshRate: Double,
    @SerialName("retry_backoff")
    val retryBackoffTimes: List<Double>,
)
