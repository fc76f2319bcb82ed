/*
 * Describes a placement's demand configuration: a flag, a list of demand source names and
 * per-source settings. All fields are nullable, and ConfigJsonAdapter sets only the keys present
 * in the JSON.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Config {
    @Json(name = "demandFederationEnabled")
    var demandFederationEnabled: String? = null
    @Json(name = "demandSources")
    var demandSources: List<String>? = null
    @Json(name = "demandSourceConfigs")
    var demandSourceConfigs: List<DemandSourceConfig>? = null
}
