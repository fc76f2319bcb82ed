package com.yahoo.android.yconfig.internal

import com.yahoo.android.yconfig.internal.featureconfig.FeatureConfig
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads a config payload, the form that [ExperimentStore.toJson] writes back:
 * `{"feature": {domain: {key: value}}, "experiments": {name: {"id": n, "assigned": variant,
 * "variants": {variant: {domain: {key: value}}}}}}`. Values become maps and lists with their meta
 * tags resolved for this device, the domain serving as the resolver's api key.
 */
class Parser {

    /** The feature values of a payload; a null or blank payload has none. */
    fun parseDefaultFeatures(processor: FeatureConfig, payload: String?, extra: Any?): MutableMap<PropertyKey, Any?> {
        val values = HashMap<PropertyKey, Any?>()
        if (payload.isNullOrBlank()) {
            return values
        }
        JSONObject(payload).optJSONObject("feature")?.let { putDomains(processor, it, values) }
        return values
    }

    /** The values of each experiment's assigned variant; a null or blank payload has none. */
    fun parseDefaultExps(processor: FeatureConfig, payload: String?, extra: Any?): Map<PropertyKey, Any?> {
        val values = HashMap<PropertyKey, Any?>()
        if (payload.isNullOrBlank()) {
            return values
        }
        for (experiment in parseExperimentsJson(processor, payload, extra)) {
            experiment.resolveVariant()?.let { values.putAll(it.entries) }
        }
        return values
    }

    /** The experiments of a payload with all their variants and the variant assigned to this user. */
    fun parseExperimentsJson(processor: FeatureConfig, payload: String?, extra: Any?): List<Experiment> {
        val experiments = ArrayList<Experiment>()
        val experimentsJson = JSONObject(payload?.takeIf { it.isNotBlank() } ?: return experiments).optJSONObject("experiments") ?: return experiments
        for (name in experimentsJson.keys()) {
            val experimentJson = experimentsJson.optJSONObject(name) ?: continue
            val experiment = Experiment()
            experiment.name = name
            experiment.variants = HashMap()
            experimentJson.optJSONObject("variants")?.let { variants ->
                for (variantName in variants.keys()) {
                    val variant = ConfigJson()
                    variant.name = variantName
                    variant.entries = HashMap()
                    variants.optJSONObject(variantName)?.let { putDomains(processor, it, variant.entries) }
                    experiment.variants[variantName] = variant
                }
            }
            experiment.assignedVariant = experimentJson.optString("assigned").ifEmpty { null }
            experiments.add(experiment)
        }
        return experiments
    }

    /**
     * A payload as the manager keeps it: each property's feature value and, where an experiment
     * assigns it, its experiment value; each experiment's assigned variant by the experiment's id
     * (its name when it has none), and by name in the bucket log.
     */
    // Declared as its callers catch it (HandlingFetchResult reads a payload's IO error).
    @Throws(java.io.IOException::class)
    fun parsePayload(processor: FeatureConfig, payload: String?, extra: Any?): ParserResult {
        val propertyValues = HashMap<PropertyKey, ConfigValue>()
        for ((key, value) in parseDefaultFeatures(processor, payload, extra)) {
            propertyValues.getOrPut(key) { ConfigValue() }.featureValue = value
        }
        val metaInfo = HashMap<String, String>()
        val bucketLog = HashMap<String, String>()
        val experimentsJson = if (payload.isNullOrBlank()) null else JSONObject(payload).optJSONObject("experiments")
        for (experiment in parseExperimentsJson(processor, payload, extra)) {
            val variant = experiment.resolveVariant() ?: continue
            for ((key, value) in variant.entries) {
                propertyValues.getOrPut(key) { ConfigValue() }.expValue = value
            }
            val id = experimentsJson?.optJSONObject(experiment.name)?.opt("id")?.toString()
            metaInfo[id ?: experiment.name] = variant.name
            bucketLog[experiment.name] = variant.name
        }
        return ParserResult(propertyValues, metaInfo, HashSet(), "", bucketLog, ArrayList())
    }

    /**
     * The property values of a stored result under their keys; keys read back from JSON as
     * "domain:key" text are parsed.
     */
    fun convertToPropertyKeyAndValueQueue(values: Map<*, *>?): HashMap<PropertyKey, ConfigValue> {
        val converted = HashMap<PropertyKey, ConfigValue>()
        if (values == null) {
            return converted
        }
        for ((key, value) in values) {
            if (key == null || value !is ConfigValue) {
                continue
            }
            converted[key as? PropertyKey ?: PropertyKey.parse(key.toString())] = value
        }
        return converted
    }

    private fun putDomains(processor: FeatureConfig, domains: JSONObject, values: MutableMap<PropertyKey, Any?>) {
        for (domain in domains.keys()) {
            val entries = domains.optJSONObject(domain) ?: continue
            for (key in entries.keys()) {
                values[PropertyKey(domain, key)] = processor.resolveTags(fromJSON(entries.opt(key)), domain)
            }
        }
    }

    companion object {
        /** A value of the config tree as JSON: maps become objects, lists arrays, others stay. */
        @JvmStatic
        @Throws(org.json.JSONException::class)
        fun toJSON(value: Any?): Any? = when (value) {
            is Map<*, *> -> JSONObject().also { json ->
                for ((key, item) in value) {
                    json.put(key.toString(), toJSON(item))
                }
            }
            is List<*> -> JSONArray().also { json -> value.forEach { json.put(toJSON(it)) } }
            else -> value
        }

        private fun fromJSON(value: Any?): Any? = when (value) {
            is JSONObject -> LinkedHashMap<String, Any?>().also { map ->
                for (key in value.keys()) {
                    map[key] = fromJSON(value.opt(key))
                }
            }
            is JSONArray -> (0 until value.length()).map { fromJSON(value.opt(it)) }
            JSONObject.NULL -> null
            else -> value
        }
    }
}
