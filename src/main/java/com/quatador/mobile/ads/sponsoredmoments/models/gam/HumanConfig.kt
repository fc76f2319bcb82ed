/*
 * Holds three optional string settings decoded from JSON; each defaults to null when its key is
 * absent.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HumanConfig(
    var bundleId: String? = null,
    var dataClientKey: String? = null,
    @Json(name = "humanScriptUrl")
    var humanScriptUrl: String? = null
)
