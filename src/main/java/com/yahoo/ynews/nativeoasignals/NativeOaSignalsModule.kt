package com.yahoo.ynews.nativeoasignals

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

/**
 * Expo module exposing OA signals SDK initialization and event logging to JavaScript.
 */
class NativeOaSignalsModule : Module() {
  override fun definition() =
    ModuleDefinition {
      Name("NativeOaSignals")

      // Initializes the SDK once per process.
      Function("initialize") { partnerId: Int, guid: String, apiKey: String ->
        if (!initialized) {
          // Passes guid twice, as both the third and fifth arguments.
          YahooSDKManager.initialize(
            appContext.reactContext!!,
            partnerId,
            guid,
            apiKey,
            guid
          )
          // Set only after initialize returns, so a throwing initialize leaves the flag false and
          // a later call retries.
          initialized = true
        }
        initialized
      }

      // Accepts the event arguments and returns without doing anything with them.
      Function("logEvent") { _: String, _: Map<String, Any?>, _: String, _: String -> }
    }

  companion object {
    /** Set once the SDK has been initialized in this process. */
    @Volatile
    var initialized: Boolean = false
  }
}
