/*
 * Converts the root DomainMatchAd to and from JSON. fromJson walks the object's keys, passes the
 * "result" value to the Result adapter obtained from Moshi, and skips every other key. toJson
 * writes the "result" name every time, even when the value is null.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class DomainMatchAdJsonAdapter(moshi: Moshi) : JsonAdapter<DomainMatchAd>() {
    /**
     * Option index 0 stands for "result". selectName returns that index, or -1 for a name not in
     * the list, and the branches in fromJson depend on this numbering.
     */
    val options: JsonReader.Options = JsonReader.Options.of("result")
    val resultAdapter: JsonAdapter<DomainMatchAd.Result?> = moshi.adapter(DomainMatchAd.Result::class.java, emptySet(), "result")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): DomainMatchAd {
        var result: DomainMatchAd.Result? = null
        // Tracks whether the key was seen at all. An absent key and an explicit null both end up
        // as null here, because the property's default is also null.
        var resultSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    result = resultAdapter.fromJson(reader)
                    resultSet = true
                }
                -1 -> {
                    // Both calls are needed: skipName drops the unknown name and skipValue drops
                    // its whole value, including any nested object, so the loop stays in step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result1 = DomainMatchAd()
        if (resultSet) {
            result1.result = result
        }
        return result1
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: DomainMatchAd?) {
        if (value == null) {
            // A null root cannot be written. Callers that may hold null must wrap this adapter in
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        resultAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DomainMatchAd)".let { sb -> run { sb.toString() } }
}
