/*
 * Carries out the promise-based identity operations of NativeIdentityModule, picking the branch by
 * operation code and receiving an argument array plus a Promise. Several branches read the current
 * ACookie data, and most change shared state: cachedGuid and cachedAccessToken under module.lock,
 * the initialized flag, cookieNames, or the WebView CookieManager. Sign-out, and sign-in with a
 * new guid, set the privacy manager's current account and then hand the promise to
 * fetchIdentityCookies instead of resolving it here.
 */
package com.yahoo.ynews.nativeidentity

import android.util.Log
import android.webkit.CookieManager
import com.quatador.mobile.privacy.PrivacyManager
import com.yahoo.ynews.nativeauth.consent.RefreshRequest
import expo.modules.kotlin.Promise
import kotlin.jvm.functions.Function2

class NativeIdentityCallback(val module: NativeIdentityModule, val operation: Int) : Function2<Any?, Any?, Any?> {
  override fun invoke(firstArg: Any?, secondArg: Any?): Any? {
    return when (operation) {
      0 -> {
        val args = firstArg as Array<*>
        val promise = secondArg as Promise
        NativeIdentityModule.setIdentityCookies(
          module,
          NativeIdentityModule.getAcookie(module).getCookieData()
        )
        // compareAndSet lets only the first init register moduleListener, so repeat calls never
        // add it twice, while the cookie sync above runs every time.
        if (module.initialized.compareAndSet(false, true)) {
          NativeIdentityModule.getAcookie(module).addListener(module.moduleListener)
        }
        promise.resolve(null)
      }
      1 -> {
        val args = firstArg as Array<*>
        val promise = secondArg as Promise
        val cookieManager = CookieManager.getInstance()
        NativeIdentityModule.expireIdentityCookies(module, cookieManager)
        cookieManager.flush()
        promise.resolve(null)
      }
      2 -> {
        val args = firstArg as Array<*>
        val promise = secondArg as Promise
        val initializedScheme = args.firstOrNull() as? String
        val cookies = NativeIdentityModule.getAcookie(module).getCookieData()
        // Each cookie is cut to its name=value part, e.g. "A1=x; Domain=d" and "A1S=y" join to
        // "A1=x; A1S=y"; two empty strings give a null header.
        val cookieString = CookieUtils.joinCookies(cookies.a1CookieString, cookies.a1SCookieHeader)
        promise.resolve(mapOf(
          "cookie" to cookieString,
          "bid" to NativeIdentityModule.getAcookie(module).getBid().ifEmpty { null }
        ))
        Unit
      }
      3 -> {
        val args = firstArg as Array<*>
        val promise = secondArg as Promise
        synchronized(module.lock) {
          module.cachedGuid = null
          module.cachedAccessToken = null
        }
        val privacyManager = PrivacyManager.getInstance(module.resolveApplicationContext())
        privacyManager.setCurrentAccount(null)
        NativeIdentityModule.fetchIdentityCookies(module, guid = "", esid = "", promise)
      }
      4 -> {
        val args = firstArg as Array<*>
        val promise = secondArg as Promise
        val initializedScheme = args.firstOrNull() as? String
        val cookies = NativeIdentityModule.getAcookie(module).getCookieData()
        // A3 is sent without its value; a blank cookie string yields a null entry, and an empty
        // bid becomes null.
        promise.resolve(mapOf(
          "cookies" to listOf(
            CookieUtils.cookieToMap("A1", cookies.a1CookieString, true),
            CookieUtils.cookieToMap("A1S", cookies.a1SCookieHeader, true),
            CookieUtils.cookieToMap("A3", cookies.a3CookieString, false)
          ),
          "deviceBid" to NativeIdentityModule.getAcookie(module).getBid().ifEmpty { null },
          "registeredGuid" to module.cachedGuid
        ))
        Unit
      }
      5 -> {
        val args = firstArg as Array<*>
        val promise = secondArg as Promise
        val record = args[0] as NativeIdentityModule.SignedInIdentityRecord
        // The token is always replaced, the guid only when it differs; e.g. cached "g1" and record
        // "g1" make sameAid true, so the promise resolves at once with no cookie fetch.
        val sameAid = synchronized(module.lock) {
          module.cachedAccessToken = record.accessToken
          val isSame = module.cachedGuid == record.guid
          if (!isSame) {
            module.cachedGuid = record.guid
          }
          isSame
        }
        if (!sameAid) {
          val guid = record.guid
          val privacyManager = PrivacyManager.getInstance(module.resolveApplicationContext())
          privacyManager.setCurrentAccount(RefreshRequest(guid, module, 2))
        }
        if (sameAid) {
          promise.resolve(null)
        } else {
          val esid = record.esid
          // Without an esid the branch logs a warning and falls back to the same empty guid and
          // esid fetch that sign-out uses.
          if (!esid.isNullOrBlank()) {
            NativeIdentityModule.fetchIdentityCookies(
              module,
              guid = record.guid,
              esid = esid,
              promise
            )
          } else {
            Log.w(
              "NativeIdentity",
              """Signed-in account has no esid; signed-in A1 cannot be minted (no x-yahoo-sid)."""
            )
            NativeIdentityModule.fetchIdentityCookies(module, guid = "", esid = "", promise)
          }
        }
      }
      else -> {
        val args = firstArg as Array<*>
        val promise = secondArg as Promise
        val bidMap = args[0] as List<Map<String, String?>>?
        NativeIdentityModule.setIdentityCookies(
          module,
          NativeIdentityModule.getAcookie(module).getCookieData()
        )
        val cookieManager = CookieManager.getInstance()
        if (bidMap != null) {
          // Nameless entries are dropped and a null value becomes empty, e.g. {name: "B", value:
          // null} yields "B=" below.
          val cookies: List<Pair<String, String>> = bidMap.mapNotNull { map ->
            val name = map["name"].orEmpty()
            if (name.isEmpty()) {
              null
            } else {
              name to (map["value"] ?: "")
            }
          }
          // Names are recorded before expireIdentityCookies runs, so that call already finds them
          // in cookieNames.
          module.cookieNames.addAll(cookies.map { it.first })
          NativeIdentityModule.expireIdentityCookies(module, cookieManager)
          cookies.forEach { (name, value) ->
            var setCookieValue = "$name=$value"
            // A Domain attribute is appended only when DOMAIN_REGEX finds no match in the
            // name=value text.
            if (!NativeIdentityModule.DOMAIN_REGEX.containsMatchIn(setCookieValue)) {
              setCookieValue = String.format("%s; Domain=%s", setCookieValue, ".portal.example")
            }
            cookieManager.setCookie("https://portal.example", setCookieValue)
          }
          cookieManager.flush()
        }
        // A null list skips every cookie write, though the cookie sync above has still run.
        promise.resolve(null)
      }
    }
  }
}
