// Stand-in for expo-modules-core's bridge module (npm-only, see README): the React native module
// whose module registry LazyFactoryFunction kind 14 makes on first use ([a]).
package expo.modules.kotlin

import com.facebook.react.bridge.ReactApplicationContext

class ExpoBridgeModule(@JvmField val reactContext: ReactApplicationContext) {
    companion object {
        /** A new app context for the bridge's React context; its registry holds the Expo modules. */
        @JvmStatic
        fun a(module: ExpoBridgeModule): ModuleRegistry = AppContext(module.reactContext).registry
    }
}
