/*
 * Top-level decoded config response: the option Config plus its version string.
 */
package com.quatador.mobile.ads.adFeedback.data.models.negativeConfig

import kotlinx.serialization.Serializable

@Serializable
data class ConfigurationMenuResponse(
    val config: Config,
    val version: String
)
