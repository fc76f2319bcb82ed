/*
 * Reads and writes DemandSourceConfig as a JSON object, using one String adapter from Moshi for
 * all three fields. fromJson marks each recognised key in a bit mask, skips unknown keys and
 * copies only the marked values into a new object. toJson writes id, position and type every time
 * and throws on a null value.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class DemandSourceConfigJsonAdapter(moshi: Moshi) : JsonAdapter<DemandSourceConfig>() {

    /**
     * The alphabetical key order fixes the indexes: 0 for id, 1 for position and 2 for type.
     */
    private val options = JsonReader.Options.of("id", "position", "type")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): DemandSourceConfig? {
        var id: String? = null
        var position: String? = null
        var type: String? = null
        // For example, {"type":"x","extra":1} sets only 0x4, so type becomes "x" while id and
        // position stay null.
        var _set = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    _set = _set or 0x1
                }
                1 -> {
                    position = stringAdapter.fromJson(reader)
                    _set = _set or 0x2
                }
                2 -> {
                    type = stringAdapter.fromJson(reader)
                    _set = _set or 0x4
                }
                -1 -> {
                    // An unmatched name is still unread after selectName, hence skipName before
                    // skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only fields present in the JSON are assigned
        val result = DemandSourceConfig()
        if (_set and 0x1 != 0) {
            result.id = id
        }
        if (_set and 0x2 != 0) {
            result.position = position
        }
        if (_set and 0x4 != 0) {
            result.type = type
        }
        return result
    }

    /**
     * 40 is the exact length of "GeneratedJsonAdapter(DemandSourceConfig)".
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(")
        append("DemandSourceConfig")
        append(')')
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: DemandSourceConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("position")
        stringAdapter.toJson(writer, value_.position)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
