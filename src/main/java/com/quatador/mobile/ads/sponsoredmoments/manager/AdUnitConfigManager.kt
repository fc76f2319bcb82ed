/*
 * Keeps a per-ad-unit cache of AdUnitConfig objects read from a set of ConfigProviders and
 * registers each valid one with the shared ad manager. A coroutine started at construction walks
 * the providers, caches every placement they return, and then sets configLoaded. Lookups return a
 * cached config at once and refresh it from the providers on the IO dispatcher, or read the
 * providers synchronously on a miss. cacheAdUnitConfig validates each config and builds a GAM or
 * Taboola config with sizes, templates and sanitized custom parameters. Only when that succeeds
 * does it store the original config and register the built one.
 */
package com.quatador.mobile.ads.sponsoredmoments.manager

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.datadog.android.okhttp.AdUnitConfigJson
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaBorderStyle
import com.quatador.mobile.ads.sponsoredmoments.config.ConfigProvider
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig.SMAdUnitFormat
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig.SMAdUnitTemplate
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitConfig
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListSet

class AdUnitConfigManager(private val context: Context) {
    internal val cachedConfigs = ConcurrentHashMap<String, AdUnitConfig>()
    /**
     * A sorted concurrent set: iteration order, and so which provider wins in fetchFromProviders,
     * follows the providers' ordering, and a provider that compares equal to one already present
     * is not added.
     */
    private val providers: ConcurrentSkipListSet<ConfigProvider> = ConcurrentSkipListSet()
    /**
     * Set to true once the initial pass over the providers has finished.
     */
    private val configLoaded = MutableStateFlow(false)

    init {
        CoroutineScope(SponsoredMomentsComponents.instance.ioDispatcher).launch { launchInitialLoad() }
    }

    /**
     * Caches every placement of each provider in iteration order; when two providers have a valid
     * config for the same ad unit, the later one's config ends up in the cache.
     */
    private suspend fun launchInitialLoad() {
        providers.forEach { fetchAndCacheConfig(it) }
        configLoaded.update { true }
    }

    private suspend fun fetchAndCacheConfig(provider: ConfigProvider) {
        provider.getAdUnitPlacements().forEach { (_, config) ->
            cacheAdUnitConfig(config)
        }
    }

    /**
     * Returns the configuration for the given adUnitId.
     * A cached configuration is returned immediately and refreshed from the providers in the background.
     * Otherwise the configuration is read from the providers.
     */
    fun getAdUnitConfiguration(adUnitId: String): AdUnitConfig? {
        val config = cachedConfigs[adUnitId]

        // On a hit the caller gets the cached value even if the background fetch then replaces it;
        // only the next call sees the refreshed config.
        if (config != null) { // cache hit, background revalidation
            CoroutineScope(SponsoredMomentsComponents.instance.ioDispatcher).launch {
                fetchFromProviders(adUnitId)
            }
            return config // return cached config immediately
        }

        // A miss blocks the caller while the providers are queried, and yields null when no
        // provider lists the ad unit.
        return fetchFromProviders(adUnitId)
    }

    // reads the config from the first provider that has it and caches it when it changed
    private fun fetchFromProviders(adUnitId: String): AdUnitConfig? {
        // The return inside the lambda exits fetchFromProviders itself at the first provider
        // listing the ad unit, so later providers are not asked; mapNotNull and firstOrNull only
        // take effect when none has it, giving null.
        return providers.mapNotNull { provider ->
            provider.getAdUnitPlacements()[adUnitId]?.also { config ->
                if (config != cachedConfigs[adUnitId]) {
                    Log.d("AdUnitConfigManager", "Fetched config for ad unit ID: $adUnitId from provider ${provider.getProviderName()}")
                    cacheAdUnitConfig(config)
                    return config
                }
                Log.d("AdUnitConfigManager", "Config for ad unit ID: $adUnitId from provider ${provider.getProviderName()} is same as cached")
                return config
            }
        }.firstOrNull()
    }

    /** Adds a provider that ad unit configs are read from, in priority order. */
    fun addProvider(provider: ConfigProvider) {
        providers.add(provider)
    }

    fun getProviders(): Set<ConfigProvider> = providers

