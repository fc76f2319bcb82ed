/*
 * Maps the JSON object for DomainMatchAd.ResponseData to and from that type. Five Moshi adapters
 * are shared by value type: a list-of-Ad adapter, boxed Int and Float adapters, the Section
 * adapter and a String adapter, so several keys reuse one instance. fromJson collects values into
 * locals and a 13-bit presence mask, then creates a default ResponseData and assigns only the keys
 * it saw. toJson writes all 13 keys every time, in options order. The JSON key adserverLatency is
 * paired with the property latency in both directions.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi adapter for ResponseData. It maps 13 JSON keys onto the properties of those names, in the same
 * order as the options list.
 */
internal class DomainMatchAd_ResponseDataJsonAdapter(moshi: Moshi) : JsonAdapter<DomainMatchAd.ResponseData>() {
    /**
     * Position in this list is the index that selectName returns and also the bit number in the
     * mask, from ads at 0 to version at 12. Adding a key means a new case, a new bit and a new
     * write in toJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ads",
            "adsRequested", "adserverLatency",
            "section", "serverIp", "status",
            "totalAds", "totalLatency", "userAge",
            "userCountry", "userGender", "userIp",
            "version")
    /**
     * Types.newParameterizedType builds the List<DomainMatchAd.Ad> type, so Moshi supplies a
     * collection adapter that hands each element to the adapter it resolves for Ad.
     */
    private val nullableListOfAdAdapter: JsonAdapter<List<DomainMatchAd.Ad>?> =
            moshi.adapter<List<DomainMatchAd.Ad>?>(Types.newParameterizedType(List::class.java, DomainMatchAd.Ad::class.java),
                    emptySet(), "ads")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "adsRequested")

    /**
     * One instance serves both adserverLatency and totalLatency. The boxed Float type lets a JSON
     * null come through as null.
     */
    private val floatAdapter: JsonAdapter<Float?> = moshi.adapter<Float?>(Float::class.javaObjectType,
            emptySet(), "latency"
    )

    /**
     * Nested section objects are parsed by whichever adapter Moshi resolves for
     * DomainMatchAd.Section.
     */
    private val sectionAdapter: JsonAdapter<DomainMatchAd.Section?> = moshi.adapter<DomainMatchAd.Section?>(DomainMatchAd.Section::class.java, emptySet(), "section")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "serverIp")

    /**
     * 48 equals the length of the appended text: 21 characters of prefix, 14 of DomainMatchAd., 12
     * of ResponseData and 1 for the closing parenthesis.
     */
    override fun toString(): String {
        val capacity = 48
        return buildString(capacity) {
            append("GeneratedJsonAdapter(DomainMatchAd.ResponseData)")
        }
    }

    override fun fromJson(reader: JsonReader): DomainMatchAd.ResponseData {
        var ads: List<DomainMatchAd.Ad>? = null
        var adsRequested: Int? = null
        var adserverLatency: Float? = null
        var section: DomainMatchAd.Section? = null
        var serverIp: String? = null
        var status: String? = null
        var totalAds: Int? = null
        var totalLatency: Float? = null
        var userAge: Int? = null
        var userCountry: String? = null
        var userGender: String? = null
        var userIp: String? = null
        var version: String? = null
        // Each key found sets the bit equal to its options index. An Int has room for the 13 bits
        // used, and the full set is 8191 when every key appears. A key repeated in the input
        // overwrites its local while the bit stays set, so the last occurrence wins.
        var matchAdResponseDataBuilderBitCache: Int = 0
        reader.beginObject()
        while (reader.hasNext()) {
            val selectedName: Int = reader.selectName(this.options)
            when (selectedName) {
                -1 -> {
                    // Unknown keys are stepped over, name and then value, so nested objects or
                    // arrays under them are skipped whole and the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()

                }

                0 -> {
                    // A JSON null here yields null and still sets bit 0. An explicit null
                    // therefore replaces ResponseData's default for ads, while an absent key
                    // leaves the default in place.
                    ads = this.nullableListOfAdAdapter.fromJson(reader)
                    matchAdResponseDataBuilderBitCache = matchAdResponseDataBuilderBitCache or (1 shl 0)

                }

                1 -> {
                    adsRequested = this.integerAdapter.fromJson(reader)
                    matchAdResponseDataBuilderBitCache = matchAdResponseDataBuilderBitCache or (1 shl 1)

                }

                2 -> {
                    // The value read for the adserverLatency key is held under that name here but
                    // is assigned to the latency property below.
                    adserverLatency = this.floatAdapter.fromJson(reader)
                    matchAdResponseDataBuilderBitCache = matchAdResponseDataBuilderBitCache or (1 shl 2)

                }

                3 -> {
                    section = this.sectionAdapter.fromJson(reader)
                    matchAdResponseDataBuilderBitCache = matchAdResponseDataBuilderBitCache or (1 shl 3)

                }

                4 -> {
                    serverIp = this.stringAdapter.fromJson(reader)
                    matchAdResponseDataBuilderBitCache = matchAdResponseDataBuilderBitCache or (1 shl 4)

                }

                5 -> {
                    status = this.stringAdapter.fromJson(reader)
                    matchAdResponseDataBuilderBitCache = matchAdResponseDataBuilderBitCache or (1 shl 5)

                }

                6 -> {
                    totalAds = this.integerAdapter.fromJson(reader)
                    matchAdResponseDataBuilderBitCache = matchAdResponseDataBuilderBitCache or (1 shl 6)

                }

                7 -> {
                    totalLatency = this.floatAdapter.fromJson(reader)
                    matchAdResponseDataBuilderBitCache = matchAdResponseDataBuilderBitCache or (1 shl 7)

                }

                8 -> {
                    userAge = this.integerAdapter.fromJson(reader)
                    matchAdResponseDataBuilderBitCache = matchAdResponseDataBuilderBitCache or (1 shl 8)

                }

                9 -> {
                    userCountry = this.stringAdapter.fromJson(reader)
                    matchAdResponseDataBuilderBitCache = matchAdResponseDataBuilderBitCache or (1 shl 9)

                }

                10 -> {
                    userGender = this.stringAdapter.fromJson(reader)
                    matchAdResponseDataBuilderBitCache = matchAdResponseDataBuilderBitCache or (1 shl 10)

                }

                11 -> {
                    userIp = this.stringAdapter.fromJson(reader)
                    matchAdResponseDataBuilderBitCache = matchAdResponseDataBuilderBitCache or (1 shl 11)

                }

                12 -> {
                    version = this.stringAdapter.fromJson(reader)
                    matchAdResponseDataBuilderBitCache = matchAdResponseDataBuilderBitCache or (1 shl 12)

                }

            }
        }
        // endObject requires every member to have been consumed, which the skip branch ensures for
        // unrecognised keys.
        reader.endObject()

        // Only keys that were actually present are assigned, so absent keys keep ResponseData's
        // defaults. For example, {"status":"ok","totalAds":2} sets bits 5 and 6 (96) and assigns
        // only status and totalAds.
        return DomainMatchAd.ResponseData().apply {
            if (matchAdResponseDataBuilderBitCache and (1 shl 0) != 0) {
                this.ads = ads
            }
            if (matchAdResponseDataBuilderBitCache and (1 shl 1) != 0) {
                this.adsRequested = adsRequested
            }
            if (matchAdResponseDataBuilderBitCache and (1 shl 2) != 0) {
                this.latency = adserverLatency
            }
            if (matchAdResponseDataBuilderBitCache and (1 shl 3) != 0) {
                this.section = section
            }
            if (matchAdResponseDataBuilderBitCache and (1 shl 4) != 0) {
                this.serverIp = serverIp
            }
            if (matchAdResponseDataBuilderBitCache and (1 shl 5) != 0) {
                this.status = status
            }
            if (matchAdResponseDataBuilderBitCache and (1 shl 6) != 0) {
                this.totalAds = totalAds
            }
            if (matchAdResponseDataBuilderBitCache and (1 shl 7) != 0) {
                this.totalLatency = totalLatency
            }
            if (matchAdResponseDataBuilderBitCache and (1 shl 8) != 0) {
                this.userAge = userAge
            }
            if (matchAdResponseDataBuilderBitCache and (1 shl 9) != 0) {
                this.userCountry = userCountry
            }
            if (matchAdResponseDataBuilderBitCache and (1 shl 10) != 0) {
                this.userGender = userGender
            }
            if (matchAdResponseDataBuilderBitCache and (1 shl 11) != 0) {
                this.userIp = userIp
            }
            if (matchAdResponseDataBuilderBitCache and (1 shl 12) != 0) {
                this.version = version
            }
        }
    }

    /**
     * Writes all 13 keys in the same order as options, and pairs latency back with the
     * adserverLatency key so a round trip keeps that name. A null value throws. Null properties go
     * to the nested adapters, so whether their keys are emitted depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: DomainMatchAd.ResponseData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("ads")
        this.nullableListOfAdAdapter.toJson(writer, value.ads)
        writer.name("adsRequested")
        this.integerAdapter.toJson(writer, value.adsRequested)
        writer.name("adserverLatency")
        this.floatAdapter.toJson(writer, value.latency)
        writer.name("section")
        this.sectionAdapter.toJson(writer, value.section)
        writer.name("serverIp")
        this.stringAdapter.toJson(writer, value.serverIp)
        writer.name("status")
        this.stringAdapter.toJson(writer, value.status)
        writer.name("totalAds")
        this.integerAdapter.toJson(writer, value.totalAds)
        writer.name("totalLatency")
        this.floatAdapter.toJson(writer, value.totalLatency)
        writer.name("userAge")
        this.integerAdapter.toJson(writer, value.userAge)
        writer.name("userCountry")
        this.stringAdapter.toJson(writer, value.userCountry)
        writer.name("userGender")
        this.stringAdapter.toJson(writer, value.userGender)
        writer.name("userIp")
        this.stringAdapter.toJson(writer, value.userIp)
        writer.name("version")
        this.stringAdapter.toJson(writer, value.version)
        writer.endObject()
    }
}
