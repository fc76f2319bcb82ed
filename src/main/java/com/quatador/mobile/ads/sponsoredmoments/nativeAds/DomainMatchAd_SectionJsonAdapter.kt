/*
 * Converts the JSON object for DomainMatchAd.Section, with its single id key, to and from that
 * type through Moshi's String adapter. Any other keys are ignored when reading.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for Section, which maps "id" to property id.
 */
internal class DomainMatchAd_SectionJsonAdapter(moshi: Moshi) : JsonAdapter<DomainMatchAd.Section>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "id")

    /**
     * 43 matches the length of the appended text: 21 for the prefix, 14 for DomainMatchAd., 7 for
     * Section and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(DomainMatchAd.Section)")
    }

    override fun fromJson(reader: JsonReader): DomainMatchAd.Section? {
        var id: String? = null
        // Bit 0 marks that id appeared. An absent id leaves Section's default, while an explicit
        // null replaces it.
        var sectionBuilderBitCache: Int = 0
        reader.beginObject()
        while (reader.hasNext()) {
            val selectedName: Int = reader.selectName(options)
            when (selectedName) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()

                }

                0 -> {
                    id = stringAdapter.fromJson(reader)
                    sectionBuilderBitCache = sectionBuilderBitCache or (1 shl 0)

                }

            }
        }
        reader.endObject()

        // The returned value is a new Section whenever the object is read. beginObject comes
        // first, so a JSON null input throws instead of returning null.
        return DomainMatchAd.Section().apply {
            if (sectionBuilderBitCache and (1 shl 0) != 0) {
                this.id = id
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: DomainMatchAd.Section?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
