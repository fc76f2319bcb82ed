package com.quatador.mobile.ads.adFeedback.data.models.negativeConfig

import kotlinx.serialization.e

/**
 * pos_options is untyped, and its elements may be null.
 */
@e
data class Config(
    val neg_options: List<NegOption>,
    val pos_options: List<Any?>
)
