// Stand-in for expo-location's module (npm-only, see README): LazyFactoryFunction kind 20 looks up
// the task manager through its app context.
package expo.modules.location

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class LocationModule : Module() {
    override fun definition() = ModuleDefinition { Name("ExpoLocation") }
}
