/*
 * Serializable signal grouping raw passthrough JSON, eids, a location and cookies; every field is
 * optional and null by default.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class PrebidSignal(
    val passthrough: JsonObject? = null,
    val eids: List<Eid>? = null,
    val location: PrebidLocation? = null,
    val cookies: List<PrebidCookie>? = null
)
