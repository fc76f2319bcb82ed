/*
 * Provides YAGeo.getUserAgent, which returns the system WebView's default user-agent string,
 * computed on the first call and cached.
 */
package expo.modules.yanalyticsrn

import android.webkit.WebSettings
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class GeoModule : Module() {
  /**
   * If the React context is missing on first access, null is cached and returned for the module's
   * lifetime.
   */
  private val userAgentLazy = lazy {
    appContext.reactContext?.applicationContext?.let { context ->
      WebSettings.getDefaultUserAgent(context)
    }
  }

  override fun definition() = ModuleDefinition {
    Name("YAGeo")

    AsyncFunction("getUserAgent") { userAgentLazy.value }
  }
}
