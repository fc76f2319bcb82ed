/*
 * Converts AdUnit to and from a JSON object with five keys, handing each value to a sub-adapter
 * obtained from the same Moshi instance: a String adapter for id, object adapters for
 * refreshConfig and userid, and list adapters for resizeConfig and size. fromJson reads keys in
 * any order, records which ones appeared, and copies only those onto a default AdUnit, so missing
 * keys stay null. toJson emits the keys in the order id, refreshConfig, resizeConfig, size,
 * userid.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AdUnitJsonAdapter(moshi: Moshi) : JsonAdapter<AdUnit>(){
    /**
     * The list order drives the when branches in fromJson: 0 id, 1 refreshConfig, 2 resizeConfig,
     * 3 size, 4 userid.
     */
    private val options: JsonReader.Options = run {
        JsonReader.Options.of("id", "refreshConfig", "resizeConfig", "size",
                "userid")
    }
    /**
     * Each immediately invoked lambda runs during construction, so creating this adapter asks
     * Moshi for every nested adapter up front.
     */
    private val stringAdapter: JsonAdapter<String?> = {
        moshi.adapter<String?>(
                String::class.java,
                emptySet(),
                "id"
        )
    }()
    private val refreshConfigAdapter: JsonAdapter<RefreshConfig?> = {
        moshi.adapter<RefreshConfig?>(
                RefreshConfig::class.java,
                emptySet(),
                "refreshConfig"
        )
    }()
    /**
     * A parameterized List<ResizeConfig> type is built because List::class.java alone carries no
     * element type, and Moshi needs that type to decode each element.
     */
    private val resizeConfigListAdapter: JsonAdapter<List<ResizeConfig>?> = {
        moshi.adapter<List<ResizeConfig>?>(Types.newParameterizedType(List::class.java,
                ResizeConfig::class.java), emptySet(), "resizeConfig")
    }()
    private val sizeListAdapter: JsonAdapter<List<Size>?> = {
        moshi.adapter<List<Size>?>(Types.newParameterizedType(List::class.java, Size::class.java),
                emptySet(), "size")
    }()
    private val useridAdapter: JsonAdapter<Userid?> = {
        moshi.adapter<Userid?>(Userid::class.java, emptySet(), "userid")
    }()
    public override fun fromJson(reader: JsonReader): AdUnit {
        var id: String? = null
        var refreshConfig: RefreshConfig? = null
        var resizeConfig: List<ResizeConfig>? = null
        var size: List<Size>? = null
        var userid: Userid? = null
        var idSet: Boolean = false
        var refreshConfigSet: Boolean = false
        var resizeConfigSet: Boolean = false
        var sizeSet: Boolean = false
        var useridSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, however deeply those
                    // values are nested.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = stringAdapter.fromJson(reader)
                    idSet = true
                }

                1 -> {
                    refreshConfig = refreshConfigAdapter.fromJson(reader)
                    refreshConfigSet = true
                }

                2 -> {
                    resizeConfig = resizeConfigListAdapter.fromJson(reader)
                    resizeConfigSet = true
                }

                3 -> {
                    size = sizeListAdapter.fromJson(reader)
                    sizeSet = true
                }

                4 -> {
                    userid = useridAdapter.fromJson(reader)
                    useridSet = true
                }
            }
        }
        reader.endObject()
        var result = AdUnit()
        // For example, {"id":"a","size":[]} sets only idSet and sizeSet, giving id "a", an empty
        // size list and null for the other three fields.
        if (idSet) {
            result.id = id
        }
        if (refreshConfigSet) {
            result.refreshConfig = refreshConfig
        }
        if (resizeConfigSet) {
            result.resizeConfig = resizeConfig
        }
        if (sizeSet) {
            result.size = size
        }
        if (useridSet) {
            result.userid = userid
        }
        return result
    }

    public override fun toJson(writer: JsonWriter, value: AdUnit?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("refreshConfig")
        refreshConfigAdapter.toJson(writer, value.refreshConfig)
        writer.name("resizeConfig")
        resizeConfigListAdapter.toJson(writer, value.resizeConfig)
        writer.name("size")
        sizeListAdapter.toJson(writer, value.size)
        writer.name("userid")
        useridAdapter.toJson(writer, value.userid)
        writer.endObject()
    }

    /**
     * The builder capacity 28 equals the length of the appended text.
     */
    public override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(AdUnit)")
    }
}
