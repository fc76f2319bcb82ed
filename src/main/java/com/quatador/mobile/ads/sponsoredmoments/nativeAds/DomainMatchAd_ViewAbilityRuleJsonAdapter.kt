/*
 * Maps the JSON object for DomainMatchAd.ViewAbilityRule, with its three integer keys c, d and p,
 * to and from that type, using one boxed Int adapter shared by all three keys. fromJson reads
 * values into locals and marks each key seen in a presence bitmask, then assigns only the marked
 * keys onto a default ViewAbilityRule. toJson writes c, d and p in that order every time.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class DomainMatchAd_ViewAbilityRuleJsonAdapter(moshi: Moshi) : JsonAdapter<DomainMatchAd.ViewAbilityRule>() {
    /**
     * The order here sets the when indices and bit numbers: c is 0, d is 1 and p is 2; each key
     * goes to the property of its name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("c", "d",
            "p")
    /**
     * The boxed Int type lets a JSON null reach the property as null instead of failing. The one
     * shared instance serves all three keys.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "c")

    /**
     * 51 is the exact length of the appended text: 21 for the prefix, 14 for DomainMatchAd., 15
     * for ViewAbilityRule and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(DomainMatchAd.ViewAbilityRule)")
    }

    override fun fromJson(reader: JsonReader): DomainMatchAd.ViewAbilityRule {
        var viewabilityC: Int? = null
        var viewabilityD: Int? = null
        var viewabilityP: Int? = null
        // Three presence bits are used. For example, {"d":1,"p":50} sets bits 1 and 2, giving a
        // cache value of 6, so only d and p are assigned and c keeps its default.
        var viewAbilityRuleBuilderBitCache: Int = 0
        reader.beginObject()
        while (reader.hasNext()) {
            val selectedName: Int = reader.selectName(this.options)
            when (selectedName) {
                -1 -> {
                    // Keys that are not listed are skipped along with their values, so the rule
                    // ignores extra fields.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // If the Int adapter cannot read a value as an integer, it throws. The
                    // exception leaves fromJson without returning an object.
                    viewabilityC = this.integerAdapter.fromJson(reader)
                    viewAbilityRuleBuilderBitCache = viewAbilityRuleBuilderBitCache or (1 shl 0)
                }

                1 -> {
                    viewabilityD = this.integerAdapter.fromJson(reader)
                    viewAbilityRuleBuilderBitCache = viewAbilityRuleBuilderBitCache or (1 shl 1)
                }

                2 -> {
                    viewabilityP = this.integerAdapter.fromJson(reader)
                    viewAbilityRuleBuilderBitCache = viewAbilityRuleBuilderBitCache or (1 shl 2)
                }
            }
        }
        reader.endObject()

        return DomainMatchAd.ViewAbilityRule().apply {
            if (viewAbilityRuleBuilderBitCache and (1 shl 0) != 0) {
                c = viewabilityC
            }
            if (viewAbilityRuleBuilderBitCache and (1 shl 1) != 0) {
                d = viewabilityD
            }
            if (viewAbilityRuleBuilderBitCache and (1 shl 2) != 0) {
                p = viewabilityP
            }
        }
    }

    /**
     * A null rule throws. Each property, null or not, goes to the Int adapter under its own key.
     */
    override fun toJson(writer: JsonWriter, value: DomainMatchAd.ViewAbilityRule?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("c")
        this.integerAdapter.toJson(writer, value.c)
        writer.name("d")
        this.integerAdapter.toJson(writer, value.d)
        writer.name("p")
        this.integerAdapter.toJson(writer, value.p)
        writer.endObject()
    }
}
