/*
 * Maps FlashSaleFields to and from a JSON object with the single countDownMilliSec key. Any other
 * keys are ignored on read, and that key's name is always written on write.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.response.ResponseStrings
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FlashSaleFieldsJsonAdapter(
        moshi: Moshi
) : JsonAdapter<FlashSaleFields>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
            "countDownMilliSec"
    )

    /**
     * The countdown is kept as text: the string adapter returns a JSON number such as 5000 as
     * "5000", so callers must parse it themselves.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            emptySet(),
            "countDownMilliSec"
    )

    override fun fromJson(reader: JsonReader): FlashSaleFields {
        var countDownMilliSec: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // selectName returns 0 only for countDownMilliSec; a repeated key overwrites the
                // earlier value.
                0 -> countDownMilliSec = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key leaves null, which matches the class default.
        return FlashSaleFields().apply {
            this.countDownMilliSec = countDownMilliSec
        }
    }

    override fun toJson(writer: JsonWriter, value: FlashSaleFields?) {
        // Passing null throws; wrap the adapter with nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("countDownMilliSec")
        stringAdapter.toJson(writer, value.countDownMilliSec)
        writer.endObject()
    }

    override fun toString(): String {
        return ResponseStrings.buildString(
                37,
                "GeneratedJsonAdapter(FlashSaleFields)",
                "StringBuilder(capacity).…builderAction).toString()"
        )
    }
}
