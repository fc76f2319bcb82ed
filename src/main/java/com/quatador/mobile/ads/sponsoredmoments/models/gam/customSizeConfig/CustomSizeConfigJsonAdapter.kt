/*
 * Converts CustomSizeConfig to and from a JSON object whose only recognized key is adUnit, passing
 * that key's value to the AdUnit adapter that Moshi provides.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CustomSizeConfigJsonAdapter(moshi: Moshi) : JsonAdapter<CustomSizeConfig>(){
    private val options: JsonReader.Options = run {
        JsonReader.Options.of("adUnit")
    }
    /**
     * The AdUnit adapter is requested from Moshi when this adapter is built, so the nested
     * adapters are resolved up front.
     */
    private val adUnitAdapter: JsonAdapter<AdUnit?> = {
        moshi.adapter<AdUnit?>(AdUnit::class.java,
                emptySet(), "adUnit")
    }()
    public override fun fromJson(reader: JsonReader): CustomSizeConfig {
        var adUnit: AdUnit? = null
        var adUnitSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Any key other than adUnit is skipped with its value, so an object without
                    // adUnit gives a config whose adUnit is null.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    adUnit = adUnitAdapter.fromJson(reader)
                    adUnitSet = true
                }
            }
        }
        reader.endObject()
        var result = CustomSizeConfig()
        if (adUnitSet) {
            result.adUnit = adUnit
        }
        return result
    }

    public override fun toJson(writer: JsonWriter, value: CustomSizeConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adUnit")
        adUnitAdapter.toJson(writer, value.adUnit)
        writer.endObject()
    }

    /**
     * Capacity 38 matches the length of the appended text.
     */
    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(CustomSizeConfig)")
    }
}
