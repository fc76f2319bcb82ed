/*
 * Serializable set of three envelope strings, each paired with a Long expiration, all optional and
 * read from underscore-prefixed keys.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps each property to its wire key, so renaming a property leaves the encoded format
 * unchanged.
 */
@Serializable
data class SelmeMexEnvelopes(
        @SerialName("_lr_env")
        val selmeMexEnvelope: String? = null,
        @SerialName("_lr_env_exp")
        val selmeMexEnvelopeExpiration: Long? = null,
        @SerialName("_lr_atsDirect")
        val selmeMexATSDirect: String? = null,
        @SerialName("_lr_atsDirect_exp")
        val selmeMexATSDirectExpiration: Long? = null,
        @SerialName("_lr_pairId")
        val selmeMexPairId: String? = null,
        @SerialName("_lr_pairId_exp")
        val selmeMexPairIdExpiration: Long? = null
)
