/*
 * Reads the SDK's feature switches and ad settings from the app's remote config (YConfig) and
 * keeps them in instance fields and in companion fields shared by all callers. initAdConfig stores
 * the application context and a weak reference to the listener, registers a startup listener once,
 * then calls loadConfig. loadConfig reads the app-level switches, then the SDK domain's config,
 * decoding its JSON blocks with the shared Json of SponsoredMomentsComponents; it tells the
 * listener partway through and ends by handing the identity-provider configs to axidProxy and
 * gamUtils. An exception at any step ends that load, so fields assigned after that step keep their
 * earlier values. Companion lists hold fixed defaults until a load replaces them.
 */
package com.quatador.mobile.ads.sponsoredmoments

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdSize
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.RemoteConfigAdBlockList
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.RemoteAdUnitConfig
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.RemoteConfigGAMPrivacyConsentList
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.axid.AxidFeatureConfig
import com.quatador.mobile.ads.sponsoredmoments.models.gam.ConnectIdFeatureConfig
import com.quatador.mobile.ads.sponsoredmoments.models.gam.LiveIntentFeatureConfig
import com.quatador.mobile.ads.sponsoredmoments.models.gam.SelmeMexFeatureConfig
import com.quatador.mobile.ads.sponsoredmoments.prefetch.IntelligentPrefetchFactors
import kotlinx.serialization.SerializationException
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap

/**
 * This class loads the values from yahoo config (yConfig) and stores them
 * Call loadConfig() then read the config values to use them
 */
class AdConfigLoader {
    /**
     * Set by initAdConfig; isAnalyticsV2Enabled needs it for the privacy profile, and while it is
     * null that check yields false.
     */
    var appContext: Context? = null
    /**
     * Set once by initAdConfig; loadConfig and getFeatureFlag dereference it with !!, so calling
     * them first throws, which loadConfig logs in its catch and getFeatureFlag turns into false.
     */
    var yconfig: com.yahoo.android.yconfig.YConfig? = null
    /**
     * Holds the app-level sponsored_moments_use_yconfig switch from the last load and is false
     * before any load.
     */
    var useYconfig = false
    /**
     * Weak, so the loader does not keep the listener reachable; initAdConfig leaves it unchanged
     * when passed null.
     */
    @JvmField var listener: WeakReference<ConfigListenerTarget>? = null
    var adBlockList: RemoteConfigAdBlockList? = null
    /**
     * Keyed by the single key of each ad_unit_config entry; loads only add or overwrite entries,
     * so a key dropped from the remote config stays from an earlier load.
     */
    var adUnitConfigs: HashMap<String, RemoteAdUnitConfig>? = HashMap()
    var liveIntentConfig: LiveIntentFeatureConfig? = null
    var selmeMexConfig: SelmeMexFeatureConfig? = null
    var connectIdConfig: ConnectIdFeatureConfig? = null
    var axidConfig: AxidFeatureConfig? = null
    /**
     * Starts as a default-built instance; a load replaces it only when the domain config holds the
     * factors object.
     */
    var prefetchFactors: IntelligentPrefetchFactors? = IntelligentPrefetchFactors()
    var unifiedSignalsEnabled = false
    /**
     * Starts as the shared defaultRetryBackoff list itself, not a copy; a load that finds the
     * backoff array swaps in a new list.
     */
    var unifiedSignalsRetryBackoff: ArrayList<Double>? = defaultRetryBackoff
    @JvmField var pendingItems: ArrayList<Any?> = ArrayList()

    /**
     * Sets the loader up (used by SMAdManager's setup): it keeps the application
     * context, the manager as the listener of its loads and the app's remote config, then loads it;
     * each later update of the remote config loads it again (YConfigStartupListener).
     */
    fun initAdConfig(context: Context, manager: ConfigListenerTarget?) {
        // Keeps the application context rather than the passed one, falling back to the passed
        // context when applicationContext is null.
        appContext = context.applicationContext ?: context
        if (manager != null) listener = WeakReference(manager)
        // The startup listener is registered only on the first call, so later calls just reload
        // without adding another listener.
        if (yconfig == null) {
            yconfig = com.yahoo.android.yconfig.internal.ConfigManagerImpl.getInstance(context)
            yconfig!!.registerListener(YConfigStartupListener(this, appContext))
        }
        loadConfig(context)
    }

