package com.facebook.imagepipeline.nativecode

import android.util.Log
import com.dratemex.mobile.client.android.analytics.VideoSession
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.facebook.imagepipeline.cache.h
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.models.AdPlacementConfigList
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitConfigList
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * A merged class in its shrunk package. Here: the ads SDK's config
 * parser that `RemoteConfigProvider` calls, [L] to apply the custom signals to a remote config
 * JSON and [K]/[J] to read the ad unit and placement config lists from it; [S] reads a targeting
 * object as string pairs. The video ad telemetry mapper extends it ([j] records an ad event's
 * values through the mapper's getters); other listed files call its other static members.
 */
abstract class c {

    // The video ad telemetry mapper's members (AdTelemetryMapper, by mode): the ad id, creative
    // id, order id, position, media item id, media type and quartile that [event] carries, null
    // when it carries none; [x] and [C] are its hooks on the event.
    abstract fun w(event: TelemetryEvent): String?
    abstract fun x(event: TelemetryEvent)
    abstract fun y(event: TelemetryEvent): String?
    abstract fun z(event: TelemetryEvent): String?
    abstract fun B(event: TelemetryEvent): String?
    abstract fun C(event: TelemetryEvent)
    abstract fun D(event: TelemetryEvent): String?
    abstract fun E(event: TelemetryEvent): String?
    abstract fun F(event: TelemetryEvent): String?

    /** Tags [params] with the ad's source (server- or client-inserted). */
    abstract fun k(params: h, session: VideoSession)

    /** Records [event] on the [session]. */
    abstract fun l(session: VideoSession, event: TelemetryEvent)

    /** Updates the [session]'s content position. */
    abstract fun m(session: VideoSession)

    /**
     * Records an ad telemetry [event] of the [session] into [params]: the event and the content
     * position go on the session, then each ad value the event carries under its parameter.
     */
    fun j(event: TelemetryEvent, params: h, session: VideoSession) {
        l(session, event)
        m(session)
        x(event)
        C(event)
        w(event)?.let { params.L(SnoopyManager.Params.AD_ID, it) }
        y(event)?.let { params.L(SnoopyManager.Params.AD_CREATIVE_ID, it) }
        z(event)?.let { params.L(SnoopyManager.Params.AD_ORDER_ID, it) }
        B(event)?.let { params.L(SnoopyManager.Params.AD_POSITION, it) }
        D(event)?.let { params.L(SnoopyManager.Params.AD_VIDEO_ID, it) }
        E(event)?.let { params.L(SnoopyManager.Params.AD_MEDIA_TYPE, it) }
        F(event)?.let { params.L(SnoopyManager.Params.AD_QUARTILE, it) }
    }

    companion object {
        /**
         * The config as seen for [signals]: where an object holds a member named by one of the
         * signals whose value is an object, that object's members override the others at that
         * level (signals in set order, a later one winning); the signal members are dropped.
         * Without such members the config is returned as it is.
         */
        @JvmStatic
        fun L(config: JsonElement, signals: Set<*>): JsonElement {
            if (config !is JsonObject) return config
            val names = signals.filterIsInstance<String>()
            val merged = LinkedHashMap<String, JsonElement>()
            config.forEach { (key, value) -> if (key !in names) merged[key] = L(value, signals) }
            names.forEach { signal ->
                (config[signal] as? JsonObject)?.forEach { (key, value) -> merged[key] = L(value, signals) }
            }
            return JsonObject(merged)
        }

        /** The ad unit configs ("adUnits") of [json]; null, logged under [source], when it can't be read. */
        @JvmStatic
        fun K(json: String, source: String): AdUnitConfigList? = try {
            SponsoredMomentsComponents.instance.json.decodeFromString(AdUnitConfigList.serializer(), json)
        } catch (e: Exception) {
            Log.e(source, "Failed to parse the ad unit configs: ${e.message}")
            null
        }

        /** The placement configs ("adPlacements") of [json]; null, logged under [source], when it can't be read. */
        @JvmStatic
        fun J(json: String, source: String): AdPlacementConfigList? = try {
            SponsoredMomentsComponents.instance.json.decodeFromString(AdPlacementConfigList.serializer(), json)
        } catch (e: Exception) {
            Log.e(source, "Failed to parse the placement configs: ${e.message}")
            null
        }

        /**
         * The string members of a targeting object as a map (the Taboola pblob's page URL
         * targeting); members that are no plain value are left out, and none gives an empty map.
         */
        @JvmStatic
        fun S(params: JsonObject?): Map<String, String> =
            params?.mapNotNull { (key, value) ->
                (value as? kotlinx.serialization.json.JsonPrimitive)?.let { key to it.content }
            }?.toMap() ?: emptyMap()
    }
}
