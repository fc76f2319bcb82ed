/*
 * Reads and writes TouchPoint as a JSON object with six known keys, delegating each value to a
 * Moshi adapter for its type. While reading, each value is held in a local together with a flag
 * that records whether its key was seen. Keys not in the list are skipped. Only after endObject is
 * a new TouchPoint built, and only the fields whose keys appeared are assigned. Writing emits all
 * six keys in the same order as the options list, including null values.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TouchPointJsonAdapter(moshi: Moshi) : JsonAdapter<TouchPoint>() {
    /**
     * The name list is alphabetical, and its positions 0 to 5 must match the when branches in
     * fromJson; reordering it without the branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("clickUrl", "id", "landingPageUrl", "secHqImage", "secTouchPointIcons", "style")
    /**
     * One String adapter is shared by the three keys that hold text: clickUrl, id and
     * landingPageUrl.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "clickUrl")
    private val adImageAdapter: JsonAdapter<AdImage?> = moshi.adapter(AdImage::class.java, emptySet(), "secHqImage")
    /**
     * A parameterized List<AdImage> type is needed so each array element is decoded with AdImage's
     * adapter rather than as a raw map.
     */
    private val adImageListAdapter: JsonAdapter<List<AdImage>?> = moshi.adapter(Types.newParameterizedType(List::class.java, AdImage::class.java), emptySet(), "secTouchPointIcons")
    private val styleAdapter: JsonAdapter<Style?> = moshi.adapter(Style::class.java, emptySet(), "style")

    override fun fromJson(reader: JsonReader): TouchPoint {
        var clickUrl: String? = null
        // Each setN flag pairs with the local above it. A key that is present but null still sets
        // its flag and assigns null, which differs from an absent key only when the field has a
        // non-null default.
        var set = 0
        var id: String? = null
        var set2 = 0
        var landingPageUrl: String? = null
        var set3 = 0
        var secHqImage: AdImage? = null
        var set4 = 0
        var secTouchPointIcons: List<AdImage>? = null
        var set5 = 0
        var style: Style? = null
        var set6 = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    clickUrl = stringAdapter.fromJson(reader)
                    set = 1
                }
                1 -> {
                    id = stringAdapter.fromJson(reader)
                    set2 = 1
                }
                2 -> {
                    landingPageUrl = stringAdapter.fromJson(reader)
                    set3 = 1
                }
                3 -> {
                    secHqImage = adImageAdapter.fromJson(reader)
                    set4 = 1
                }
                4 -> {
                    secTouchPointIcons = adImageListAdapter.fromJson(reader)
                    set5 = 1
                }
                5 -> {
                    style = styleAdapter.fromJson(reader)
                    set6 = 1
                }
                -1 -> {
                    // Unknown names are dropped with their values. For example,
                    // {"id":"x","extra":1} yields id "x", leaves the other five fields null and
                    // ignores extra.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The object is built after the whole JSON object has been read, so a repeated key ends up
        // with its last value.
        val touchPoint = TouchPoint()
        if (set != 0) {
            touchPoint.clickUrl = clickUrl
        }
        if (set2 != 0) {
            touchPoint.id = id
        }
        if (set3 != 0) {
            touchPoint.landingPageUrl = landingPageUrl
        }
        if (set4 != 0) {
            touchPoint.secHqImage = secHqImage
        }
        if (set5 != 0) {
            touchPoint.secTouchPointIcons = secTouchPointIcons
        }
        if (set6 != 0) {
            touchPoint.style = style
        }
        return touchPoint
    }

    override fun toJson(writer: JsonWriter, value: TouchPoint?) {
        if (value == null) {
            // Writing needs a non-null TouchPoint; nullSafe() is the way to emit JSON null
            // instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even when its value is null, so the output always has all six
        // names.
        writer.name("clickUrl")
        stringAdapter.toJson(writer, value.clickUrl)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("landingPageUrl")
        stringAdapter.toJson(writer, value.landingPageUrl)
        writer.name("secHqImage")
        adImageAdapter.toJson(writer, value.secHqImage)
        writer.name("secTouchPointIcons")
        adImageListAdapter.toJson(writer, value.secTouchPointIcons)
        writer.name("style")
        styleAdapter.toJson(writer, value.style)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(32)
        sb.append("GeneratedJsonAdapter(").append("TouchPoint").append(')')
        return sb.toString()
    }
}
