/*
 * Parses the response text once, at construction. Each public method then reads that single
 * JSONObject on its own, so they can be called in any order and repeatedly. The exception is
 * parseFlaots, which needs the namespace map returned by parse. A missing top-level key gives an
 * empty result rather than an exception.
 */
package com.valsatec.mobile.growth.verizonmediagrowth.config

import com.valsatec.mobile.growth.verizonmediagrowth.model.Flaot
import com.valsatec.mobile.growth.verizonmediagrowth.model.Metrics
import com.valsatec.mobile.growth.verizonmediagrowth.model.NameSpace
import com.valsatec.mobile.growth.verizonmediagrowth.model.Subscription
import com.valsatec.mobile.growth.verizonmediagrowth.model.TasteMaker
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads a subscription profile response:
 * {"namespaces": {name: {environment, passThrough, platform, features: {...}}},
 *  "subscriptions": [{sku, businessUnit, description}],
 *  "tastemakers": [{sku, businessUnit, name, maxCount, usedCount}]}.
 * Feature values keep their JSON types; a namespace's "flaots" feature lists its flaots. Text
 * that is not a JSON object throws JSONException.
 */
class Parser(response: String) {
    private val json = JSONObject(response)

    fun parse(): Map<String, NameSpace> {
        val result = LinkedHashMap<String, NameSpace>()
        // With no namespaces object, parse returns an empty map.
        val namespaces = json.optJSONObject("namespaces") ?: return result
        for (name in namespaces.keys()) {
            // A namespace whose value is not an object throws JSONException and aborts the whole
            // parse.
            val entry = namespaces.getJSONObject(name)
            result[name] = NameSpace().apply {
                nameSpace = name
                environment = entry.optString("environment")
                passThrough = entry.optString("passThrough")
                platform = entry.optString("platform")
                // features stays null without a features object. Values keep their org.json types,
                // so the flaots array stays a JSONArray for parseFlaots.
                features = entry.optJSONObject("features")?.let { f -> f.keys().asSequence().associateWith { f.get(it) } }
            }
        }
        return result
    }

    /**
     * With no subscriptions array, the result is an empty list. Every field is optional.
     */
    fun parseSubscriptions(): List<Subscription> = objects(json.optJSONArray("subscriptions")).map {
        Subscription().apply {
            sku = it.optString("sku")
            businessUnit = it.optString("businessUnit")
            description = it.optString("description")
        }
    }

    /**
     * sku and businessUnit are required, since getString throws when either is missing. The counts
     * default to 0.
     */
    fun parseTastemakers(): List<TasteMaker> = objects(json.optJSONArray("tastemakers")).map {
        TasteMaker(it.getString("sku"), it.getString("businessUnit"), it.optString("name"),
            it.optInt("maxCount"), it.optInt("usedCount"))
    }

    /**
     * A null or unknown namespace, or a flaots feature that is not a JSONArray, gives an empty
     * list.
     */
    fun parseFlaots(nameSpace: String?, nameSpaceMap: Map<String, NameSpace>): List<Flaot> =
        objects(nameSpaceMap[nameSpace]?.getFeature("flaots") as? JSONArray).map {
            // metrics is null when absent. Because the fallback here is null, each missing count
            // stays null rather than becoming empty text.
            val metrics = it.optJSONObject("metrics")?.let { m ->
                Metrics(m.optString("active_7d", null), m.optString("active_28d", null),
                    m.optString("desktop_web_active_28d", null), m.optString("mobile_app_active_28d", null))
            }
            Flaot(it.getString("type"), it.getString("id"), metrics)
        }

    /**
     * Every element must be an object, because getJSONObject throws on anything else.
     */
    private fun objects(array: JSONArray?): List<JSONObject> =
        if (array == null) emptyList() else (0 until array.length()).map { array.getJSONObject(it) }
}
