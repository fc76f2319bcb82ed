package com.facebook.imagepipeline.nativecode

import android.util.Log
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.models.AdPlacementConfigList
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitConfigList
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * A merged class in its shrunk package (written from its callers). Here: the ads SDK's config
 * parser that `RemoteConfigProvider` calls, [L] to apply the custom signals to a remote config
 * JSON and [K]/[J] to read the ad unit and placement config lists from it; [S] reads a targeting
 * object as string pairs. Other listed files
 * extend it (the video ad telemetry mapper) or call its other static members; those stay theirs.
 */
abstract class c {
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
