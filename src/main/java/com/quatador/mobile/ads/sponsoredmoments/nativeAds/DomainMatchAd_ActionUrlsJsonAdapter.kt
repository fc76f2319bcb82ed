/*
 * Converts ActionUrls to and from JSON. The single key "IMPR_INTERNAL" is read and written as an
 * array of strings through an adapter built with Types.arrayOf. Any other key is skipped on read.
 * On write, the key is always emitted, whatever the array holds.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DomainMatchAd_ActionUrlsJsonAdapter(moshi: Moshi) :
    JsonAdapter<DomainMatchAd.ActionUrls>() {

    val options: JsonReader.Options = JsonReader.Options.of("IMPR_INTERNAL")

    /**
     * Types.arrayOf(String) asks Moshi for a String[] adapter, which matches the Array<String>
     * property rather than a List.
     */
    val imprInternalAdapter: JsonAdapter<Array<String>> =
        moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "imprInternal")

    override fun fromJson(reader: JsonReader): DomainMatchAd.ActionUrls {
        var imprInternal: Array<String>? = null
        // The flag only controls whether the property is assigned. Since the default is null,
        // leaving it out changes nothing visible.
        var imprInternalSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    imprInternal = imprInternalAdapter.fromJson(reader)
                    imprInternalSet = true
                }
                -1 -> {
                    // Unknown names and their values, nested ones included, are consumed so the
                    // next hasNext() call sees the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = DomainMatchAd.ActionUrls()
        // The array is assigned only after the whole object has been read, so a failure partway
        // through returns no partly filled ActionUrls.
        if (imprInternalSet) {
            result.imprInternal = imprInternal
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: DomainMatchAd.ActionUrls?) {
        // Writing a null ActionUrls throws. Use nullSafe() to allow null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("IMPR_INTERNAL")
        imprInternalAdapter.toJson(writer, value.imprInternal)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) { append("GeneratedJsonAdapter(DomainMatchAd.ActionUrls)") }
}
