package expo.modules.smsdk

import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import expo.modules.kotlin.Promise
import expo.modules.smsdk.bridge.SponsoredBridgeRegistry

// Function bodies used by the SDK bridge module, selected by mode.
class SdkBridgeAction(val mode: Int) : (Any?) -> Any? {
    /**
     * The mode picks the body. Every mode expects p1 to be the argument array and takes only its
     * first element.
     */
    override fun invoke(p1: Any?): Any? = when (mode) {
        // [0] resolves the promise with the SDK manager's state
        0 -> { val (arg) = p1 as Array<*>; (arg as Promise).resolve(SMAdManager.getInstance().isConfigured); Unit }
        // [1] resolves the bridge config, or rejects when the bridge is not configured
        1 -> {
            val (arg) = p1 as Array<*>
            val bridge = SponsoredBridgeRegistry.instance
            if (bridge != null) (arg as Promise).resolve(bridge.getSmAdManagerExpoConfig())
            else (arg as Promise).reject("NOT_CONFIGURED", "SDK bridge not configured", null)
            Unit
        }
        // [2] removes the placement and every placement that shares its ad ref
        2 -> {
            val (arg) = p1 as Array<*>
            val adUnitId = arg as String
            // With no bridge registered, this returns null instead of Unit and removes nothing.
            val bridge = SponsoredBridgeRegistry.instance ?: return null
            // An empty id skips removal entirely.
            if (!adUnitId.isEmpty()) {
                bridge.removePlacement(adUnitId)
                // Both maps are scanned. The matches are copied into a new list by filter before
                // any removal, so removing entries does not disturb the iteration.
                val entries = bridge.placementConfigs.entries + bridge.placements.entries
                val matches = entries.filter { it.value.uniqueId == adUnitId }
                for (e in matches) bridge.removePlacement(e.key)
            }
            Unit
        }
        // [3] whether the bridge is configured
        else -> {
            val (_) = p1 as Array<*>
            // This mode returns a Boolean, not Unit.
            SponsoredBridgeRegistry.instance != null
        }
    }
}
