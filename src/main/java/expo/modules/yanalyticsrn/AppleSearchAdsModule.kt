/*
 * Registers YAAttribution with the same function names as iOS so shared JavaScript can call them:
 * a null token, false, and a call that does nothing.
 */
package expo.modules.yanalyticsrn

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

/**
 * No-op on Android — Apple Search Ads is iOS-only.
 */
class AppleSearchAdsModule : Module() {
    override fun definition() = ModuleDefinition {
        Name("YAAttribution")

        AsyncFunction("getAppleSearchAdsToken") {
            null as String?
        }

        AsyncFunction("hasLoggedAsaToken") {
            false
        }

        AsyncFunction("markAsaTokenLogged") { }
    }
}
