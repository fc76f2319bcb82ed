/*
 * Reads and writes Container as a JSON object of three colour strings. fromJson collects the known
 * keys into locals, skips the rest, and builds the Container after the object closes; toJson
 * writes the same three keys in the same order.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.response.ResponseStrings
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ContainerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Container>() {

    /**
     * Alphabetical order fixes the selectName indices 0 to 2 that fromJson branches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "bgColorGradientLinear1",
        "bgColorGradientLinear2",
        "textColor")

    /**
     * Shared by all three colour keys; its field name argument only labels lookup errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "bgColorGradientLinear1")

    override fun fromJson(reader: JsonReader): Container {
        var bgColorGradientLinear1: String? = null
        var bgColorGradientLinear2: String? = null
        var textColor: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> bgColorGradientLinear1 = stringAdapter.fromJson(reader)
                1 -> bgColorGradientLinear2 = stringAdapter.fromJson(reader)
                2 -> textColor = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field is assigned, even when its key was absent. Because Container's fields all
        // default to null, {"textColor":"#fff"} still yields null gradients, the same as the
        // untouched defaults.
        return Container().apply {
            this.bgColorGradientLinear1 = bgColorGradientLinear1
            this.bgColorGradientLinear2 = bgColorGradientLinear2
            this.textColor = textColor
        }
    }

    override fun toJson(writer: JsonWriter, value: Container?) {
        // Null values are rejected here; use nullSafe() on this adapter to write a null Container.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bgColorGradientLinear1")
        stringAdapter.toJson(writer, value.bgColorGradientLinear1)
        writer.name("bgColorGradientLinear2")
        stringAdapter.toJson(writer, value.bgColorGradientLinear2)
        writer.name("textColor")
        stringAdapter.toJson(writer, value.textColor)
        writer.endObject()
    }

    override fun toString(): String {
        return ResponseStrings.buildString(
            31,
            "GeneratedJsonAdapter(Container)",
            "StringBuilder(capacity).…builderAction).toString()"
        )
    }
}
