/*
 * Wraps a map from string keys to AdUnitSettings as an ad manager configuration in which only that
 * map varies. Equality compares the maps, and hashCode and toString fold in or print a fixed set
 * of the other settings.
 */
package expo.modules.smsdk.config

class UnifiedPlacementConfig(
    val adUnitConfigs: Map<String, AdUnitSettings>
) {
    /**
     * Returns the same map reference the object was built with.
     */
    fun adUnitConfigMap(): Map<String, AdUnitSettings> = adUnitConfigs

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is UnifiedPlacementConfig && adUnitConfigs == other.adUnitConfigs
    }

    /**
     * Equal maps always give equal hashes, because the map hash is the only input that varies.
     * Every other step is fixed Int arithmetic, which may overflow and wrap.
     */
    override fun hashCode(): Int {
        // The hash codes of the fixed settings are folded into the constants.
        var result = (adUnitConfigs.hashCode() - 1578595900) * 961
        result = (result + false.hashCode()) * 31
        result = (result + true.hashCode()) * -844471871
        result = (result + true.hashCode()) * 31
        return true.hashCode() + result
    }

    override fun toString(): String {
        return "SMAdManagerExpoConfig(appSpaceId=YOUR_APP_SPACE_ID, site=news, adUnitConfigs=" + adUnitConfigs +
            ", humanSecurityScriptUrl=, enableDebugLogging=false, enablePrebid=true, bundleId=null, userRegion=null, enableLiveIntent=null, enableSelmeMex=null, enableSharedId=null, enableConnectId=null, appVersion=null, enableRemoteConfig=null, appProvidedUnifiedPlacementConfig=null, prebidTimeout=null, prebidAutoRefreshInterval=null, customInstrumentation=null, configProviderStrategy=null, taboolaApiKey=null, taboolaPublisherName=null, taboolaApiNetworkPath=null, taboolaPageUrl=null, enableGAMAds=true, isSMAdsEnabled=true)"
    }
}
