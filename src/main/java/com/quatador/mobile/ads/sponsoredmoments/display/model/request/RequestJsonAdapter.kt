/*
 * Converts Request objects to and from JSON objects with eight keys, reading strings, a Placement
 * list and a nested SiteAttributes through Moshi adapters built once in the constructor. On
 * reading, each known key's value goes into a local variable and a matching flag. A fresh Request
 * is then built, and only the flagged properties are assigned. On writing, every property is
 * emitted in a fixed order under the same key names that are used for reading.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class RequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Request>() {
    /**
     * selectName returns the position of a key in this list, and the when branches in fromJson
     * depend on that order. For example, "pageType" is index 3. Inserting or reordering names
     * without renumbering the branches would send values to the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("idfa", "pageContentType",
            "pageDesign", "pageType", "pageUrl", "placements", "productVersion", "siteAttributes")

    /**
     * One nullable String adapter handles all six string properties. The "idfa" argument is only
     * the label passed to the lookup.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "idfa")

    /**
     * Builds the List<Placement> type, so Moshi supplies a list adapter that reads each element
     * with the Placement adapter.
     */
    private val placementsAdapter: JsonAdapter<List<Placement>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Placement::class.java), emptySet(),
            "placements")

    private val siteAttributesAdapter: JsonAdapter<SiteAttributes?> =
            moshi.adapter(SiteAttributes::class.java, emptySet(), "siteAttributes")

    public override fun fromJson(reader: JsonReader): Request {
        var idfa: String? = null
        var pageContentType: String? = null
        var pageDesign: String? = null
        var pageType: String? = null
        var pageUrl: String? = null
        var placements: List<Placement>? = null
        var productVersion: String? = null
        var siteAttributes: SiteAttributes? = null
        // These flags separate a key that is absent from one that is present with a null value. An
        // absent key leaves the property at whatever Request() gives it, while a present key
        // overwrites it, even with null.
        var idfaSet: Boolean = false
        var pageContentTypeSet: Boolean = false
        var pageDesignSet: Boolean = false
        var pageTypeSet: Boolean = false
        var pageUrlSet: Boolean = false
        var placementsSet: Boolean = false
        var productVersionSet: Boolean = false
        var siteAttributesSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            // For input {"pageType":"a","pageType":"b"}, both entries hit branch 3, so the later
            // value "b" wins.
            when (reader.selectName(options)) {
                0 -> {
                    idfa = stringAdapter.fromJson(reader)
                    idfaSet = true
                }
                1 -> {
                    pageContentType = stringAdapter.fromJson(reader)
                    pageContentTypeSet = true
                }
                2 -> {
                    pageDesign = stringAdapter.fromJson(reader)
                    pageDesignSet = true
                }
                3 -> {
                    pageType = stringAdapter.fromJson(reader)
                    pageTypeSet = true
                }
                4 -> {
                    pageUrl = stringAdapter.fromJson(reader)
                    pageUrlSet = true
                }
                5 -> {
                    placements = placementsAdapter.fromJson(reader)
                    placementsSet = true
                }
                6 -> {
                    productVersion = stringAdapter.fromJson(reader)
                    productVersionSet = true
                }
                7 -> {
                    siteAttributes = siteAttributesAdapter.fromJson(reader)
                    siteAttributesSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Discards the unknown key's value, including any nested array or object, so
                    // the next hasNext call sees the following key.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so an enclosing reader, such as the placements list of an
        // outer document, resumes at the right token.
        reader.endObject()
        // Starts from a default Request and copies in only the flagged values.
        val result = Request()
        if (idfaSet) {
            result.idfa = idfa
        }
        if (pageContentTypeSet) {
            result.pageContentType = pageContentType
        }
        if (pageDesignSet) {
            result.pageDesign = pageDesign
        }
        if (pageTypeSet) {
            result.pageType = pageType
        }
        if (pageUrlSet) {
            result.pageUrl = pageUrl
        }
        if (placementsSet) {
            result.placements = placements
        }
        if (productVersionSet) {
            result.productVersion = productVersion
        }
        if (siteAttributesSet) {
            result.siteAttributes = siteAttributes
        }
        return result
    }

    public override fun toJson(writer: JsonWriter, value_: Request?) {
        if (value_ == null) {
            // A null Request is rejected here. Callers that need to write null must use the
            // nullSafe() wrapper of this adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight names are written on every call, even for null properties. Whether a null
        // property actually appears depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("idfa")
        stringAdapter.toJson(writer, value_.idfa)
        writer.name("pageContentType")
        stringAdapter.toJson(writer, value_.pageContentType)
        writer.name("pageDesign")
        stringAdapter.toJson(writer, value_.pageDesign)
        writer.name("pageType")
        stringAdapter.toJson(writer, value_.pageType)
        writer.name("pageUrl")
        stringAdapter.toJson(writer, value_.pageUrl)
        writer.name("placements")
        placementsAdapter.toJson(writer, value_.placements)
        writer.name("productVersion")
        stringAdapter.toJson(writer, value_.productVersion)
        writer.name("siteAttributes")
        siteAttributesAdapter.toJson(writer, value_.siteAttributes)
        writer.endObject()
    }

    /**
     * The capacity of 29 equals the length of the appended text.
     */
    public override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(Request)")
    }
}
