/*
 * Holds the remote configuration JSON and answers feature checks against it. Separately, it copies
 * endpoint values from a given config object into ShadowfaxCache. onConfigurationChanged replaces
 * the stored object. The getter, the setter and the notification-received check all lock this
 * object's monitor, so each sees one stored reference.
 */
package com.quatador.mobile.shadowfax

import android.content.Context

import org.json.JSONObject

object ShadowfaxRemoteConfigManager {

    private const val KEY_CONFIG_VERSION = "version"
    private const val KEY_FEATURE_SHFX_NOTIFICATION_RECEIVED_ENABLE = "shfx_notification_received_enable"
    private const val KEY_PROD = "prod"
    private const val KEY_RIVENDELL_ENDPOINT = "shfx_rivendell_endpoint"
    private const val KEY_STAGING = "staging"

    private var shadowfaxStoredConfig: JSONObject? = null

    enum class Feature {
        SHFX_NOTIFICATION_RECEIVED_LOGGING_ENABLE,
        UNDEFINED
    }

    @Synchronized
    internal fun getShadowfaxStoredConfig(): JSONObject? {
        return shadowfaxStoredConfig
    }

    /**
     * UNDEFINED always reports false; the one real feature is decided per app from the stored
     * config.
     */
    internal fun isFeatureEnabled(context: Context, feature: Feature): Boolean {
        return when (feature) {

            Feature.SHFX_NOTIFICATION_RECEIVED_LOGGING_ENABLE -> isShfxNotificationReceivedEnabledForCurrentApp(context)

            Feature.UNDEFINED -> false
        }
    }

    fun onConfigurationChanged(jsonObject: JSONObject?) {
        synchronized(this) {
            shadowfaxStoredConfig = jsonObject
        }
    }

    private fun isShfxNotificationReceivedEnabledForCurrentApp(context: Context): Boolean {
        synchronized(this) {
            // A missing config, or no array under the key, means disabled. Otherwise the app's
            // package name must equal one entry, ignoring case; for example, an entry
            // com.Example.App enables com.example.app.
            val currentShadowfaxStoredConfig = shadowfaxStoredConfig ?: return false
            val packages = currentShadowfaxStoredConfig.optJSONArray(KEY_FEATURE_SHFX_NOTIFICATION_RECEIVED_ENABLE)
                ?: return false
            val packageName = context.packageName
            for (j in 0 until packages.length()) {
                if (packageName.equals(packages.optString(j), true)) {
                    return true
                }
            }
            return false
        }
    }

    @JvmStatic
    @Synchronized
    fun updateRivendellEndpoint(jsonObject: JSONObject, context: Context) {
        // Only a config whose version is the string "1" is read. Both prod and staging values are
        // then written to the cache from that object alone, without touching the stored config.
        if (jsonObject.optString(KEY_CONFIG_VERSION) == "1") {
            val rivendellEndpoints =
                jsonObject.optJSONObject(KEY_RIVENDELL_ENDPOINT)
            if (rivendellEndpoints != null) {
                ShadowfaxCache.updatRivendellEndpoint(
                    context, "sdfx_endpoint_prod",
                    rivendellEndpoints.optString(KEY_PROD)
                )
                ShadowfaxCache.updatRivendellEndpoint(
                    context, "sdfx_endpoint_staging",
                    rivendellEndpoints.optString(KEY_STAGING)
                )
            }
        }
    }

}
