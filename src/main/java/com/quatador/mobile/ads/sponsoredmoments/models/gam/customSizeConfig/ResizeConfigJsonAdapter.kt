/*
 * Reads and writes ResizeConfig as a JSON object with keys breakpoints, height and width, using
 * Moshi's streaming reader and writer. fromJson matches each key against a fixed Options table and
 * hands values to a list-of-Breakpoint adapter or a shared Int adapter. It skips unknown keys,
 * then copies only the keys it saw onto a fresh ResizeConfig. toJson writes all three keys, nulls
 * included, and rejects a null root.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

class ResizeConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResizeConfig>() {
    /**
     * selectName returns a key's index in this list, so this order fixes the 0, 1, 2 branches in
     * fromJson; reordering one without the other swaps fields.
     */
    private val options: Options =
        Options.of("breakpoints", "height", "width")

    private val breakpointsAdapter: JsonAdapter<List<Breakpoint>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java, Breakpoint::class.java
            ), emptySet(), "breakpoints"
        )

    /**
     * One adapter serves both height and width, and the boxed Int class is requested so values
     * come back as Int?.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "height")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ResizeConfig {
        var breakpoints: List<Breakpoint>? = null
        var height: Int? = null
        var width: Int? = null
        // These flags tell a key given as null apart from a missing key, and a repeated key
        // overwrites the earlier value.
        var breakpointsSet = false
        var heightSet = false
        var widthSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    breakpoints = breakpointsAdapter.fromJson(reader)
                    breakpointsSet = true
                }
                1 -> {
                    height = integerAdapter.fromJson(reader)
                    heightSet = true
                }
                2 -> {
                    width = integerAdapter.fromJson(reader)
                    widthSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting from the no-arg constructor, fields whose key was absent keep their default of
        // null.
        val result = ResizeConfig()
        if (breakpointsSet) {
            result.breakpoints = breakpoints
        }
        if (heightSet) {
            result.height = height
        }
        if (widthSet) {
            result.width = width
        }
        return result
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value_: ResizeConfig?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("breakpoints")
        breakpointsAdapter.toJson(writer, value_.breakpoints)
        writer.name("height")
        integerAdapter.toJson(writer, value_.height)
        writer.name("width")
        integerAdapter.toJson(writer, value_.width)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(34) { append("GeneratedJsonAdapter(").append("ResizeConfig").append(')') }
    }
}
