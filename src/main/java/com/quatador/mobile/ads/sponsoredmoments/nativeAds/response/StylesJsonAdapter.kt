/*
 * Converts a Styles object to and from a JSON object with the keys callToAction and container,
 * using Moshi. Reading walks the object once and hands each known key's value to the adapter for
 * its nested type. It skips any other key and builds a fresh Styles only after the closing brace.
 * Writing emits both keys in a fixed order, passing each field to its nested adapter whether it is
 * null or not.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StylesJsonAdapter(moshi: Moshi) : JsonAdapter<Styles>() {
    /**
     * The order of names here sets the indexes that selectName returns: 0 is callToAction and 1 is
     * container. Any other name gives -1, so this list and the when branches below must change
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callToAction", "container")
    private val callToActionAdapter: JsonAdapter<CallToActionSection?> = moshi.adapter(CallToActionSection::class.java, emptySet(), "callToAction")
    private val containerAdapter: JsonAdapter<Container?> = moshi.adapter(Container::class.java, emptySet(), "container")

    override fun fromJson(reader: JsonReader): Styles {
        var callToAction: CallToActionSection? = null
        // The set flags record whether a key appeared at all. A missing key leaves the Styles
        // default untouched, while an explicit JSON null is still assigned.
        var set = 0
        var container: Container? = null
        var set2 = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    callToAction = callToActionAdapter.fromJson(reader)
                    set = 1
                }
                1 -> {
                    container = containerAdapter.fromJson(reader)
                    set2 = 1
                }
                -1 -> {
                    // Both the name and its value must be consumed so the reader stays aligned on
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val styles = Styles()
        if (set != 0) {
            styles.callToAction = callToAction
        }
        if (set2 != 0) {
            styles.container = container
        }
        return styles
    }

    override fun toJson(writer: JsonWriter, value: Styles?) {
        if (value == null) {
            // A null Styles cannot be written as an object, so callers must wrap the adapter with
            // nullSafe() to emit JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callToAction")
        callToActionAdapter.toJson(writer, value.callToAction)
        writer.name("container")
        containerAdapter.toJson(writer, value.container)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(28)
        sb.append("GeneratedJsonAdapter(").append("Styles").append(')')
        return sb.toString()
    }
}
