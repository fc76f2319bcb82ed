// Replacement for Expo's ModulesProvider: the generated list of the app's module classes.
package expo.modules.kotlin

import expo.modules.kotlin.modules.Module

interface ModulesProvider {
    fun getModulesMap(): Map<Class<out Module>, String?>
}
