/*
 * Holds ConnectId settings decoded from JSON through kotlinx.serialization.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so any missing key fails decoding.
 */
@Serializable
data class ConnectIdFeatureConfig(
    val enabled: Boolean,
    @SerialName("connect_id_control_bucket_size_percent")
    val connectIdControlBucketSizePercent: Double,
    @SerialName("retry_backoff")
    val retryBackoffTimes: List<Double>,
)
