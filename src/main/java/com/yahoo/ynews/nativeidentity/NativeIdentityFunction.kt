/*
 * Carries out the synchronous identity operations of NativeIdentityModule, picking the branch by
 * operation code with every input in one argument array. Operations 0, 1 and 3 match those of
 * NativeIdentityCallback but take their Promise as args[0]; operation 2 and the default branch
 * return the cookie header map or the cookie info map as the call's result instead of resolving a
 * promise.
 */
package com.yahoo.ynews.nativeidentity

import android.webkit.CookieManager
import com.quatador.mobile.privacy.PrivacyManager
import expo.modules.kotlin.Promise
import kotlin.jvm.functions.Function1

class NativeIdentityFunction(val module: NativeIdentityModule, val operation: Int) : Function1<Any?, Any?> {
  override fun invoke(args: Any?): Any? {
    return when (operation) {
      0 -> {
        val args = args as Array<*>
        val promise = args[0] as Promise
        NativeIdentityModule.setIdentityCookies(
          module,
          NativeIdentityModule.getAcookie(module).getCookieData()
        )
        // Only the first init to flip initialized registers moduleListener.
        if (module.initialized.compareAndSet(false, true)) {
          NativeIdentityModule.getAcookie(module).addListener(module.moduleListener)
        }
        promise.resolve(null)
      }
      1 -> {
        val args = args as Array<*>
        val promise = args[0] as Promise
        val cookieManager = CookieManager.getInstance()
        NativeIdentityModule.expireIdentityCookies(module, cookieManager)
        cookieManager.flush()
        promise.resolve(null)
      }
      2 -> {
        val args = args as Array<*>
        // args[0] must be a String or this cast throws before any cookie is read.
        val url = args[0] as String
        val cookies = NativeIdentityModule.getAcookie(module).getCookieData()
        // Empty A1 and A1S give a null header, and an empty bid gives a null bid.
        val cookieString = CookieUtils.joinCookies(cookies.a1CookieString, cookies.a1SCookieHeader)
        mapOf(
          "cookie" to cookieString,
          "bid" to NativeIdentityModule.getAcookie(module).getBid().ifEmpty { null }
        )
      }
      3 -> {
        val args = args as Array<*>
        val promise = args[0] as Promise
        synchronized(module.lock) {
          module.cachedGuid = null
          module.cachedAccessToken = null
        }
        val privacyManager = PrivacyManager.getInstance(module.resolveApplicationContext())
        privacyManager.setCurrentAccount(null)
        NativeIdentityModule.fetchIdentityCookies(module, guid = "", esid = "", promise)
      }
      else -> {
        val args = args as Array<*>
        val initializedScheme = args[0] as String
        val cookies = NativeIdentityModule.getAcookie(module).getCookieData()
        // A3 omits its value, and registeredGuid stays null until a guid has been cached.
        mapOf(
          "cookies" to listOf(
            CookieUtils.cookieToMap("A1", cookies.a1CookieString, true),
            CookieUtils.cookieToMap("A1S", cookies.a1SCookieHeader, true),
            CookieUtils.cookieToMap("A3", cookies.a3CookieString, false)
          ),
          "deviceBid" to NativeIdentityModule.getAcookie(module).getBid().ifEmpty { null },
          "registeredGuid" to module.cachedGuid
        )
      }
    }
  }
}
