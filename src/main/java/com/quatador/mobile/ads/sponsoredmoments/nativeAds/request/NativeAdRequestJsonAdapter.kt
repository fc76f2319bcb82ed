/*
 * Converts NativeAdRequest to and from a JSON object of twelve members. Each member is delegated
 * to an adapter obtained from the Moshi instance passed in, so nested DeviceInfo, Location and
 * ViewContainer use whatever adapters that instance resolves for them. fromJson collects values
 * into locals, each with a matching presence flag, then assigns only the members that appeared
 * onto a new NativeAdRequest. toJson writes all twelve keys in alphabetical order. The adapters
 * are created once in the constructor and reused for every call.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.quatador.mobile.ads.sponsoredmoments.display.model.request.Placement
import com.quatador.mobile.ads.sponsoredmoments.display.model.request.SiteAttributes
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NativeAdRequestJsonAdapter(moshi: Moshi) : JsonAdapter<NativeAdRequest>() {
    /**
     * selectName returns the index in this alphabetical list, so branch 0 is adTrackingEnabled and
     * branch 11 is viewContainer; adding or reordering a name requires renumbering the when
     * branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adTrackingEnabled", "deviceInfo", "idfa", "keywords",
        "locale", "location", "networkStatus", "pageContext", "placements", "preferredLanguage", "siteAttributes", "viewContainer")

    /**
     * The boxed Boolean type is used so a JSON null is accepted and stored as null instead of
     * failing.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "adTrackingEnabled")
    private val deviceInfoAdapter: JsonAdapter<DeviceInfo?> = moshi.adapter(DeviceInfo::class.java, emptySet(), "deviceInfo")
    /**
     * One String adapter is shared by idfa, locale and preferredLanguage.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "idfa")
    private val keywordsAdapter: JsonAdapter<Map<String, String>?> = moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java, String::class.java), emptySet(), "keywords")
    private val locationAdapter: JsonAdapter<Location?> = moshi.adapter(Location::class.java, emptySet(), "location")
    /**
     * Unlike the other members, this adapter is built on the primitive int type, so networkStatus
     * has no null form.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "networkStatus")
    /**
     * Map values of type Any are decoded by Moshi's general object adapter, so JSON numbers arrive
     * as Double, objects as maps and arrays as lists.
     */
    private val pageContextAdapter: JsonAdapter<Map<String, Any>?> = moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java, Any::class.java), emptySet(), "pageContext")
    private val placementsAdapter: JsonAdapter<List<Placement>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Placement::class.java), emptySet(), "placements")
    private val siteAttributesAdapter: JsonAdapter<SiteAttributes?> = moshi.adapter(SiteAttributes::class.java, emptySet(), "siteAttributes")
    private val viewContainerAdapter: JsonAdapter<ViewContainer?> = moshi.adapter(
        ViewContainer::class.java, emptySet(), "viewContainer")


    override fun fromJson(reader: JsonReader): NativeAdRequest {
        reader.beginObject()
        var adTrackingEnabled: Boolean? = null
        var deviceInfo: DeviceInfo? = null
        var idfa: String? = null
        var keywords: Map<String, String>? = null
        var locale: String? = null
        var location: Location? = null
        var networkStatus: Int? = null
        var pageContext: Map<String, Any>? = null
        var placements: List<Placement>? = null
        var preferredLanguage: String? = null
        var siteAttributes: SiteAttributes? = null
        var viewContainer: ViewContainer? = null
        // The flags record which keys appeared, separately from whether their value was null;
        // networkStatus needs none because its null is rejected.
        var adTrackingEnabledSet = false
        var deviceInfoSet = false
        var idfaSet = false
        var keywordsSet = false
        var localeSet = false
        var locationSet = false
        var pageContextSet = false
        var placementsSet = false
        var preferredLanguageSet = false
        var siteAttributesSet = false
        var viewContainerSet = false

        while (reader.hasNext()) {
            when (val x = reader.selectName(options)) {
                0 -> {
                    // A JSON null here still counts as set, so the property is assigned null.
                    adTrackingEnabled = booleanAdapter.fromJson(reader)
                    adTrackingEnabledSet = true
                }

                1 -> {
                    deviceInfo = deviceInfoAdapter.fromJson(reader)
                    deviceInfoSet = true
                }

                2 -> {
                    idfa = stringAdapter.fromJson(reader)
                    idfaSet = true
                }

                3 -> {
                    keywords = keywordsAdapter.fromJson(reader)
                    keywordsSet = true
                }

                4 -> {
                    locale = stringAdapter.fromJson(reader)
                    localeSet = true
                }

                5 -> {
                    location = locationAdapter.fromJson(reader)
                    locationSet = true
                }

                6 -> {
                    // A null value fails the whole read; an absent key falls back to 0 below.
                    networkStatus = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("networkStatus", "networkStatus", reader)
                }

                7 -> {
                    pageContext = pageContextAdapter.fromJson(reader)
                    pageContextSet = true
                }

                8 -> {
                    placements = placementsAdapter.fromJson(reader)
                    placementsSet = true
                }

                9 -> {
                    preferredLanguage = stringAdapter.fromJson(reader)
                    preferredLanguageSet = true
                }

                10 -> {
                    siteAttributes = siteAttributesAdapter.fromJson(reader)
                    siteAttributesSet = true
                }

                11 -> {
                    viewContainer = viewContainerAdapter.fromJson(reader)
                    viewContainerSet = true
                }

                -1 -> {
                    // Unknown keys are consumed whole, including nested objects or arrays, so
                    // extra members sent by the other side do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Properties start at the class defaults, which the following steps overwrite only for
        // keys seen in the input.
        val result = NativeAdRequest()
        // Since every nullable default is null, an absent key and an explicit null give the same
        // result today; the flags keep them apart only if a default changes.
        if (adTrackingEnabledSet) {
            result.adTrackingEnabled = adTrackingEnabled
        }
        if (deviceInfoSet) {
            result.deviceInfo = deviceInfo
        }
        if (idfaSet) {
            result.idfa = idfa
        }
        if (keywordsSet) {
            result.keywords = keywords
        }
        if (localeSet) {
            result.locale = locale
        }
        if (locationSet) {
            result.location = location
        }
        // For input without networkStatus the result keeps 0; with "networkStatus": 3 it becomes
        // 3.
        result.networkStatus = networkStatus ?: result.networkStatus
        if (pageContextSet) {
            result.pageContext = pageContext
        }
        if (placementsSet) {
            result.placements = placements
        }
        if (preferredLanguageSet) {
            result.preferredLanguage = preferredLanguage
        }
        if (siteAttributesSet) {
            result.siteAttributes = siteAttributes
        }
        if (viewContainerSet) {
            result.viewContainer = viewContainer
        }
        return result
    }

    override fun toJson(writer: JsonWriter, nativeAdRequest: NativeAdRequest?) {
        if (nativeAdRequest == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adTrackingEnabled")
        // Null properties are handed to each adapter as null, so whether such a key is emitted as
        // null or dropped follows the writer's serializeNulls setting.
        booleanAdapter.toJson(writer, nativeAdRequest.adTrackingEnabled)

        writer.name("deviceInfo")
        deviceInfoAdapter.toJson(writer, nativeAdRequest.deviceInfo)

        writer.name("idfa")
        stringAdapter.toJson(writer, nativeAdRequest.idfa)

        writer.name("keywords")
        keywordsAdapter.toJson(writer, nativeAdRequest.keywords)

        writer.name("locale")
        stringAdapter.toJson(writer, nativeAdRequest.locale)

        writer.name("location")
        locationAdapter.toJson(writer, nativeAdRequest.location)

        writer.name("networkStatus")
        // networkStatus is written even when it was never set, as 0.
        intAdapter.toJson(writer, nativeAdRequest.networkStatus)

        writer.name("pageContext")
        pageContextAdapter.toJson(writer, nativeAdRequest.pageContext)

        writer.name("placements")
        placementsAdapter.toJson(writer, nativeAdRequest.placements)

        writer.name("preferredLanguage")
        stringAdapter.toJson(writer, nativeAdRequest.preferredLanguage)

        writer.name("siteAttributes")
        siteAttributesAdapter.toJson(writer, nativeAdRequest.siteAttributes)

        writer.name("viewContainer")
        viewContainerAdapter.toJson(writer, nativeAdRequest.viewContainer)

        writer.endObject()
    }

    /**
     * The label only identifies this adapter in logs and debugging output; it plays no part in
     * conversion.
     */
    override fun toString(): String {
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("NativeAdRequest").append(')')
        }
    }
}
