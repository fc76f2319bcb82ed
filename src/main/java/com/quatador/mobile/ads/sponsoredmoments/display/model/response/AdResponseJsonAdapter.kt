/*
 * Converts AdResponse to and from a JSON object whose only known key is "placements", a list of
 * Placement read and written by a Moshi list adapter. Any other key in the response is skipped
 * while reading.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class AdResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdResponse>() {
    /**
     * With a single option, selectName returns 0 for "placements" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("placements")

    /**
     * A parameterized List<Placement> type makes Moshi read the array element by element through
     * the Placement adapter.
     */
    private val placementsAdapter: JsonAdapter<List<Placement>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Placement::class.java), emptySet(),
            "placements")

    override fun fromJson(reader: JsonReader): AdResponse {
        var placements: List<Placement>? = null
        var placementsSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    placements = placementsAdapter.fromJson(reader)
                    placementsSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = AdResponse()
        // The property is assigned only when the key was seen, so a response without "placements"
        // leaves it at its default.
        if (placementsSet) {
            result.placements = placements
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: AdResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key is always written, and a null list is left out only if the writer drops nulls.
        writer.name("placements")
        placementsAdapter.toJson(writer, value_.placements)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(AdResponse)")
    }
}
