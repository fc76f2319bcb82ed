/*
 * Holds a feature configuration decoded with kotlinx.serialization, where each property is read
 * from the snake_case key given in its SerialName. No property has a default, so every key must be
 * present or decoding fails.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The property retryBackoffTimes is read from the key retry_backoff, not from a key matching its
 * own name.
 */
@Serializable
data class SelmeMexFeatureConfig(
        @SerialName("enabled")
        val enabled: Boolean,
        @SerialName("envelopes_unavailable_expiration")
        val envelopesUnavailableExpiration: Long,
        @SerialName("consent_refresh_drop_envelopes")
        val consentRefreshDropEnvelopes: Boolean,
        @SerialName("ramp_id_control_bucket_size_percent")
        val rampIdControlBucketSizePercent: Double,
        @SerialName("envelopes_unavailable_codes")
        val envelopesUnavailableCodes: List<Int>,
        @SerialName("expiration")
        val expiration: Long,
        @SerialName("retry_backoff")
        val retryBackoffTimes: List<Long>,
        @SerialName("no_consent_expiration")
        val noConsentExpiration: Long,
        @SerialName("pair_id_control_bucket_size_percent")
        val pairIdControlBucketSizePercent: Double,
)
