/*
 * Converts Size to and from a JSON object with height and width keys using Moshi's streaming API.
 * fromJson walks the object once, reads both values through one Int? adapter and skips unknown
 * keys, then builds a Size from what it read. toJson writes both keys, nulls included, and throws
 * on a null root value.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class SizeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Size>() {
    /**
     * Index 0 is height and 1 is width in the branches below, so this order must match them.
     */
    private val options: Options = Options.of("height", "width")

    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "height")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Size {
        var height: Int? = null
        var width: Int? = null
        var heightSet = false
        var widthSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    height = integerAdapter.fromJson(reader)
                    heightSet = true
                }
                1 -> {
                    width = integerAdapter.fromJson(reader)
                    widthSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName alone would leave the value unread, so skipping both puts the
                    // reader at the next key; for example {"depth":3,"width":5} yields width 5 and
                    // height null.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields are taken only if their key was present; the last duplicate key wins.
        return Size(
            width = if (widthSet) width else null,
            height = if (heightSet) height else null,
        )
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value_: Size?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("height")
        integerAdapter.toJson(writer, value_.height)
        writer.name("width")
        integerAdapter.toJson(writer, value_.width)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(26) { append("GeneratedJsonAdapter(").append("Size").append(')') }
    }
}
