package com.quatador.mobile.ads.adFeedback.data.models.negativeConfig

import kotlinx.serialization.e

/**
 * version is a required field beside config when this menu response is deserialized.
 */
@e
data class ConfigurationMenuResponse(
    val config: Config,
    val version: String
)
