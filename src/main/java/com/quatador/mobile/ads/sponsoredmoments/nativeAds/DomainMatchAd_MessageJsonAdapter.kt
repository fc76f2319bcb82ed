/*
 * Reads and writes the JSON object for DomainMatchAd.Message through Moshi's string adapter. Its
 * one known key is id: fromJson ignores every other key, and toJson writes only id.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for Message, which has the single JSON key "id" mapped to property id.
 */
internal class DomainMatchAd_MessageJsonAdapter(moshi: Moshi) : JsonAdapter<DomainMatchAd.Message>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "id")

    /**
     * The capacity of 43 matches the length of the appended text: 21 for the prefix, 14 for
     * DomainMatchAd. and 8 for Message with its closing parenthesis.
     */
    override fun toString(): String {
        val capacity = 43
        return buildString(capacity) {
            append("GeneratedJsonAdapter(DomainMatchAd.Message)")
        }
    }

    override fun fromJson(reader: JsonReader): DomainMatchAd.Message {
        var id: String? = null
        // Bit 0 records whether "id" was present, so a missing key keeps Message's default for id.
        // An explicit null still overwrites it.
        var messageBuilderBitCache: Int = 0
        reader.beginObject()
        while (reader.hasNext()) {
            val selectedName: Int = reader.selectName(this.options)
            when (selectedName) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()

                }

                0 -> {
                    id = this.stringAdapter.fromJson(reader)
                    messageBuilderBitCache = messageBuilderBitCache or (1 shl 0)

                }

            }
        }
        reader.endObject()

        return DomainMatchAd.Message().apply {
            if (messageBuilderBitCache and (1 shl 0) != 0) {
                this.id = id
            }
        }
    }

    /**
     * A null value is refused instead of being written as JSON null; wrapping with nullSafe()
     * handles null before this method is reached. A null id is still passed to the string adapter,
     * so whether the key appears depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: DomainMatchAd.Message?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
