package com.yahoo.ynews.nativeconsent

import android.util.Log

// Logs a consent UI event whose delivery to a sink failed.
internal class ConsentUiStateStoreSharedSinkFailureLogger : (ConsentEvent, Exception) -> Unit {
  /**
   * The error is passed to Log.e so its stack trace is logged with the event.
   */
  override fun invoke(event: ConsentEvent, error: Exception) {
    Log.e("NativeConsent", "consentUi delivery failed: ${event.toString()}", error)
  }
}
