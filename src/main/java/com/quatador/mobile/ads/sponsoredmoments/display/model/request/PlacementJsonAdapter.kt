/*
 * Reads and writes Placement as a JSON object with the keys config and name. The config value goes
 * to Moshi's Config adapter and the name to a String adapter. Unknown keys are skipped and absent
 * keys leave the defaults in place. toJson writes both keys and throws on a null Placement.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class PlacementJsonAdapter(moshi: Moshi) : JsonAdapter<Placement>() {

    /**
     * Index 0 is config and index 1 is name; the when branches and bits 0x1 and 0x2 follow this
     * order.
     */
    private val options = JsonReader.Options.of("config", "name")
    /**
     * This adapter is resolved from Moshi at construction, so nested config objects are handled by
     * whatever adapter Moshi returns for Config.
     */
    private val configAdapter: JsonAdapter<Config?> = moshi.adapter(Config::class.java, emptySet(), "config")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Placement? {
        var config: Config? = null
        var name: String? = null
        // For example, {"name":"top"} leaves _set = 0x2, so name is "top" and config stays null.
        var _set = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    config = configAdapter.fromJson(reader)
                    _set = _set or 0x1
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    _set = _set or 0x2
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only fields present in the JSON are assigned
        val result = Placement()
        if (_set and 0x1 != 0) {
            result.config = config
        }
        if (_set and 0x2 != 0) {
            result.name = name
        }
        return result
    }

    /**
     * 31 is the exact length of "GeneratedJsonAdapter(Placement)".
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(")
        append("Placement")
        append(')')
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Placement?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("config")
        configAdapter.toJson(writer, value_.config)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
