/*
 * Maps Userid to and from a JSON object with string keys axid and ppid through Moshi. fromJson
 * reads each value through one String? adapter and skips unknown keys. It then assigns to a new
 * Userid only the keys it met, so absent ones stay null. toJson emits both keys and throws if
 * given a null Userid.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class UseridJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Userid>() {
    /**
     * axid maps to branch 0 and ppid to branch 1 in fromJson, so keep both orders in step.
     */
    private val options: Options = Options.of("axid", "ppid")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "axid")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Userid {
        var axid: String? = null
        var ppid: String? = null
        // A key given as JSON null still sets its flag, so it is assigned null explicitly, and a
        // repeated key keeps its last value.
        var axidSet = false
        var ppidSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    axid = stringAdapter.fromJson(reader)
                    axidSet = true
                }
                1 -> {
                    ppid = stringAdapter.fromJson(reader)
                    ppidSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = Userid()
        if (axidSet) {
            result.axid = axid
        }
        if (ppidSet) {
            result.ppid = ppid
        }
        return result
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value_: Userid?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("axid")
        stringAdapter.toJson(writer, value_.axid)
        writer.name("ppid")
        stringAdapter.toJson(writer, value_.ppid)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(28) { append("GeneratedJsonAdapter(").append("Userid").append(')') }
    }
}
