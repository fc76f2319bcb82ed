/*
 * Converts MediaInfo to and from a JSON object of seven text keys. fromJson reads keys in any
 * order into locals, matching each against options by index and skipping unknown ones, then copies
 * all seven onto a new MediaInfo once the object is closed. toJson writes them back in
 * alphabetical order.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.response.ResponseStrings
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MediaInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MediaInfo>() {

    /**
     * The when branches in fromJson rely on this order: bitrate is 0 and width is 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "bitrate",
        "contentLabel",
        "contentType",
        "height",
        "length",
        "url",
        "width")

    /**
     * One String adapter handles every key. Numeric dimensions arrive as text, so "height": 720
     * becomes "720"; an object or array under these keys makes reading fail.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "bitrate")

    override fun fromJson(reader: JsonReader): MediaInfo {
        var bitrate: String? = null
        var contentLabel: String? = null
        var contentType: String? = null
        var height: String? = null
        var length: String? = null
        var url: String? = null
        var width: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> bitrate = stringAdapter.fromJson(reader)
                1 -> contentLabel = stringAdapter.fromJson(reader)
                2 -> contentType = stringAdapter.fromJson(reader)
                3 -> height = stringAdapter.fromJson(reader)
                4 -> length = stringAdapter.fromJson(reader)
                5 -> url = stringAdapter.fromJson(reader)
                6 -> width = stringAdapter.fromJson(reader)
                -1 -> {
                    // Keys outside options are discarded together with their values, so newer
                    // response fields are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are assigned null, which equals the MediaInfo defaults, so presence is not
        // tracked here.
        val mediaInfo = MediaInfo()
        mediaInfo.bitrate = bitrate
        mediaInfo.contentLabel = contentLabel
        mediaInfo.contentType = contentType
        mediaInfo.height = height
        mediaInfo.length = length
        mediaInfo.url = url
        mediaInfo.width = width
        return mediaInfo
    }

    override fun toJson(writer: JsonWriter, value: MediaInfo?) {
        // Rejects a null MediaInfo; nullSafe() is needed to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bitrate")
        stringAdapter.toJson(writer, value.bitrate)
        writer.name("contentLabel")
        stringAdapter.toJson(writer, value.contentLabel)
        writer.name("contentType")
        stringAdapter.toJson(writer, value.contentType)
        writer.name("height")
        stringAdapter.toJson(writer, value.height)
        writer.name("length")
        stringAdapter.toJson(writer, value.length)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("width")
        stringAdapter.toJson(writer, value.width)
        writer.endObject()
    }

    override fun toString(): String {
        return ResponseStrings.buildString(
            31,
            "GeneratedJsonAdapter(MediaInfo)",
            "StringBuilder(capacity).…builderAction).toString()"
        )
    }
}
