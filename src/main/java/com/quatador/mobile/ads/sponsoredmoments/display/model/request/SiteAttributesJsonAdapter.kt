/*
 * Converts SiteAttributes to and from a flat JSON object with seven keys: one optional integer,
 * "ctimeout", and six optional strings. Reading stores each known key in a local variable with a
 * presence flag, skips unknown keys, and then copies only the flagged values into a new
 * SiteAttributes. Writing emits all seven keys in alphabetical order, with "wiki_topics" carrying
 * the wikiTopics property.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SiteAttributesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SiteAttributes>() {
    /**
     * The list is alphabetical, and the indices 0 to 6 used in fromJson follow it. Note that the
     * JSON key "wiki_topics" differs from the Kotlin name wikiTopics.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ctimeout", "ctopid",
            "geminifed", "hashtag", "rs", "testid", "wiki_topics")

    /**
     * Looks up the boxed Integer type rather than the primitive int, so the adapter's Int? type
     * can carry null.
     */
    private val ctimeoutAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "ctimeout")

    /**
     * Serves all six string keys, even though it is labelled "ctopid".
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "ctopid")

    public override fun fromJson(reader: JsonReader): SiteAttributes {
        var ctimeout: Int? = null
        var ctopid: String? = null
        var geminifed: String? = null
        var hashtag: String? = null
        var rs: String? = null
        var testid: String? = null
        var wikiTopics: String? = null
        // If a key is absent, the property keeps the null default of SiteAttributes. If it is
        // present with a null value, the property is still set, to null.
        var ctimeoutSet: Boolean = false
        var ctopidSet: Boolean = false
        var geminifedSet: Boolean = false
        var hashtagSet: Boolean = false
        var rsSet: Boolean = false
        var testidSet: Boolean = false
        var wikiTopicsSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, {"ctimeout":5,"rs":"x"} takes branch 0, then branch 4, giving ctimeout
            // = 5 and rs = "x", and every other property stays null.
            when (reader.selectName(options)) {
                0 -> {
                    ctimeout = ctimeoutAdapter.fromJson(reader)
                    ctimeoutSet = true
                }
                1 -> {
                    ctopid = stringAdapter.fromJson(reader)
                    ctopidSet = true
                }
                2 -> {
                    geminifed = stringAdapter.fromJson(reader)
                    geminifedSet = true
                }
                3 -> {
                    hashtag = stringAdapter.fromJson(reader)
                    hashtagSet = true
                }
                4 -> {
                    rs = stringAdapter.fromJson(reader)
                    rsSet = true
                }
                5 -> {
                    testid = stringAdapter.fromJson(reader)
                    testidSet = true
                }
                6 -> {
                    wikiTopics = stringAdapter.fromJson(reader)
                    wikiTopicsSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader aligned on the next
                    // key or the closing brace.
                    reader.skipValue()
                }
            }
        }
        // Closes the object so that the adapter reading the enclosing Request can continue with
        // its own keys.
        reader.endObject()
        // Built through the no-argument constructor, so unflagged properties keep their declared
        // null defaults.
        val result = SiteAttributes()
        if (ctimeoutSet) {
            result.ctimeout = ctimeout
        }
        if (ctopidSet) {
            result.ctopid = ctopid
        }
        if (geminifedSet) {
            result.geminifed = geminifed
        }
        if (hashtagSet) {
            result.hashtag = hashtag
        }
        if (rsSet) {
            result.rs = rs
        }
        if (testidSet) {
            result.testid = testid
        }
        if (wikiTopicsSet) {
            result.wikiTopics = wikiTopics
        }
        return result
    }

    public override fun toJson(writer: JsonWriter, value_: SiteAttributes?) {
        // Null input is refused, and writing null requires the nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ctimeout")
        ctimeoutAdapter.toJson(writer, value_.ctimeout)
        writer.name("ctopid")
        stringAdapter.toJson(writer, value_.ctopid)
        writer.name("geminifed")
        stringAdapter.toJson(writer, value_.geminifed)
        writer.name("hashtag")
        stringAdapter.toJson(writer, value_.hashtag)
        writer.name("rs")
        stringAdapter.toJson(writer, value_.rs)
        writer.name("testid")
        stringAdapter.toJson(writer, value_.testid)
        // Written under the snake_case key, matching the name that fromJson selects at index 6.
        writer.name("wiki_topics")
        stringAdapter.toJson(writer, value_.wikiTopics)
        writer.endObject()
    }

    /**
     * The capacity of 36 is exactly the length of "GeneratedJsonAdapter(SiteAttributes)".
     */
    public override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(SiteAttributes)")
    }
}
