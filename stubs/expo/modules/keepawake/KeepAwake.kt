// Stand-ins for expo-keep-awake (npm-only, see README) under their shrunk names: the module ([e])
// and the keep-awake manager ([a]) that LazyFactoryFunction kind 13 makes for the module's app context.
package expo.modules.keepawake

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class e : Module() {
    override fun definition() = ModuleDefinition { Name("ExpoKeepAwake") }
}

class a(@JvmField val appContext: AppContext)
