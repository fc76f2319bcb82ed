package com.datadog.android.okhttp

import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitType
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Reading ad unit configs from the remote config JSON (used by the ads SDK's ad unit config
 * manager): [K] is the SDK's ad unit type of a remote config's type
 * (the same constant name), [J] the custom targeting params of a remote config's JSON.
 */
object AdUnitConfigJson {
    @JvmStatic
    fun K(type: AdUnitType): SMAdUnitConfig.SMAdUnitType? =
        SMAdUnitConfig.SMAdUnitType.values().firstOrNull { it.name == type.value }

    /**
     * A JSON object's entries as the params that `AdUnitConfig.sanitizeCustomParams` takes: a
     * primitive as its text, an array as the list of its items' texts; null for anything else.
     */
    @JvmStatic
    fun J(json: JsonElement): HashMap<String, Any>? {
        if (json !is JsonObject) return null
        val params = HashMap<String, Any>()
        for ((key, value) in json) {
            when (value) {
                is JsonNull -> {}
                is JsonPrimitive -> params[key] = value.content
                is JsonArray -> params[key] = ArrayList(value.mapNotNull { (it as? JsonPrimitive)?.content })
                else -> {}
            }
        }
        return params
    }
}
