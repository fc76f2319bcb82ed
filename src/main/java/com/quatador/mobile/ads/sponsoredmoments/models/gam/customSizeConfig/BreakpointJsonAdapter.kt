/*
 * Converts Breakpoint to and from a JSON object with aspectRatio, maxWidth and minWidth, using a
 * boxed Float adapter for the ratio and one boxed Int adapter shared by both widths. fromJson
 * starts from the empty constructor, so only the keys present in the JSON are set.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BreakpointJsonAdapter(moshi: Moshi) : JsonAdapter<Breakpoint>(){
    /**
     * Keys are listed alphabetically, and the when branches use these indexes: 0 aspectRatio, 1
     * maxWidth, 2 minWidth.
     */
    private val options: JsonReader.Options = run {
        JsonReader.Options.of("aspectRatio", "maxWidth", "minWidth")
    }
    /**
     * javaObjectType selects java.lang.Float rather than primitive float, so Moshi returns an
     * adapter that accepts JSON null.
     */
    private val floatAdapter: JsonAdapter<Float?> = {
        moshi.adapter<Float?>(Float::class.javaObjectType,
                emptySet(), "aspectRatio")
    }()
    /**
     * The maxWidth name is passed to Moshi, yet this same adapter also decodes minWidth.
     */
    private val integerAdapter: JsonAdapter<Int?> = {
        moshi.adapter<Int?>(Int::class.javaObjectType,
                emptySet(), "maxWidth")
    }()
    public override fun fromJson(reader: JsonReader): Breakpoint {
        var aspectRatio: Float? = null
        var maxWidth: Int? = null
        var minWidth: Int? = null
        var aspectRatioSet: Boolean = false
        var maxWidthSet: Boolean = false
        var minWidthSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    aspectRatio = floatAdapter.fromJson(reader)
                    aspectRatioSet = true
                }

                1 -> {
                    maxWidth = integerAdapter.fromJson(reader)
                    maxWidthSet = true
                }

                2 -> {
                    minWidth = integerAdapter.fromJson(reader)
                    minWidthSet = true
                }
            }
        }
        reader.endObject()
        var result = Breakpoint()
        // For example, {"aspectRatio":1.5} yields null minWidth and maxWidth, unlike
        // Breakpoint(1.5f), which sets them to 0 and Int.MAX_VALUE.
        if (aspectRatioSet) {
            result.aspectRatio = aspectRatio
        }
        if (maxWidthSet) {
            result.maxWidth = maxWidth
        }
        if (minWidthSet) {
            result.minWidth = minWidth
        }
        return result
    }

    public override fun toJson(writer: JsonWriter, value: Breakpoint?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("aspectRatio")
        floatAdapter.toJson(writer, value.aspectRatio)
        writer.name("maxWidth")
        integerAdapter.toJson(writer, value.maxWidth)
        writer.name("minWidth")
        integerAdapter.toJson(writer, value.minWidth)
        writer.endObject()
    }

    /**
     * Capacity 32 is the length of the appended text.
     */
    public override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(Breakpoint)")
    }
}
