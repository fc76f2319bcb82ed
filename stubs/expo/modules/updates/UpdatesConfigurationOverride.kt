// Stand-in for expo-updates' configuration override (npm-only library):
// the update URL and request headers stored by the app to replace the configured ones.
package expo.modules.updates

import android.net.Uri

data class UpdatesConfigurationOverride(val updateUrl: Uri?, val requestHeaders: Map<String, String>?)