    /**
     * All reads share one try, so the first exception skips every later step; steps that need the
     * domain config log and are skipped when getDomainConfig returns null.
     */
    fun loadConfig(context: Context) {
        try {
            // These are companion fields, so every AdConfigLoader and Java caller sees the values
            // of the last load.
            flashSaleEnabled = yconfig!!.appConfig.getBoolean("sponsored_moments_flash_sale_enabled", false)
            largeCardAdEnabled = yconfig!!.appConfig.getBoolean("large_card_ad_enabled", false)
            yconfig!!.appConfig.getBoolean("sponsored_moments_native_upgrade_ad_enabled", false)
            useYconfig = yconfig!!.appConfig.getBoolean("sponsored_moments_use_yconfig", false)
            yconfig!!.appConfig.getBoolean("enable_sponsored_moments_gam_webview_cmp", true)

            // Runs after the switches above are read because, with a listener set, it logs these
            // freshly loaded fields instead of querying again.
            logEnabledSettings()

            val myDomainConfig = yconfig!!.getDomainConfig(sdkDomain)
            if (myDomainConfig != null) {
                val initializer = SponsoredMomentsComponents.instance.yamInitializer
                // Absent key means enabled, because the default passed is true.
                val isYamInitializerEnabled = myDomainConfig.getBoolean("enable_yam_initializer", true)
                initializer.setYamInitializerEnabled(context, isYamInitializerEnabled)
            } else {
                Log.i(TAG, "Unable to update enabling YAM initializer due to missing yconfig")
            }

            // The block list is decoded only while its switch is on; when off, adBlockList keeps
            // whatever an earlier load set.
            if (myDomainConfig != null && myDomainConfig.getBoolean("enable_article_content_ad_block", false)) {
                val json = myDomainConfig.getJSONObject("sponsored_moments_article_content_ad_block")
                if(json != null) {
                    this.adBlockList = SponsoredMomentsComponents.instance.json.decodeFromString<RemoteConfigAdBlockList>(RemoteConfigAdBlockList.serializer(), json.toString())
                }
            } else {
                Log.i(TAG, "Ad blocking disabled or yconfig missing value")
            }

            // Parse GAM privacy consent list from yconfig
            if (myDomainConfig != null &&
                myDomainConfig.getJSONObject("sponsored_moments_gam_privacy_consent_list") != null) {
                val adBlockList = myDomainConfig.getJSONObject("sponsored_moments_gam_privacy_consent_list")

                var zoneList = SponsoredMomentsComponents.instance.json.decodeFromString<RemoteConfigGAMPrivacyConsentList>(RemoteConfigGAMPrivacyConsentList.serializer(), adBlockList.toString())
            } else {
                Log.i(TAG, "missing GAM privacy consent list on yconfig")
            }

            // Each entry must be a [width, height] array, e.g. [[300,250],[320,50]] gives two
            // AdSize values; an entry like [300] fails at getInt(1) and the whole list falls back
            // to defaultPrebidSizes.
            if(myDomainConfig != null) {
                try {
                    val sizeList = myDomainConfig.getJSONArray("gam_prebid_supported_size_list")
                    val prebidSizeList = ArrayList<AdSize>()
                    for (i in 0 until sizeList.length()) {
                        val sizeArray = sizeList.getJSONArray(i)
                        val width = sizeArray.getInt(0)
                        val height = sizeArray.getInt(1)
                        prebidSizeList.add(AdSize(width, height))
                    }
                    prebidSizes = prebidSizeList
                } catch (e: Exception) {
                    Log.e(TAG, "Error reading yconfig feature value - gam_prebid_supported_size_list : $e")
                    prebidSizes = defaultPrebidSizes
                }
            } else {
                Log.i(TAG, "Unable to check GAM SDK E2E flag due to missing yconfig")
            }

            // Same parsing as the prebid sizes, but a null domain config leaves customMultiSizes
            // as it was with no log.
            if(myDomainConfig != null) {
                try {
                    val sizeList = myDomainConfig.getJSONArray("gam_prebid_supported_custom_multi_size_list")
                    val prebidSizeList = ArrayList<AdSize>()
                    for (i in 0 until sizeList.length()) {
                        val sizeArray = sizeList.getJSONArray(i)
                        val width = sizeArray.getInt(0)
                        val height = sizeArray.getInt(1)
                        prebidSizeList.add(AdSize(width, height))
                    }
                    customMultiSizes = prebidSizeList
                } catch (e: Exception) {
                    Log.e(TAG, "Error reading yconfig feature value - gam_prebid_supported_custom_multi_size_list : $e")
                    customMultiSizes = defaultCustomMultiSizes
                }
            }


            if(myDomainConfig != null) {
                try {
                    val originList = myDomainConfig.getJSONArray("creative_origin_allow_list")
                    val myOriginList = ArrayList<String>()
                    for (i in 0 until originList.length()) {
                        myOriginList.add(originList.getString(i))
                    }
                    // An empty remote list falls back as well, so a load never leaves
                    // creativeOrigins empty.
                    if (myOriginList.isNotEmpty()) {
                        creativeOrigins = myOriginList
                    } else {
                        // Use default list if the cloud list is empty
                        creativeOrigins = defaultCreativeOrigins
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error reading yconfig array value - creative_origin_allow_list : $e")
                    creativeOrigins = defaultCreativeOrigins
                }
            } else {
                Log.i(TAG, "Unable to check Creative origin allowed list due to missing yconfig")
            }


            // mark load complete
            val listenerRef = listener
            if (listenerRef != null) {
                val manager = listenerRef.get()
                manager!!.onDomainConfigLoaded()
            } else {
                Log.i(TAG, "SM Ad config Listener not configured")
            }

            // Parse ad unit configs from yconfig
            if(myDomainConfig != null && myDomainConfig.getJSONArray("ad_unit_config") != null) {
                val adUnitConfigArray = myDomainConfig.getJSONArray("ad_unit_config")
                for (i in 0 until adUnitConfigArray.length()) {
                    val adUnitConfigJson = adUnitConfigArray.getJSONObject(i)
                    val key = adUnitConfigJson.keys().next() as String
                    adUnitConfigs!![key] = SponsoredMomentsComponents.instance.json.decodeFromString<RemoteAdUnitConfig>(RemoteAdUnitConfig.serializer(), adUnitConfigJson[key].toString())
                }
            } else {
                Log.i(TAG, "Unable to get ad unit configs due to missing yconfig")
            }

            /* Parse LiveIntentFeatureConfigs from yconfig */
            if (myDomainConfig != null &&
                myDomainConfig.getJSONObject(LIVE_INTENT_FEATURE_CONFIG) != null) {
                val liveIntentFeatureConfigs = myDomainConfig.getJSONObject(LIVE_INTENT_FEATURE_CONFIG)
                liveIntentConfig = SponsoredMomentsComponents.instance.json.decodeFromString<LiveIntentFeatureConfig>(LiveIntentFeatureConfig.serializer(), liveIntentFeatureConfigs.toString())
            } else {
                Log.i(TAG, "Missing or unable to get LiveIntent feature configs on yconfig")
            }

            /* Parse SelmeMexFeatureConfigs from yconfig */
            if (myDomainConfig != null &&
                myDomainConfig.getJSONObject(LIVE_RAMP_FEATURE_CONFIG) != null) {
                // Read from the live_ramp_feature_config key into selmeMexConfig.
                val selmeMexFeatureConfigs = myDomainConfig.getJSONObject(LIVE_RAMP_FEATURE_CONFIG)
                selmeMexConfig = SponsoredMomentsComponents.instance.json.decodeFromString<SelmeMexFeatureConfig>(SelmeMexFeatureConfig.serializer(), selmeMexFeatureConfigs.toString())
            } else {
                Log.i(TAG, "Missing or unable to get SelmeMex feature configs on yconfig")
            }

            /* Parse ConnectIdFeatureConfigs from yconfig */
            if (myDomainConfig != null &&
                myDomainConfig.getJSONObject(CONNECT_ID_FEATURE_CONFIG) != null) {
                val connectIdFeatureConfigs = myDomainConfig.getJSONObject(CONNECT_ID_FEATURE_CONFIG)
                connectIdConfig = SponsoredMomentsComponents.instance.json.decodeFromString<ConnectIdFeatureConfig>(ConnectIdFeatureConfig.serializer(), connectIdFeatureConfigs.toString())
            } else {
                Log.i(TAG, "Missing or unable to get Connect ID feature configs on yconfig")
            }

            /* Parse AxidFeatureConfigs from yconfig */
            if (myDomainConfig != null &&
                myDomainConfig.getJSONObject(AXID_FEATURE_CONFIG) != null) {
                val axidFeatureConfigs = myDomainConfig.getJSONObject(AXID_FEATURE_CONFIG)
                axidConfig = SponsoredMomentsComponents.instance.json.decodeFromString<AxidFeatureConfig>(
                    @Suppress("UNCHECKED_CAST") (AxidFeatureConfig.Companion.serializer() as kotlinx.serialization.KSerializer<AxidFeatureConfig>),
                    axidFeatureConfigs.toString())
            } else {
                Log.i(TAG, "Missing or unable to get Axid feature configs on yconfig")
            }

            /* Parse Intelligent Prefetch Factors from yconfig */
            com.datadog.trace.logger.c.intelligentPrefetchEnabled =
                myDomainConfig?.getBoolean("intelligent_prefetch_enabled", false) == true
            // The flag set just above is false whenever the domain config is missing. Unlike the
            // other decodes, a bad factors object is caught here and resets prefetchFactors to a
            // fresh default, so the load goes on.
            if (myDomainConfig != null && myDomainConfig.getJSONObject(INTELLIGENT_PREFETCH_FACTORS) != null) {
                val intelligentPrefetchFactors = myDomainConfig.getJSONObject(INTELLIGENT_PREFETCH_FACTORS)
                try {
                    prefetchFactors = SponsoredMomentsComponents.instance.json.decodeFromString<IntelligentPrefetchFactors>(
                        @Suppress("UNCHECKED_CAST")
                        (IntelligentPrefetchFactors.Companion.serializer() as kotlinx.serialization.KSerializer<IntelligentPrefetchFactors>),
                        intelligentPrefetchFactors.toString()
                    )
                } catch (e: Exception) {
                    Log.i(TAG, "Unable to parse Intelligent Prefetch factors on yconfig, using defaults: ${e.message}")
                    prefetchFactors = IntelligentPrefetchFactors()
                }
            } else {
                Log.i(TAG, "Missing or unable to get Intelligent Prefetch factors on yconfig, using defaults")
            }

            /* Parse Unified Signals Service Configs from yconfig */
            if(myDomainConfig != null) {
               // Backoff values are read as doubles in array order, e.g. [10, 20] replaces the
               // four default entries with two; when getJSONArray returns null the current list is
               // kept.
               unifiedSignalsEnabled =
                    myDomainConfig.getBoolean(UNIFIED_SIGNALS_SERVICE_ENABLED, false)
                val backoffArray =
                    myDomainConfig.getJSONArray(UNIFIED_SIGNALS_RETRY_BACKOFF)
                if (backoffArray != null) {
                    val backoffList = ArrayList<Double>()
                    for (i in 0 until backoffArray.length()) {
                        backoffList.add(backoffArray.getDouble(i))
                    }
                    unifiedSignalsRetryBackoff = backoffList
                }
            } else {
                Log.i(TAG, "Missing or unable to get Unified Signals Service configs on yconfig")
            }


            val componentsInstance = SponsoredMomentsComponents.instance

            // Reached only when every step above finished without throwing; each of the four
            // configs may be null, for instance when its block was absent from this and earlier
            // loads.
            componentsInstance.axidProxy.y(
                androidx.work.impl.model.n(
                    liveIntentConfig,
                    selmeMexConfig,
                    connectIdConfig,
                    axidConfig
                )
            )
            componentsInstance.gamUtils.enableExternalDataProviderForGAM(
                    liveIntentConfig,
                    selmeMexConfig,
                    connectIdConfig,
                    axidConfig)
        } catch (e: Exception) {
            // Both branches only log; fields already assigned in this load stay assigned.
            when (e) {
                is SerializationException -> Log.e(TAG, "Ad Meta Json object invalid " + e.message)
                else -> Log.e(TAG, "Failed to get YSMAdConfig values " + e.message)
            }
        }
    }

    /**
     * True only when yconfig is set, the call with the SDK domain name and enable_analytics_v2
     * returns true, and the privacy profile for appContext is exactly "1"; a null appContext gives
     * a null profile and so false.
     */
    fun isAnalyticsV2Enabled(): Boolean {
            val analyticsConfig = SponsoredMomentsComponents.instance
            return if (yconfig != null && com.google.android.gms.internal.pal.a.y(yconfig!!, "com.yahoo.android.smsdk", "enable_analytics_v2", false)) {
                val privacyProfile =
                    appContext?.let { analyticsConfig.privacyManager.getPrivacyProfile(it) }
                val targetingEnabled =
                    "1" == privacyProfile
                targetingEnabled
            } else {
                false
            }
        }

    /**
     * Reads an app-level switch; any exception, including one from a null yconfig, is logged and
     * the result stays false.
     */
    fun getFeatureFlag(featureFlag: String): Boolean {
        // default to not enabled if there is any error occurs in retrieving the value
        var featureEnabled = false
        try {
            featureEnabled = yconfig!!.appConfig.getBoolean(featureFlag, false)
            Log.d(TAG, "yconfig feature value - $featureFlag: $featureEnabled")
        } catch (e: Exception) {
            Log.e(TAG, "Error reading yconfig feature value - $featureFlag : $e")
        }
        return featureEnabled
    }

    /**
     * With a listener set it reports the fields loadConfig just read; without one it reads the two
     * switches again through getFeatureFlag. Only these two are checked and joined with commas,
     * e.g. both on logs "sponsored_moments_use_yconfig,sponsored_moments_flash_sale_enabled".
     */
    private fun logEnabledSettings() {
        val enabledSettings: MutableMap<String, Boolean> = HashMap()
        val enabledSettingsList: MutableList<String> = ArrayList()

        val sampleEnabled = if (listener != null) useYconfig else getFeatureFlag("sponsored_moments_use_yconfig")
        if (sampleEnabled) {
            enabledSettingsList.add("sponsored_moments_use_yconfig")
        }
        val flashSaleEnabled = if (listener != null) AdConfigLoader.flashSaleEnabled else getFeatureFlag("sponsored_moments_flash_sale_enabled")
        if (flashSaleEnabled) {
            enabledSettingsList.add("sponsored_moments_flash_sale_enabled")
        }

        var enabledSettingsString: String? = null
        if (enabledSettingsList.size > 0) {
            val buf = StringBuilder()
            val iter = enabledSettingsList.listIterator()
            while (iter.hasNext()) {
                buf.append(iter.next())
                if (iter.hasNext()) {
                    buf.append(",")
                }
            }
            enabledSettingsString = buf.toString()
        }

        Log.i(
            TAG,
            "YConfig SM Settings enabled: " + if (enabledSettingsString != null && enabledSettingsString.length > 0) enabledSettingsString else "no settings enabled"
        )
    }

    companion object {
        @JvmField
        var flashSaleEnabled = false
        @JvmField
        var largeCardAdEnabled = false
        /**
         * An empty anonymous ArrayList subclass; prebidSizes holds it until a load parses the
         * remote list or falls back to it.
         */
        @JvmField
        val defaultPrebidSizes: ArrayList<AdSize> = object : ArrayList<AdSize>() {}
        @JvmField
        val defaultCustomMultiSizes: ArrayList<AdSize> = object : ArrayList<AdSize>() {}
        /**
         * Used whenever the remote origin list is missing, unreadable or empty.
         */
        @JvmField
        val defaultCreativeOrigins =
            ArrayList(
                Arrays.asList(
                    "assets.example",
                    "images.example",
                    "creatives.example"
                )
            )
        /**
         * Holds only "US"; the copy into an ArrayList is what callers get, and that copy is
         * mutable.
         */
        @JvmField
        val countryAllowList =
            ArrayList(
                Collections.unmodifiableList(mutableListOf<String>().apply {
                    addAll(arrayOf("US"))
                })
            )
        const val  UNIFIED_SIGNALS_SERVICE_ENABLED = "enable_unified_signals_service"
        const val  UNIFIED_SIGNALS_RETRY_BACKOFF = "unified_signals_service_retry_backoff"
        /* Prefetch configs */
        private const val INTELLIGENT_PREFETCH_FACTORS = "intelligent_prefetch_factors"

        // Default retry backoff for the unified signals service
        @JvmField
        val defaultRetryBackoff   =
            ArrayList(
                Arrays.asList(
                30.0,
                60.0,
                120.0,
                300.0
                )
            )

        /**
         * Replaced as a whole by each load that has a domain config, never edited in place by this
         * class.
         */
        @JvmField
        var prebidSizes: ArrayList<AdSize> =
            defaultPrebidSizes

        @JvmField
        var customMultiSizes:  ArrayList<AdSize> =
            defaultCustomMultiSizes

        @JvmField
        var creativeOrigins: ArrayList<String> =
            defaultCreativeOrigins

        /**
         * Requires the ad manager's config to be set, since the getter dereferences it with !!
         * before returning the fixed domain name.
         */
        @JvmStatic
        val sdkDomain: String
            get() {
                SMAdManager.getInstance().config!!
                return "com.yahoo.android.smsdk"
            }

        private const val TAG = "k"

        /** The space ids of the ads: the one the app's config names (none when it names none). */
        @JvmStatic
        fun getSpaceIds(): ArrayList<String> {
            val ids = ArrayList<String>()
            val spaceId = SMAdManager.getInstance().getSpaceId()
            if (spaceId.isNotEmpty()) ids.add(spaceId)
            return ids
        }

        /**
         * The space ids with the custom one: [getSpaceIds] and the space id that the app passes in
         * its custom params, when it passes another.
         */
        @JvmStatic
        fun getSpaceIdsWithCustom(): ArrayList<String> {
            // E.g. config id "a" and custom "b" give [a, b]; a custom "a" gives [a] because
            // duplicates are skipped; an empty config id with custom "b" gives [b].
            val ids = getSpaceIds()
            val custom = SMAdManager.getInstance().customParams
                ?.get(com.quatador.mobile.ads.sponsoredmoments.utils.CustomTargetingKeys.SPACE_ID.targetingKey)
                ?.toString()
            if (!custom.isNullOrEmpty() && custom !in ids) ids.add(custom)
            return ids
        }

        /* yConfig constants */
        private const val LIVE_INTENT_FEATURE_CONFIG = "live_intent_feature_config"
        private const val LIVE_RAMP_FEATURE_CONFIG = "live_ramp_feature_config"
        private const val CONNECT_ID_FEATURE_CONFIG = "connect_id_feature_config"
        private const val AXID_FEATURE_CONFIG = "axid_feature_config"
    }
}
