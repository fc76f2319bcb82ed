/*
 * Exposes an Expo native module named ExpoSMSDK that lets JavaScript initialize a sponsored-ad
 * manager, fetch ad data, query readiness and config, release ads and render an ad view. Most
 * functions read the bridge from SponsoredBridgeRegistry.instance on each call. When no bridge is
 * registered, initialize and getAds reject with NOT_CONFIGURED, while the query functions resolve
 * fallbacks of false, an empty string or null. initializeSdk builds a manager config from the
 * bridge's ad-unit configs and sets up the SMAdManager singleton, and does nothing more once the
 * manager reports it is configured.
 */
package expo.modules.smsdk

import android.text.TextUtils
import android.util.Log

import com.quatador.mobile.ads.sponsoredmoments.config.AdUnitConfig
import com.quatador.mobile.ads.sponsoredmoments.config.ManagerConfigBuilder
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig.SMAdUnitFormat
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager

import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.smsdk.bridge.SponsoredBridgeRegistry

import java.util.HashMap

/**
 * Holds no fields of its own, so every call sees the registry and manager singletons as they are
 * at that moment.
 */
internal class SMAdModule : Module() {
    override fun definition() =
        ModuleDefinition {
            Name("ExpoSMSDK")
            // Settles only through initializeSdk: it resolves null on success, or rejects with
            // NOT_CONFIGURED or INIT_FAILED.
            AsyncFunction("initialize") { promise: Promise ->
                initializeSdk(this@SMAdModule, promise)
            }
            // Runs synchronously and is true only if a bridge was registered before this call.
            Function<Any>("isAdBridgeConfigured") {
                SponsoredBridgeRegistry.instance != null
            }
            // customParams may be null and is handed to the bridge unchanged. After a bridge is
            // found, the promise settles only when fetchMap invokes its callback.
            AsyncFunction("getAds") { adUnitPath: String, customParams: Map<String, Any?>?, promise: Promise ->
                val bridge = SponsoredBridgeRegistry.instance
                if (bridge == null) {
                    promise.reject(
                        "NOT_CONFIGURED",
                        "SMAd bridge not registered. Call SMAdBridgeRegistry.registerSMAdBridge " +
                            "before loadReactNative",
                        null,
                    )
                    // Leaves only this lambda, so fetchMap is never reached after the rejection.
                    return@AsyncFunction
                }
                bridge.fetchMap(adUnitPath, this@SMAdModule, customParams) { map ->
                    promise.resolve(map)
                }
            }
            // Resolves false both when no bridge exists and when the bridge reports it is not
            // ready.
            AsyncFunction("isSMAdManagerReady") { promise: Promise ->
                promise.resolve(SponsoredBridgeRegistry.instance?.isSmAdManagerReady() ?: false)
            }
            // Resolves an empty string when no bridge is registered.
            AsyncFunction("getSMAdManagerExpoConfig") { promise: Promise ->
                promise.resolve(SponsoredBridgeRegistry.instance?.getSmAdManagerExpoConfig() ?: "")
            }
            // Resolves null when no bridge is registered. Otherwise index is passed through as is.
            AsyncFunction("getCurrentAxidGam") { index: Int, promise: Promise ->
                promise.resolve(SponsoredBridgeRegistry.instance?.getCurrentAxidGam(index))
            }
            // Needs no registered bridge and resolves null right after reloadConfigs returns,
            // without using adUnitPath.
            AsyncFunction("refreshAd") { adUnitPath: String, promise: Promise ->
                SMAdManager.getInstance().reloadConfigs()
                promise.resolve(null)
            }
            // Runs synchronously and wraps adId in a one-element array for the action.
            Function("releaseAd") { adId: String ->
                SdkBridgeAction(2).invoke(arrayOf(adId))
            }
            View(SMAdView::class) {
                Events("onAdLoaded", "onAdFailed", "onAdClicked", "onAdImpression", "onAdClosed")
                // A null map is forwarded as is, leaving its handling to the view.
                Prop("requestConfig") { view: SMAdView, requestConfig: Map<String, Any?>? ->
                    view.setRequestConfig(requestConfig)
                }
            }
        }

