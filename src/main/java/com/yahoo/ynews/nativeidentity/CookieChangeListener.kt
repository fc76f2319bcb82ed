/*
 * Handles cookie-ready notifications in one of two ways chosen by operation: 0 copies the new
 * cookie data into a NativeIdentityModule, and any other value sends an empty onACookieChange
 * event through a ConsentModule.
 */
package com.yahoo.ynews.nativeidentity

import com.evnolin.mobile.acookieprovider.ACookieData
import com.evnolin.mobile.acookieprovider.CookieReadyListener
import expo.modules.kotlin.modules.Module
import expo.modules.yanalyticsrn.ConsentModule

class CookieChangeListener(val module: Module, val operation: Int) : CookieReadyListener {
  override fun onCookieReady(cookieData: ACookieData) {
    when (operation) {
      0 -> (module as NativeIdentityModule).setIdentityCookies(cookieData)
      else -> {
        (module as ConsentModule).sendEvent(
          "onACookieChange",
          emptyMap<String, Any?>()
        )
      }
    }
  }
}