    fun cacheAdUnitConfig(adUnitConfig: AdUnitConfig) {
        // A config without an adUnitId is ignored entirely: nothing is cached or registered.
        adUnitConfig.adUnitId?.let { adUnitId ->
            val propertiesJson = adUnitConfig.customTargetingParams
            val adUnitType = adUnitConfig.adUnitType
            val taboola = adUnitConfig.taboola
            val gam = adUnitConfig.gam
            val sharedConfig = when {
                // Rejects a blank id, a missing type, and a GAM or Taboola config whose matching
                // section is absent; for example, a config whose isGam() is true but whose gam is
                // null is logged and skipped.
                adUnitId.isNullOrBlank() || adUnitType == null || (adUnitConfig.isGam() && gam == null) || (adUnitConfig.isTaboola() && taboola == null) -> {
                    Log.w("UnifiedAdUnitConfigMapper", "Skipping invalid AdUnitConfig for ad unit: $adUnitId")
                    null
                }

                else -> {
                    // A type string that matches no AdUnitType is logged and skipped in the same
                    // way.
                    val unitType = AdUnitType.findByValue(adUnitType)
                    when (unitType) {
                        null -> {
                            Log.w("UnifiedAdUnitConfigMapper", "Unknown adUnitType '${adUnitType}' for ad unit: $adUnitId")
                            null
                        }

                        AdUnitType.GAM_DISPLAY -> {
                            gam?.let {
                                // If AdUnitConfigJson.K returns null for the type, the whole
                                // result is null and the unit is neither cached nor registered.
                                AdUnitConfigJson.K(unitType)?.let { type ->
                                    com.quatador.mobile.ads.sponsoredmoments.config.AdUnitConfig(
                                        type,
                                        gam.adUnitPath,
                                        gam.loc
                                    ).apply {
                                        // Sizes missing a width or height are dropped; for
                                        // example, sizes (300, 250) and (320, null) add only
                                        // 300x250.
                                        gam.adUnitSizes?.forEach { size ->
                                            val width = size.width
                                            val height = size.height
                                            if (width != null && height != null) addSize(width, height)
                                        }

                                        val adUnitFormat = SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD


                                        val adUnitTemplate = SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_DISPLAY

                                        // A GAM display unit always maps the display-card format
                                        // to the GAM display template.
                                        templatesByFormat[adUnitFormat] = adUnitTemplate

                                    }.let { config ->
                                        propertiesJson?.let {
                                            // Custom targeting is applied only when the raw
                                            // properties are present and AdUnitConfigJson.J gives
                                            // a non-null value for them.
                                            AdUnitConfigJson.J(it)?.let { params ->
                                                config.sanitizeCustomParams(params)
                                            }
                                        }
                                        config
                                    }
                                }
                            }
                        }

                        AdUnitType.TABOOLA_CLASSIC,
                        AdUnitType.TABOOLA_CLASSIC_STREAM,
                        AdUnitType.TABOOLA_CLASSIC_STREAM_SINGLE,
                        AdUnitType.TABOOLA_NATIVE,
                        AdUnitType.TABOOLA_NATIVE_STREAM,
                            -> {
                            taboola?.let { taboolaGam ->
                                AdUnitConfigJson.K(unitType)?.let { type ->
                                    com.quatador.mobile.ads.sponsoredmoments.config.AdUnitConfig(
                                        type,
                                        taboolaGam.adUnitPath.orEmpty(),
                                        taboolaGam.mode.orEmpty(),
                                        taboolaGam.sourceType.orEmpty()
                                    ).apply {

                                        // A border style is set only when enableBorderStyle is
                                        // true. Colour ids that are not integers, such as "abc",
                                        // become null, and with no borderStyle an all-null style
                                        // is used. When the flag is false or null, taboolaUtils
                                        // keeps the value it was constructed with.
                                        taboolaGam.enableBorderStyle?.takeIf { it }?.let {
                                            taboolaGam.borderStyle?.let {
                                                TaboolaBorderStyle(
                                                    it.width,
                                                    it.colorId?.toIntOrNull(),
                                                    it.colorIdDark?.toIntOrNull(),
                                                    it.radius
                                                )
                                            } ?: TaboolaBorderStyle(null, null, null, null)
                                        }?.let { taboolaUtils = it }

                                        // An empty or null adUnitString is stored as null.
                                        adUnitString = taboolaGam.adUnitString.takeIf { !TextUtils.isEmpty(it) }

                                        taboolaGam.thumbnailSizes?.let { sizes ->
                                            sizes.forEach { size ->
                                                val width = size.width
                                                val height = size.height
                                                // Thumbnail sizes missing either dimension are
                                                // skipped; the rest are appended to extraSizes as
                                                // (width, height).
                                                if (width != null && height != null) extraSizes.add(Pair(width, height))
                                            }
                                        }


                                        taboolaGam.iconSize?.let { size ->
                                            val height = size.height
                                            val width = size.width
                                            // sizeRange is set to (width, height) only when the
                                            // icon size has both values.
                                            if (width != null && height != null) sizeRange = Pair(width, height)
                                        }

                                        // Classic Taboola types use the display-card format and
                                        // native types the large-card format, each paired with its
                                        // own template.
                                        val (format, template) = when (unitType) {
                                            AdUnitType.TABOOLA_CLASSIC -> SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD to SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_CLASSIC

                                            AdUnitType.TABOOLA_CLASSIC_STREAM -> SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD to SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_CLASSIC_STREAM

                                            AdUnitType.TABOOLA_CLASSIC_STREAM_SINGLE -> SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD to SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_CLASSIC_STREAM_SINGLE

                                            AdUnitType.TABOOLA_NATIVE -> SMAdUnitFormat.ADUNIT_FORMAT_LARGECARD to SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_NATIVE

                                            AdUnitType.TABOOLA_NATIVE_STREAM -> SMAdUnitFormat.ADUNIT_FORMAT_LARGECARD to SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_NATIVE_STREAM

                                            else -> error("Unsupported Taboola ad unit type: $unitType")
                                        }
                                        templatesByFormat[format] = template

                                    }.let { config ->
                                        propertiesJson?.let {
                                            AdUnitConfigJson.J(it)?.let { params ->
                                                config.sanitizeCustomParams(params)
                                            }
                                        }
                                        config
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Only a config that passed validation and was built is cached and registered; a
            // rejected one leaves any earlier cache entry for the ad unit in place.
            if (sharedConfig != null) {
                // The cache keeps the incoming provider config, while the ad manager receives the
                // built config.
                cachedConfigs[adUnitId] = adUnitConfig
                val sharedComponents = SponsoredMomentsComponents.instance
                // A prefetched unit keeps one ad ready.
                sharedComponents.adManager.registerAdUnit(adUnitId, sharedConfig, if (adUnitConfig.prefetched) 1 else 0)
            }
        }
    }
}
