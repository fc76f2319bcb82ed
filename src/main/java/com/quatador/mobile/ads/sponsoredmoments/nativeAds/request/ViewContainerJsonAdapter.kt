/*
 * Converts ViewContainer to and from a JSON object with two integer sizes and an orientation name.
 * The sizes go through one primitive int adapter and reject null, while the orientation goes
 * through an enum adapter and may be null. Reading gathers values first and applies them to a new
 * ViewContainer at the end. Writing emits height, orientation, then width, which is alphabetical
 * rather than declaration order.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ViewContainerJsonAdapter(moshi: Moshi) : JsonAdapter<ViewContainer>() {
    /**
     * Index 0 is screenHeight, 1 is screenOrientation and 2 is screenWidth, matching the when
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("screenHeight", "screenOrientation", "screenWidth")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "screenHeight")
    private val screenOrientationAdapter: JsonAdapter<ViewContainer.ScreenOrientationType?> = moshi.adapter(ViewContainer.ScreenOrientationType::class.java, emptySet(), "screenOrientation")

    override fun fromJson(reader: JsonReader): ViewContainer {
        reader.beginObject()
        var screenHeight: Int? = null
        var screenOrientation: ViewContainer.ScreenOrientationType? = null
        var screenWidth: Int? = null
        var screenOrientationSet = false

        while (reader.hasNext()) {
            val x = reader.selectName(options)
            when (x) {
                0 -> screenHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screenHeight", "screenHeight", reader)
                1 -> {
                    // The enum adapter matches the constant names, so "PORTRAIT" reads but an
                    // unlisted value such as "portrait" fails the read.
                    screenOrientation = screenOrientationAdapter.fromJson(reader)
                    screenOrientationSet = true
                }
                2 -> screenWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screenWidth", "screenWidth", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = ViewContainer()
        result.screenHeight = screenHeight ?: result.screenHeight
        // The flag lets an explicit JSON null be assigned, while an absent key keeps the null
        // default; both end as null.
        if (screenOrientationSet) {
            result.screenOrientation = screenOrientation
        }
        // For {"screenHeight": 800} the result has height 800, width 0 and orientation null.
        result.screenWidth = screenWidth ?: result.screenWidth
        return result
    }

    override fun toJson(writer: JsonWriter, viewContainer: ViewContainer?) {
        if (viewContainer == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("screenHeight")
        intAdapter.toJson(writer, viewContainer.screenHeight)
        writer.name("screenOrientation")
        screenOrientationAdapter.toJson(writer, viewContainer.screenOrientation)

        writer.name("screenWidth")
        intAdapter.toJson(writer, viewContainer.screenWidth)

        writer.endObject()
    }

    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("ViewContainer").append(')')
        }
    }
}
