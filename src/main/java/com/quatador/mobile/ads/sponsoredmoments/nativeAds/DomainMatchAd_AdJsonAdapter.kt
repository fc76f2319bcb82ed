/*
 * Converts one Ad to and from JSON. fromJson matches each key against a fixed list of 18 names and
 * reads the value with a typed adapter shared by every field of that type. It stores each result
 * in a local together with a flag that records the key was seen, then copies the seen values into
 * a fresh Ad after the object ends. The "tag" string is then parsed as a second JSON document into
 * an AdTag, and this replaces any value read from "tagObject". toJson writes all 18 names in the
 * same order, including both the tag object and the raw tag text.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class DomainMatchAd_AdJsonAdapter(moshi: Moshi) : JsonAdapter<DomainMatchAd.Ad>() {
    /**
     * The position of each name is the index that selectName returns and that the when branches
     * test: "actionUrls" is 0, "tagObject" is 16 and "tag" is 17. Adding or reordering names
     * without renumbering the branches would send values into the wrong fields.
     */
    val options: JsonReader.Options = JsonReader.Options.of("actionUrls", "beacon", "bidUSD", "ccCode", "clickProbability", "creativeId", "displayUrl", "normalizedEcpm", "index", "landingPageUrl", "postTapAdFormat", "preTapAdFormat", "priceType", "rsc", "rules", "sponsoredBy", "tagObject", "tag")
    val actionUrlsAdapter: JsonAdapter<DomainMatchAd.ActionUrls?> = moshi.adapter(DomainMatchAd.ActionUrls::class.java, emptySet(), "actionUrls")
    /**
     * A single String adapter serves all nine string fields, not just beacon, and likewise the
     * Float adapter serves all four float fields.
     */
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "beacon")
    /**
     * javaObjectType asks for the boxed Float, so the adapter's type can be nullable like the
     * property. The Long and Int adapters below do the same.
     */
    val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "bidUSD")
    val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "creativeId")
    val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "index")
    val rulesAdapter: JsonAdapter<DomainMatchAd.Rules?> = moshi.adapter(DomainMatchAd.Rules::class.java, emptySet(), "rules")
    /**
     * Used only for the "tagObject" key. The "tag" string goes through a separate AdTag adapter
     * built later in fromJson.
     */
    val tagObjectAdapter: JsonAdapter<DomainMatchAd.AdTag?> = moshi.adapter(DomainMatchAd.AdTag::class.java, emptySet(), "tagObject")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): DomainMatchAd.Ad {
        // Each field has a value and a Set flag. A field whose key never appears keeps the default
        // of a new Ad rather than being written over.
        var actionUrls: DomainMatchAd.ActionUrls? = null
        var actionUrlsSet = false
        var beacon: String? = null
        var beaconSet = false
        var bidUSD: Float? = null
        var bidUSDSet = false
        var ccCode: String? = null
        var ccCodeSet = false
        var clickProbability: Float? = null
        var clickProbabilitySet = false
        var creativeId: Long? = null
        var creativeIdSet = false
        var displayUrl: String? = null
        var displayUrlSet = false
        var normalizedEcpm: Float? = null
        var normalizedEcpmSet = false
        var index: Int? = null
        var indexSet = false
        var landingPageUrl: String? = null
        var landingPageUrlSet = false
        var postTapAdFormat: String? = null
        var postTapAdFormatSet = false
        var preTapAdFormat: String? = null
        var preTapAdFormatSet = false
        var priceType: String? = null
        var priceTypeSet = false
        var rsc: Float? = null
        var rscSet = false
        var rules: DomainMatchAd.Rules? = null
        var rulesSet = false
        var sponsoredBy: String? = null
        var sponsoredBySet = false
        var tagObject: DomainMatchAd.AdTag? = null
        var tagObjectSet = false
        var tag: String? = null
        var tagSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            // The keys may arrive in any order. If a key repeats, its later value wins, because
            // each branch simply overwrites the local.
            when (reader.selectName(this.options)) {
                0 -> {
                    actionUrls = this.actionUrlsAdapter.fromJson(reader)
                    actionUrlsSet = true
                }
                1 -> {
                    beacon = this.stringAdapter.fromJson(reader)
                    beaconSet = true
                }
                2 -> {
                    bidUSD = this.floatAdapter.fromJson(reader)
                    bidUSDSet = true
                }
                3 -> {
                    ccCode = this.stringAdapter.fromJson(reader)
                    ccCodeSet = true
                }
                4 -> {
                    clickProbability = this.floatAdapter.fromJson(reader)
                    clickProbabilitySet = true
                }
                5 -> {
                    creativeId = this.longAdapter.fromJson(reader)
                    creativeIdSet = true
                }
                6 -> {
                    displayUrl = this.stringAdapter.fromJson(reader)
                    displayUrlSet = true
                }
                7 -> {
                    normalizedEcpm = this.floatAdapter.fromJson(reader)
                    normalizedEcpmSet = true
                }
                8 -> {
                    index = this.intAdapter.fromJson(reader)
                    indexSet = true
                }
                9 -> {
                    landingPageUrl = this.stringAdapter.fromJson(reader)
                    landingPageUrlSet = true
                }
                10 -> {
                    postTapAdFormat = this.stringAdapter.fromJson(reader)
                    postTapAdFormatSet = true
                }
                11 -> {
                    preTapAdFormat = this.stringAdapter.fromJson(reader)
                    preTapAdFormatSet = true
                }
                12 -> {
                    priceType = this.stringAdapter.fromJson(reader)
                    priceTypeSet = true
                }
                13 -> {
                    rsc = this.floatAdapter.fromJson(reader)
                    rscSet = true
                }
                14 -> {
                    rules = this.rulesAdapter.fromJson(reader)
                    rulesSet = true
                }
                15 -> {
                    sponsoredBy = this.stringAdapter.fromJson(reader)
                    sponsoredBySet = true
                }
                16 -> {
                    // This value is kept only when no "tag" key appears, because the tag handling
                    // after the loop replaces it.
                    tagObject = this.tagObjectAdapter.fromJson(reader)
                    tagObjectSet = true
                }
                17 -> {
                    tag = this.stringAdapter.fromJson(reader)
                    tagSet = true
                }
                -1 -> {
                    // An unknown name and its whole value are consumed here. Without this, the
                    // reader would be left on an unread value and the next selectName call would
                    // fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Values are assigned only after endObject succeeds, so a read error leaves no partly
        // filled Ad behind.
        val result = DomainMatchAd.Ad()
        if (actionUrlsSet) {
            result.actionUrls = actionUrls
        }
        if (beaconSet) {
            result.beacon = beacon
        }
        if (bidUSDSet) {
            result.bidUSD = bidUSD
        }
        if (ccCodeSet) {
            result.ccCode = ccCode
        }
        if (clickProbabilitySet) {
            result.clickProbability = clickProbability
        }
        if (creativeIdSet) {
            result.creativeId = creativeId
        }
        if (displayUrlSet) {
            result.displayUrl = displayUrl
        }
        if (normalizedEcpmSet) {
            // Bridges the JSON name "normalizedEcpm" to the Kotlin property ecpm.
            result.ecpm = normalizedEcpm
        }
        if (indexSet) {
            result.index = index
        }
        if (landingPageUrlSet) {
            result.landingPageUrl = landingPageUrl
        }
        if (postTapAdFormatSet) {
            result.postTapAdFormat = postTapAdFormat
        }
        if (preTapAdFormatSet) {
            result.preTapAdFormat = preTapAdFormat
        }
        if (priceTypeSet) {
            result.priceType = priceType
        }
        if (rscSet) {
            result.rsc = rsc
        }
        if (rulesSet) {
            result.rules = rules
        }
        if (sponsoredBySet) {
            result.sponsoredBy = sponsoredBy
        }
        if (tagObjectSet) {
            result.tagObject = tagObject
        }
        // Runs after the loop, so "tag" takes priority over "tagObject" whatever their order in
        // the input. For example, {"tagObject":{"headline":"X"},"tag":"{\"headline\":\"A\"}"} ends
        // with tagObject.headline equal to "A". If "tag" is JSON null, tagObject becomes null even
        // when "tagObject" held a value.
        if (tagSet) {
            result.tagString = tag
            // The "tag" string holds an embedded JSON document that replaces the parsed tag object
            val innerMoshi: Moshi = Moshi.Builder().build()
            val innerAdapter = innerMoshi.adapter(DomainMatchAd.AdTag::class.java)
            val value = tag
            result.tagObject = if (value != null) {
                // Moshi's fromJson(String) throws IOException when the tag text is not valid JSON,
                // and that failure ends this whole fromJson call. It returns null for a tag whose
                // text is the JSON literal null.
                innerAdapter.fromJson(value)
            } else {
                null
            }
        }
        return result
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: DomainMatchAd.Ad?) {
        if (value == null) {
            // Writing a null Ad throws. Use nullSafe() to allow null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options list. A written Ad keeps both
        // "tagObject" and "tag", and when it is read back the "tag" text again decides tagObject.
        writer.beginObject()
        writer.name("actionUrls")
        this.actionUrlsAdapter.toJson(writer, value.actionUrls)
        writer.name("beacon")
        this.stringAdapter.toJson(writer, value.beacon)
        writer.name("bidUSD")
        this.floatAdapter.toJson(writer, value.bidUSD)
        writer.name("ccCode")
        this.stringAdapter.toJson(writer, value.ccCode)
        writer.name("clickProbability")
        this.floatAdapter.toJson(writer, value.clickProbability)
        writer.name("creativeId")
        this.longAdapter.toJson(writer, value.creativeId)
        writer.name("displayUrl")
        this.stringAdapter.toJson(writer, value.displayUrl)
        writer.name("normalizedEcpm")
        this.floatAdapter.toJson(writer, value.ecpm)
        writer.name("index")
        this.intAdapter.toJson(writer, value.index)
        writer.name("landingPageUrl")
        this.stringAdapter.toJson(writer, value.landingPageUrl)
        writer.name("postTapAdFormat")
        this.stringAdapter.toJson(writer, value.postTapAdFormat)
        writer.name("preTapAdFormat")
        this.stringAdapter.toJson(writer, value.preTapAdFormat)
        writer.name("priceType")
        this.stringAdapter.toJson(writer, value.priceType)
        writer.name("rsc")
        this.floatAdapter.toJson(writer, value.rsc)
        writer.name("rules")
        this.rulesAdapter.toJson(writer, value.rules)
        writer.name("sponsoredBy")
        this.stringAdapter.toJson(writer, value.sponsoredBy)
        writer.name("tagObject")
        // Written under the name "tagObject", the same default name that fromJson reads at option
        // index 16.
        this.tagObjectAdapter.toJson(writer, value.tagObject)
        writer.name("tag")
        this.stringAdapter.toJson(writer, value.tagString)
        writer.endObject()
    }

    /**
     * The capacity 38 equals the length of the appended text.
     */
    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(DomainMatchAd.Ad)") }
}
