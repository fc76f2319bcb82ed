/*
 * Decodes a menu's option lists: negative options as NegOption, positive ones left as raw JSON.
 */
package com.quatador.mobile.ads.adFeedback.data.models.negativeConfig

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class Config(
    val neg_options: List<NegOption>,
    val pos_options: List<JsonElement>
)
