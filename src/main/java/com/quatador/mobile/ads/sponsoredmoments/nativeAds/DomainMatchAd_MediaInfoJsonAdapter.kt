/*
 * Converts the JSON object for DomainMatchAd.MediaInfo to and from that type with Moshi, sharing
 * one adapter across the three string keys and another across the two integer keys. fromJson reads
 * values into locals while a bitmask records which keys appeared, then creates a default MediaInfo
 * and assigns only the recorded properties. toJson writes all five keys in a fixed order.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class DomainMatchAd_MediaInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DomainMatchAd.MediaInfo>() {
    /**
     * The position of each name here is both the index that selectName returns and the bit number
     * in fromJson: contentLabel is 0, contentType 1, height 2, url 3 and width 4. Reordering the
     * names needs the same change in the when branches and the bit tests.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contentLabel",
            "contentType", "height",
            "url", "width")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "contentLabel")

    /**
     * Int::class.javaObjectType asks Moshi for the boxed Integer adapter, so a JSON null becomes
     * null instead of failing as a primitive int would.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "height")

    /**
     * The capacity of 45 is exactly the length of the appended text: 21 for the prefix with its
     * parenthesis, 14 for DomainMatchAd., 9 for MediaInfo and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(DomainMatchAd.MediaInfo)")
    }

    override fun fromJson(reader: JsonReader): DomainMatchAd.MediaInfo {
        var contentLabel: String? = null
        var contentType: String? = null
        var height: Int? = null
        var url: String? = null
        var width: Int? = null
        var mediaInfoBuilderBitCache: Int = 0
        reader.beginObject()
        while (reader.hasNext()) {
            val selectedName: Int = reader.selectName(this.options)
            when (selectedName) {
                -1 -> {
                    // A key that is not in options gives -1. Skipping both its name and its value
                    // leaves the reader at the next key, so unknown fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    contentLabel = this.stringAdapter.fromJson(reader)
                    mediaInfoBuilderBitCache = mediaInfoBuilderBitCache or (1 shl 0)
                }

                1 -> {
                    contentType = this.stringAdapter.fromJson(reader)
                    mediaInfoBuilderBitCache = mediaInfoBuilderBitCache or (1 shl 1)
                }

                2 -> {
                    height = this.integerAdapter.fromJson(reader)
                    mediaInfoBuilderBitCache = mediaInfoBuilderBitCache or (1 shl 2)
                }

                3 -> {
                    url = this.stringAdapter.fromJson(reader)
                    mediaInfoBuilderBitCache = mediaInfoBuilderBitCache or (1 shl 3)
                }

                4 -> {
                    width = this.integerAdapter.fromJson(reader)
                    mediaInfoBuilderBitCache = mediaInfoBuilderBitCache or (1 shl 4)
                }
            }
        }
        reader.endObject()

        // For example, {"url":"x"} sets only bit 3, giving a cache value of 8, so only url is
        // assigned.
        return DomainMatchAd.MediaInfo().apply {
            if (mediaInfoBuilderBitCache and (1 shl 0) != 0) {
                this.contentLabel = contentLabel
            }
            if (mediaInfoBuilderBitCache and (1 shl 1) != 0) {
                this.contentType = contentType
            }
            if (mediaInfoBuilderBitCache and (1 shl 2) != 0) {
                this.height = height
            }
            if (mediaInfoBuilderBitCache and (1 shl 3) != 0) {
                this.url = url
            }
            if (mediaInfoBuilderBitCache and (1 shl 4) != 0) {
                this.width = width
            }
        }
    }

    /**
     * A null value is refused here. Wrapping the adapter with nullSafe() handles null before this
     * method runs.
     */
    override fun toJson(writer: JsonWriter, value: DomainMatchAd.MediaInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("contentLabel")
        this.stringAdapter.toJson(writer, value.contentLabel)
        writer.name("contentType")
        this.stringAdapter.toJson(writer, value.contentType)
        writer.name("height")
        this.integerAdapter.toJson(writer, value.height)
        writer.name("url")
        this.stringAdapter.toJson(writer, value.url)
        writer.name("width")
        this.integerAdapter.toJson(writer, value.width)
        writer.endObject()
    }
}
