/*
 * Converts RefreshConfig to and from a JSON object with the keys refresh and sameSizeRefresh, both
 * decoded by one shared nullable Boolean adapter. Keys that are present overwrite the null
 * defaults of a new RefreshConfig, while absent or unknown keys leave it unchanged.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RefreshConfigJsonAdapter(moshi: Moshi) : JsonAdapter<RefreshConfig>(){
    private val options: JsonReader.Options = run {
        JsonReader.Options.of("refresh", "sameSizeRefresh")
    }
    /**
     * Boolean::class.javaObjectType asks Moshi for the java.lang.Boolean adapter, which accepts
     * JSON null instead of failing as the primitive adapter would.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = {
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
                emptySet(), "refresh")
    }()
    public override fun fromJson(reader: JsonReader): RefreshConfig {
        var refresh: Boolean? = null
        var sameSizeRefresh: Boolean? = null
        var refreshSet: Boolean = false
        var sameSizeRefreshSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is refresh and index 1 is sameSizeRefresh, following the order of options.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    refresh = booleanAdapter.fromJson(reader)
                    refreshSet = true
                }

                1 -> {
                    sameSizeRefresh = booleanAdapter.fromJson(reader)
                    sameSizeRefreshSet = true
                }
            }
        }
        reader.endObject()
        var result = RefreshConfig()
        // For example, {"sameSizeRefresh":true} gives refresh null and sameSizeRefresh true.
        if (refreshSet) {
            result.refresh = refresh
        }
        if (sameSizeRefreshSet) {
            result.sameSizeRefresh = sameSizeRefresh
        }
        return result
    }

    public override fun toJson(writer: JsonWriter, value: RefreshConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("refresh")
        booleanAdapter.toJson(writer, value.refresh)
        writer.name("sameSizeRefresh")
        booleanAdapter.toJson(writer, value.sameSizeRefresh)
        writer.endObject()
    }

    /**
     * Capacity 35 is the length of the appended text.
     */
    public override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(RefreshConfig)")
    }
}
