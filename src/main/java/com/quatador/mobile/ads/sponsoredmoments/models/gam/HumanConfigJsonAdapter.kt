/*
 * Reads and writes HumanConfig as a JSON object with the keys bundleId, dataClientKey and
 * humanScriptUrl, decoding each value through one shared nullable String adapter. fromJson
 * collects values and presence flags in one pass, then copies only the present ones onto a default
 * HumanConfig; toJson emits the three keys in a fixed order.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HumanConfigJsonAdapter(moshi: Moshi) : JsonAdapter<HumanConfig>(){
    /**
     * selectName returns the position of a key in this list, so the 0, 1 and 2 branches in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = run {
        JsonReader.Options.of("bundleId", "dataClientKey", "humanScriptUrl")
    }
    /**
     * The lambda is invoked at once, so the String adapter is fetched from Moshi when this adapter
     * is constructed; the field name is passed for Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String?> = {
        moshi.adapter<String?>(
                String::class.java,
                emptySet(),
                "bundleId"
        )
    }()
    public override fun fromJson(reader: JsonReader): HumanConfig {
        var bundleId: String? = null
        var dataClientKey: String? = null
        var humanScriptUrl: String? = null
        var bundleIdSet: Boolean = false
        var dataClientKeySet: Boolean = false
        var humanScriptUrlSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are skipped together with their values, so extra fields
                    // in the JSON are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    bundleId = stringAdapter.fromJson(reader)
                    bundleIdSet = true
                }

                1 -> {
                    dataClientKey = stringAdapter.fromJson(reader)
                    dataClientKeySet = true
                }

                2 -> {
                    humanScriptUrl = stringAdapter.fromJson(reader)
                    humanScriptUrlSet = true
                }
            }
        }
        reader.endObject()
        var result = HumanConfig()
        // A key absent from the JSON leaves the constructor default; a repeated key keeps its last
        // value.
        if (bundleIdSet) {
            result.bundleId = bundleId
        }
        if (dataClientKeySet) {
            result.dataClientKey = dataClientKey
        }
        if (humanScriptUrlSet) {
            result.humanScriptUrl = humanScriptUrl
        }
        return result
    }

    public override fun toJson(writer: JsonWriter, value: HumanConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bundleId")
        stringAdapter.toJson(writer, value.bundleId)
        writer.name("dataClientKey")
        stringAdapter.toJson(writer, value.dataClientKey)
        writer.name("humanScriptUrl")
        stringAdapter.toJson(writer, value.humanScriptUrl)
        writer.endObject()
    }

    public override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(HumanConfig)")
    }
}
