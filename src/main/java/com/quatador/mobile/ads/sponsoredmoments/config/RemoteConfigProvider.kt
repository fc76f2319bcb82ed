/*
 * Supplies ad unit and placement configs from one of two remote sources chosen by the constructor:
 * a Firebase config wrapper (type 0) or an AdConfigLoader (any other type). Each constructor
 * stores the source, takes its priority from REMOTE_FIRST and adds this provider to a list held by
 * the source. The load methods read a JSON string from the source, pass it with the current custom
 * signals through c.L, parse the result with c.K or c.J and store every config that has an ID into
 * an in-memory map. The getters hand those maps out directly, so AdPlacementConfigManager sees
 * whatever the last load stored; before any load they are empty.
 */
package com.quatador.mobile.ads.sponsoredmoments.config

import android.content.Context
import android.util.Log
import androidx.compose.foundation.lazy.layout.FirebaseConfigWrapper
import com.facebook.imagepipeline.nativecode.c
import com.quatador.mobile.ads.sponsoredmoments.AdConfigLoader
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.models.AdPlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.models.AdPlacementConfigList
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitConfig
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitConfigList
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json

class RemoteConfigProvider: ConfigProvider, ConfigUpdateListener {
    /**
     * Cast back to FirebaseConfigWrapper or AdConfigLoader at each use, according to type.
     */
    private val source: Any
    // 0 = Firebase Remote Config, otherwise YConfig
    private val type: Int
    private val placements = ConcurrentHashMap<String, AdPlacementConfig?>()
    override var priority: Int = 0

    private val adUnitPlacements = ConcurrentHashMap<String, AdUnitConfig>()

    constructor(context: Context) {
        this.type = 0
        val firebaseRemoteConfig = FirebaseConfigWrapper(
            context, SponsoredMomentsComponents.getInstance().adMetaParser.getCustomSignals()
        )
        this.source = firebaseRemoteConfig
        // AdPlacementConfigManager's sorted set orders providers by this value, so changing
        // priority after the provider is in that set leaves the set's order stale.
        this.priority = ConfigPrioritizingStrategy.REMOTE_FIRST.configProviderPriorities.firebaseConfigPriority
        // register as listener of the remote config
        (firebaseRemoteConfig.e_2 as ArrayList<Any>).add(this)
    }

    constructor(yConfig: AdConfigLoader) {
        this.type = 1
        this.source = yConfig
        this.priority = ConfigPrioritizingStrategy.REMOTE_FIRST.configProviderPriorities.yConfigPriority
        if (!yConfig.pendingItems.contains(this)) {
            yConfig.pendingItems.add(this)
        }
    }

    override fun getProviderName(): String {
        return when (type) {
            0 -> "Firebase Remote Config"
            else -> "YConfig"
        }
    }

    /**
     * Ad units load before placements; both branches do the same, and the returned lists are
     * dropped because the results are kept in the maps.
     */
    fun refresh() {
        when (type) {
            0 -> {
                loadAdUnitConfig()
                loadPlacementConfig()
            }
            else -> {
                loadAdUnitConfig()
                loadPlacementConfig()
            }
        }
    }

    /** New Firebase configs are active: both lists are read again. */
    override fun onConfigUpdated() = refresh()

    /**
     * Both branches compare by priority, giving the sorted set one consistent order across
     * provider types.
     */
    override fun compareTo(other: ConfigProvider): Int {
        return when (type) {
            0 -> comparePriority(other)
            else -> comparePriority(other)
        }
    }

