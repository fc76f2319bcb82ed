/*
 * Starts OMSDK only when the feature flag allows it and neither GDPR nor a CCPA sell opt-out
 * forbids it, returning false at the first check that blocks. Otherwise initialize forces the
 * OMSDK class to load, activates OMSDK with the application context, and then stores the parsed
 * whitelist on the shared FeatureManager. A class-loading failure is reported with code "37" and
 * also returns false.
 */
package com.dratemex.mobile.client.android.unifiedplayer

import android.content.Context
import com.google.android.gms.ads.internal.overlay.b
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.om.OMSDK
import com.dratemex.mobile.client.android.om.WhiteList
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerManager
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager

internal class OMSDKInitializer(private val featureManager: FeatureManager, private val context: Context, private val siteId: String,    private val logWarning: b
) {
    fun initialize(): Boolean {
        SponsoredMomentsLogger.debug("OMSDKInitializer", "Initializing OMSDK")
        if (!featureManager.isOMEnabled()) {
            SponsoredMomentsLogger.warn("OMSDKInitializer", "featureManager.isOMEnabled == false. Skipping OMSDK initialization")
            return false
        }
        if (featureManager.isGDPR) {
            SponsoredMomentsLogger.warn("OMSDKInitializer", "As per GDPR we are not allowed to share data with third party OMSDK")
            return false
        }
        if (featureManager.isCCPAEnabled() && featureManager.isSellOptedOut) {
            SponsoredMomentsLogger.warn("OMSDKInitializer", "As per US Privacy we are not allowed to share data with thirdparty OMSDK")
            return false
        }

        val start = System.currentTimeMillis()
        try {
            // Loading the class first makes a missing OMSDK binary fail here, as a caught
            // ClassNotFoundException, before any OMSDK call is made.
            Class.forName("com.dratemex.mobile.client.android.om.OMSDK")
            OMSDK.createAndActivateOMSDK(context.applicationContext)
            // Reached only after activation returns normally, so a throw from activation leaves
            // parsedWhitelist unchanged.
            applyWhitelist()
            return true
        } catch (e: ClassNotFoundException) {
            reportLoadError("ClassNotFoundException", e)
            return false
        } catch (e: NoClassDefFoundError) {
            reportLoadError("NoClassDefFoundError", e)
            return false
        } finally {
            // Runs on every exit from the try, including uncaught throwables, so the timing is
            // logged whether or not OMSDK started.
            SponsoredMomentsLogger.debug("OMSDKInitializer", "init OMSDK time ms =${System.currentTimeMillis() - start}")
        }
    }

    fun applyWhitelist() {
        SponsoredMomentsLogger.debug("OMSDKInitializer", "setting up OMSDKWhitelist: ")
        featureManager.parsedWhitelist = parseWhitelist(featureManager.getOmSdkWhitelist())
    }

    /**
     * Requires logWarning.b_4 to hold a UnifiedPlayerManager; otherwise the cast throws before the
     * error is logged.
     */
    fun reportLoadError(type: String, e: Throwable) {
        (logWarning.b_4 as UnifiedPlayerManager).logWarningToSnoopy(siteId, "$e Unable to load OMSDK - $type", "37")
        SponsoredMomentsLogger.error("OMSDKInitializer", "OMSDK binary missing", e)
    }

    companion object {
        /**
         * The list comes straight from the parsed WhiteList object; text that holds no whitelist
         * object gives an empty list.
         */
        fun parseWhitelist(str: String?): List<String> {
            return try {
                com.google.gson.Gson().fromJson(str, WhiteList::class.java)?.omsdkWhitelist ?: emptyList()
            } catch (e: com.google.gson.JsonParseException) {
                emptyList()
            }
        }
    }
}
