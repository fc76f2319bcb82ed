/*
 * One decoded negative option, an integer id with its string value.
 */
package com.quatador.mobile.ads.adFeedback.data.models.negativeConfig

import kotlinx.serialization.Serializable

@Serializable
data class NegOption(
    val id: Int,
    val value: String
)