    /**
     * Returns null without touching the map when the source gives nothing usable; otherwise
     * entries are added or replaced but never removed, so an ID that vanishes from a later config
     * keeps its old entry.
     */
    override fun loadAdUnitConfig(): AdUnitConfigList? {
        when (type) {
            0 -> {
                val firebaseConfig = source as FirebaseConfigWrapper
                if (!firebaseConfig.b) {
                    Log.w("FirebaseRemoteConfigProvider", "Firebase Remote Config is not ready")
                    return null
                }

                //ad_unit_config
                val configJson = firebaseConfig.y("ad_unit_config")

                // Malformed JSON throws here, and this method does not catch it.
                val jsonObj = Json.parseToJsonElement(configJson)

                val result = c.L(jsonObj, getCustomSignals())

                val configParsed = c.K(
                    result.toString(),
                    "FirebaseRemoteConfigProvider"
                )

                //store into memory
                configParsed?.configs?.forEach {
                    // Configs without an adUnitId stay in the returned list but are not stored.
                    it.adUnitId?.let { id ->
                        it.providerName = "FirebaseRemoteConfigProvider"
                        adUnitPlacements[id] = it
                    }
                }

                return configParsed

            }
            else -> {
                val yconfig = source as AdConfigLoader
                val domainConfig = yconfig.yconfig
                AdConfigLoader.sdkDomain
                // Any null along this chain becomes an empty string, which the blank check turns
                // into a null result.
                val configJson = domainConfig?.getDomainConfig("com.yahoo.android.smsdk")?.getJSONObject("upc")?.toString()
                    ?: ""
                if (configJson.isBlank()) {
                    Log.w("YConfigProvider", "YConfig UPC JSON is null or empty")
                    return null
                }

                val jsonObj = Json.parseToJsonElement(configJson)

                // Same signals as the Firebase branch; only the helper name differs.
                val result = c.L(jsonObj, getCustomSignalSet())

                val configParsed = c.K(
                    result.toString(),
                    "YConfigProvider"
                )
                //store into memory
                configParsed?.configs?.forEach {
                    it.adUnitId?.let { id ->
                        it.providerName = "YConfigProvider"
                        adUnitPlacements[id] = it
                    }
                }
                return configParsed

            }
        }
    }

    /**
     * Same pipeline as loadAdUnitConfig, but it reads placement_config from Firebase and parses
     * with c.J; the AdConfigLoader branch reads the same upc object as the ad unit load, so one
     * JSON feeds both lists.
     */
    override fun loadPlacementConfig(): AdPlacementConfigList? {
        when (type) {
            0 -> {

                val remoteConfig = source as FirebaseConfigWrapper
                if (!remoteConfig.b) {
                    Log.w(
                        "FirebaseRemoteConfigProvider",
                        "Firebase Remote Config is not ready"
                    )
                    return null
                }

                val configJson = remoteConfig.y("placement_config")
                val jsonObj = Json.parseToJsonElement(configJson)

                val result = c.L(jsonObj, getCustomSignals())

                val configParsed = c.J(
                    result.toString(),
                    "FirebaseRemoteConfigProvider"
                )
                configParsed?.configs?.forEach {
                    val placementId = it.placementId
                    if (placementId != null) {
                        // This map is the one AdPlacementConfigManager reads through
                        // getPlacements, so a stored config is visible to its next provider walk.
                        this.placements[placementId] = it
                    }
                }
                return configParsed

            }
            else -> {
                val yconfig = (source as AdConfigLoader).yconfig
                AdConfigLoader.sdkDomain
                val configJson = yconfig?.getDomainConfig("com.yahoo.android.smsdk")?.getJSONObject("upc")?.toString()
                    ?: ""
                if (configJson.isBlank()) {
                    Log.w("YConfigProvider", "YConfig UPC JSON is null or empty")
                    return null
                }

                val jsonObj = Json.parseToJsonElement(configJson)

                val result = c.L(jsonObj, getCustomSignalSet())

                val configParsed = c.J(
                    result.toString(),
                    "YConfigProvider"
                )
                configParsed?.configs?.forEach {
                    val placementId = it.placementId
                    if (placementId != null) {
                        this.placements[placementId] = it
                    }
                }
                return configParsed

            }
        }
    }

    /**
     * Both branches return the same live map rather than a copy, so callers see later loads.
     */
    override fun getAdUnitPlacements(): ConcurrentHashMap<String, AdUnitConfig> {
        return when (this.type) {
            0 -> this.adUnitPlacements
            else -> this.adUnitPlacements
        }
    }

    override fun getPlacements(): ConcurrentHashMap<String, AdPlacementConfig?> {
        return when (this.type) {
            0 -> this.placements
            else -> this.placements
        }
    }

    companion object {
        /**
         * Signals are read from the shared adMetaParser on each call, so every load uses the
         * current set.
         */
        private fun getCustomSignals(): Set<*> {
            return SponsoredMomentsComponents.getInstance().adMetaParser.getCustomSignals()
        }

        private fun getCustomSignalSet(): Set<*> {
            return SponsoredMomentsComponents.getInstance().adMetaParser.getCustomSignals()
        }
    }

}