    companion object {
        private fun initializeSdk(
            module: SMAdModule,
            promise: Promise,
        ) {
            // The return inside run exits initializeSdk itself, because run is inline.
            val bridge =
                SponsoredBridgeRegistry.instance ?: run {
                    promise.reject(
                        "NOT_CONFIGURED",
                        "SMAd bridge not registered. Call SMAdBridgeRegistry.registerSMAdBridge before loadReactNative",
                        null,
                    )
                    return
                }
            // Every exit below settles the promise through this function. A failure whose
            // exception has no message rejects with a null message.
            val completion: (Result<Unit>) -> Unit = { result ->
                result.fold(
                    onSuccess = { promise.resolve(null) },
                    onFailure = { promise.reject("INIT_FAILED", it.message, it) },
                )
            }
            val config = bridge.config
            val adUnitConfigs = config.adUnitConfigs
            // Nothing to do when the manager was already set up
            if (SMAdManager.getInstance().isConfigured()) {
                // This check runs before the configs are examined, so an already configured
                // manager resolves success even when adUnitConfigs is empty.
                completion(Result.success(Unit))
                return
            }
            try {
                // The first key in the map's iteration order becomes the unit that the builder is
                // constructed with.
                val firstAdUnit = adUnitConfigs.keys.firstOrNull()
                if (firstAdUnit == null) {
                    completion(
                        Result.failure(
                            IllegalStateException(
                                "No adUnitConfigs provided and no valid adUnitPath found in appProvidedUnifiedPlacementConfig (expected adUnits[].type + (gam|taboola).adUnitPath)",
                            ),
                        ),
                    )
                    return
                }

                val builder = ManagerConfigBuilder(firstAdUnit)

                builder.guidRestrictionEnabled = true

                builder.extendedModeEnabled = true

                builder.accountKey = "YOUR_ACCOUNT_ID"
                builder.accountName = "news"
                builder.accountPublisher = ""

                val unitConfigs = HashMap<String, AdUnitConfig>()
                val pendingUnitConfigs = HashMap<String, AdUnitConfig>()
                // Each entry yields one AdUnitConfig with a template stored under the chosen
                // format, and it is kept under the same key.
                for ((key, value) in adUnitConfigs) {
                    val unitConfig =
                        AdUnitConfig(com.datadog.android.log.internal.logger.b.D(null), null, null)
                    val format =
                        if (!TextUtils.isEmpty(null)) {
                            val formatName = "".trim().toString()
                            SMAdUnitFormat.values().firstOrNull { it.name == formatName }
                                ?: throw IllegalArgumentException("Expected an ADUNIT_FORMAT_DISPLAY_CARD.")
                        } else {
                            SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD
                        }
                    val template = com.datadog.android.log.internal.logger.b.C(null)
                    unitConfig.templatesByFormat[format] = template
                    // Each size pair is added as two Ints in pair order, so a pair (300, 250)
                    // becomes addSize(300, 250).
                    for (pair in value.adSizes) {
                        unitConfig.addSize(pair.first.toInt(), pair.second.toInt())
                    }

                    unitConfigs[key] = unitConfig
                }

                val adUnitCounts = HashMap<String, Int>()
                // Every unit gets a count of 1. An empty key throws an IllegalArgumentException
                // with no message, which the catch turns into INIT_FAILED.
                for (adUnit in unitConfigs.keys) {
                    val adUnitSettings = config.adUnitConfigMap()[adUnit]
                    if (TextUtils.isEmpty(adUnit)) {
                        throw IllegalArgumentException()
                    }
                    adUnitCounts[adUnit] = 1
                }

                builder.adUnitCounts = adUnitCounts
                builder.adUnitConfigs = unitConfigs
                val managerConfig = builder.build()

                // The manager is set up with the bridge's application context and the built
                // config.
                SMAdManager
                    .getInstance()
                    .setupWithConfig2(
                        bridge.appContext,
                        managerConfig,
                    )

                for ((key, value) in pendingUnitConfigs) {
                    val adUnitSettings = config.adUnitConfigMap()[key]

                    SMAdManager
                        .getInstance()
                        .registerAdUnit(
                            key,
                            value,
                            1,
                        )
                }
                // Success is reported only after setup has returned without throwing.
                completion(Result.success(Unit))
            } catch (e: Exception) {
                // Any exception from building or setup is logged and then rejected through
                // completion as INIT_FAILED.
                Log.e("SMAdBridgeImpl", "Failed to initialize SMAdManager: " + e.message)
                completion(Result.failure(e))
            }
        }
    }
}
