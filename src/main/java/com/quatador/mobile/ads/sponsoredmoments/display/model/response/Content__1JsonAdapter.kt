/*
 * Converts Content__1 to and from a JSON object with the keys adId, crId, markup, size and type. A
 * shared string adapter handles the four text keys, and a Size adapter handles the nested object.
 * Reading records each known key's value with a presence flag, skips unknown keys, and then
 * assigns only the flagged values to a new Content__1. Writing always emits all five keys in the
 * same order as the options list.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class Content__1JsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Content__1>() {
    /**
     * The alphabetical order here fixes the branch numbers in fromJson. For example, "markup" is
     * index 2 and "type" is index 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adId", "crId", "markup",
            "size", "type")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "adId")

    /**
     * Reads the nested "size" object by handing the reader to Moshi's adapter for Size.
     */
    private val sizeAdapter: JsonAdapter<Size?> = moshi.adapter(Size::class.java, emptySet(),
            "size")

    override fun fromJson(reader: JsonReader): Content__1 {
        var adId: String? = null
        var crId: String? = null
        var markup: String? = null
        var size: Size? = null
        var type: String? = null
        // A flag marks that its key appeared, even with a null value. Only flagged properties are
        // copied, so an absent key keeps the constructor default of null.
        var adIdSet: Boolean = false
        var crIdSet: Boolean = false
        var markupSet: Boolean = false
        var sizeSet: Boolean = false
        var typeSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            // For {"type":"html","adId":"7"}, branches 4 and 0 run, giving type = "html" and adId
            // = "7". The other three properties remain null.
            when (reader.selectName(options)) {
                0 -> {
                    adId = stringAdapter.fromJson(reader)
                    adIdSet = true
                }
                1 -> {
                    crId = stringAdapter.fromJson(reader)
                    crIdSet = true
                }
                2 -> {
                    markup = stringAdapter.fromJson(reader)
                    markupSet = true
                }
                3 -> {
                    size = sizeAdapter.fromJson(reader)
                    sizeSet = true
                }
                4 -> {
                    type = stringAdapter.fromJson(reader)
                    typeSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Drops the value of an unrecognised key, whatever its shape, so the loop
                    // moves on to the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Created through the empty primary constructor and then filled in from the flagged
        // locals.
        val result = Content__1()
        if (adIdSet) {
            result.adId = adId
        }
        if (crIdSet) {
            result.crId = crId
        }
        if (markupSet) {
            result.markup = markup
        }
        if (sizeSet) {
            result.size = size
        }
        if (typeSet) {
            result.type = type
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Content__1?) {
        // Passing null is an error here, so writing a nullable value needs the nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adId")
        stringAdapter.toJson(writer, value_.adId)
        writer.name("crId")
        stringAdapter.toJson(writer, value_.crId)
        writer.name("markup")
        stringAdapter.toJson(writer, value_.markup)
        // The nested Size is serialized inline as an object by its own adapter.
        writer.name("size")
        sizeAdapter.toJson(writer, value_.size)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    /**
     * The capacity of 32 matches the length of "GeneratedJsonAdapter(Content__1)".
     */
    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(Content__1)")
    }
}
