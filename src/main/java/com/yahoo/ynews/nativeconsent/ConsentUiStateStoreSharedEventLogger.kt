package com.yahoo.ynews.nativeconsent

import android.util.Log

// Logs each consent UI event.
internal class ConsentUiStateStoreSharedEventLogger : (ConsentEvent) -> Unit {
  /**
   * Writes each event at info level under the NativeConsent tag.
   */
  override fun invoke(event: ConsentEvent) {
    Log.i("NativeConsent", event.toString())
  }
}
