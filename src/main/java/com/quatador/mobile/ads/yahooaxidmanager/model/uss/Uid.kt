/*
 * Serializable identifier with an integer atype and optional JSON extension object.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class Uid(
    val id: String,
    val atype: Int,
    val ext: JsonObject? = null
)
