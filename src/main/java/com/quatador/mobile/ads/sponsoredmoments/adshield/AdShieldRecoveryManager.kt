/*
 * Holds the shared AdShield state as AtomicBooleans and turns it into SDK calls. Detection
 * handling writes the blocked flags. enableRecovery checks a remote config switch, then passes a
 * RecoveryConfig to configureRecovery, which turns each network on only if it is both blocked and
 * enabled in SMAdManager. disableRecovery clears recoveryEnabled at once and calls the SDK
 * asynchronously on a lazily created scope.
 */
package com.quatador.mobile.ads.sponsoredmoments.adshield

import android.util.Log
import com.adshield.sdk.AdShield
import com.adshield.sdk.RecoveryConfig
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineExceptionHandler
import java.util.concurrent.atomic.AtomicBoolean

internal object AdShieldRecoveryManager {
    val sdkInitialized: AtomicBoolean = AtomicBoolean(false)
    val recoveryEnabled: AtomicBoolean = AtomicBoolean(false)
    val admobBlocked: AtomicBoolean = AtomicBoolean(false)
    val taboolaBlocked: AtomicBoolean = AtomicBoolean(false)
    val anyBlocked: AtomicBoolean = AtomicBoolean(false)
    /** Failures of the AdShield calls are logged, never thrown. */
    val dispatcher = CoroutineExceptionHandler { _, err -> Log.e("AdShieldUtils", "AdShield call failed", err) }
    /**
     * Built on first use, so the scope provider runs only when disableRecovery first launches.
     */
    private val scope: CoroutineScope by lazy { AdShieldCoroutineScopeProvider().invoke() as CoroutineScope }

    fun disableRecovery() {
        // Cleared synchronously before the launch, so handleDetectionResult sees false even before
        // the SDK call runs.
        recoveryEnabled.set(false)
        scope.launch {
            try {
                AdShield.disableRecovery()
            } catch (err: NoClassDefFoundError) {
                Log.w("AdShieldUtils", "AdShield SDK not on classpath, please add ad shield as an implementation dependency to enable recovery")
            } catch (err: Exception) {
                Log.e("AdShieldUtils", "Disable ad shield recovery failed", err)
            }
        }
    }

    fun enableRecovery() {
        val singleton = SponsoredMomentsComponents.instance
        // Remote switch for AdShield recovery, off unless configured
        val featureEnabled = com.google.android.gms.internal.pal.a.y(
            singleton.adConfig.yconfig,
            "com.yahoo.android.smsdk",
            "adshield_recovery_enabled",
            false
        )
        // With the switch off, recovery is actively turned off in the SDK and recoveryEnabled
        // cleared, not just skipped.
        if (!featureEnabled) {
            Log.w("AdShieldUtils", "AdShield recovery disabled remotely, disabling recovery instead")
            disableRecovery()
            return
        }

        try {
            val adManager = singleton.adManager
            // Runs on the calling thread, unlike disableRecovery; the lambda's receiver is the
            // RecoveryConfig handed to configureRecovery.
            AdShield.enableRecovery { configureRecovery(adManager, this) }
        } catch (err: NoClassDefFoundError) {
            Log.w("AdShieldUtils", "AdShield SDK not on classpath, please add ad shield as an implementation dependency to enable recovery")
        } catch (err: Exception) {
            Log.e("AdShieldUtils", "Enable ad shield recovery exception with ${err.message}", err)
        }
    }

    private fun configureRecovery(adManager: SMAdManager, config: RecoveryConfig) {
        // E.g. admobBlocked true but isConfigEnabled() false turns AdMob recovery off; both must
        // hold.
        config.setAdmob(admobBlocked.get() && adManager.isConfigEnabled())
        config.setTaboola(taboolaBlocked.get() && adManager.isTaboolaEnabled)
    }
}
