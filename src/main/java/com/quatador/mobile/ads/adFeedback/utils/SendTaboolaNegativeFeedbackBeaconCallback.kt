/*
 * Logs at info level when a negative-feedback beacon for the native ad went out, and at error
 * level when it did not. Its type matches the callback that fireBeaconUrl expects.
 */
package com.quatador.mobile.ads.adFeedback.utils

import android.util.Log

/**
 * Beacon URL callback for Taboola native ad negative feedback.
 */
object SendTaboolaNegativeFeedbackBeaconCallback : (Boolean) -> Unit {
  /**
   * success is the flag that fireBeaconUrl passes, and it is true only for a successful response.
   */
  override fun invoke(success: Boolean) {
    if (success) {
      Log.i(
        "AdFeedbackModuleUtils",
        "Negative feedback beacon sent successfully for Taboola native ad"
      )
    } else {
      Log.e(
        "AdFeedbackModuleUtils",
        "Failed to send negative feedback beacon for Taboola native ad"
      )
    }
  }
}
