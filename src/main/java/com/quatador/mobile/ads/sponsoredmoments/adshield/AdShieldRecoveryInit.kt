/*
 * Starts the AdShield ad-block recovery SDK and turns its detection results into the shared flags
 * of AdShieldRecoveryManager. initAdShieldRecovery sets recoveryEnabled and sdkInitialized on
 * success and clears both on any failure. handleDetectionResult then records which networks are
 * blocked and enables or disables recovery.
 */
package com.quatador.mobile.ads.sponsoredmoments.adshield

import android.content.Context
import android.util.Log
import com.adshield.sdk.AdShield
import com.adshield.sdk.AdShieldInitConfig

internal fun initAdShieldRecovery(context: Context) {
    // NoClassDefFoundError is an Error, not an Exception, so it needs its own catch when the SDK
    // is missing at runtime.
    try {
        AdShieldRecoveryManager.recoveryEnabled.set(true)
        val appContext = context.applicationContext
        AdShield.init(appContext, AdShieldConfigAdapter())
        AdShieldRecoveryManager.sdkInitialized.set(true)
    } catch (err: NoClassDefFoundError) {
        AdShieldRecoveryManager.sdkInitialized.set(false)
        AdShieldRecoveryManager.recoveryEnabled.set(false)
        Log.w("AdShieldUtils", "AdShield SDK not on classpath, please add ad shield as an implementation dependency to enable recovery")
    } catch (err: Exception) {
        AdShieldRecoveryManager.sdkInitialized.set(false)
        AdShieldRecoveryManager.recoveryEnabled.set(false)
        Log.e("AdShieldUtils", "AdShield init failed", err)
    }
}

internal fun registerDetectionCallback(config: AdShieldInitConfig) {
    config.onAdblockDetectionResult(AdShieldResultAdapter())
}

internal fun handleDetectionResult(result: AdShield.AdblockDetectionResult) {
    // E.g. a result blocking any and AdMob but not Taboola gives admobBlocked true and
    // taboolaBlocked false.
    AdShieldRecoveryManager.anyBlocked.set(result.isBlockingAny)
    if (AdShieldRecoveryManager.anyBlocked.get()) {
        AdShieldRecoveryManager.admobBlocked.set(result.isBlockingAdMob)
        AdShieldRecoveryManager.taboolaBlocked.set(result.isBlockingTaboola)
        if (AdShieldRecoveryManager.recoveryEnabled.get()) {
            AdShieldRecoveryManager.enableRecovery()
        }
    } else {
        AdShieldRecoveryManager.admobBlocked.set(false)
        AdShieldRecoveryManager.taboolaBlocked.set(false)
        // disableRecovery also clears recoveryEnabled, so later blocking results skip
        // enableRecovery until initAdShieldRecovery runs again.
        AdShieldRecoveryManager.disableRecovery()
    }
}
