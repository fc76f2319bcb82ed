// Stand-in for expo-navigation-bar's module (npm-only, see README): its
// current activity ([a]), whose theme LazyFactoryFunction kind 21 reads.
package expo.modules.navigationbar

import android.app.Activity
import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class NavigationBarModule : Module() {
    override fun definition() = ModuleDefinition { Name("ExpoNavigationBar") }

    fun a(): Activity = appContext.currentActivity ?: throw Exceptions.MissingActivity()
}
