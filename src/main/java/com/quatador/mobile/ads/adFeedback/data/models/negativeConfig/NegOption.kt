package com.quatador.mobile.ads.adFeedback.data.models.negativeConfig

import kotlinx.serialization.e

/**
 * Each negative option pairs a numeric id with its value string.
 */
@e
data class NegOption(
    val id: Int,
    val value: String
)
