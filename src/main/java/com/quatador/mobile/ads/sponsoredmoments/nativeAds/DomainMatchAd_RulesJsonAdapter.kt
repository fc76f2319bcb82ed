/*
 * Reads and writes the JSON object for DomainMatchAd.Rules. Its only known key holds a nested
 * viewability rule, which is handed to the adapter Moshi resolves for
 * DomainMatchAd.ViewAbilityRule.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for Rules. The JSON key "viewabilityDefStatic" maps to property staticRule.
 */
internal class DomainMatchAd_RulesJsonAdapter(moshi: Moshi) : JsonAdapter<DomainMatchAd.Rules>() {
    private val options: JsonReader.Options = JsonReader.Options.of("viewabilityDefStatic")
    private val viewAbilityRuleAdapter: JsonAdapter<DomainMatchAd.ViewAbilityRule?> = moshi.adapter<DomainMatchAd.ViewAbilityRule?>(DomainMatchAd.ViewAbilityRule::class.java,
            emptySet(), "staticRule")

    /**
     * 41 is the exact length of the appended text: 21 for the prefix, 14 for DomainMatchAd., 5 for
     * Rules and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(DomainMatchAd.Rules)")
    }

    override fun fromJson(reader: JsonReader): DomainMatchAd.Rules {
        var staticRule: DomainMatchAd.ViewAbilityRule? = null
        // Bit 0 records whether "viewabilityDefStatic" appeared. If it is absent, Rules keeps its
        // default for staticRule.
        var rulesBuilderBitCache: Int = 0
        reader.beginObject()
        while (reader.hasNext()) {
            val selectedName: Int = reader.selectName(this.options)
            when (selectedName) {
                -1 -> {
                    // Keys other than viewabilityDefStatic are skipped, name and value, so the
                    // loop lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    staticRule = this.viewAbilityRuleAdapter.fromJson(reader)
                    rulesBuilderBitCache = rulesBuilderBitCache or (1 shl 0)
                }
            }
        }
        reader.endObject()

        return DomainMatchAd.Rules().apply {
            if (rulesBuilderBitCache and (1 shl 0) != 0) {
                this.staticRule = staticRule
            }
        }
    }

    /**
     * Always writes the viewabilityDefStatic key and hands staticRule to the nested adapter,
     * whether or not it is null. A null Rules throws instead.
     */
    override fun toJson(writer: JsonWriter, value: DomainMatchAd.Rules?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("viewabilityDefStatic")
        this.viewAbilityRuleAdapter.toJson(writer, value.staticRule)
        writer.endObject()
    }
}
