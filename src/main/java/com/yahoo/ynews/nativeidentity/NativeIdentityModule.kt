/*
 * Exposes an Expo native module that moves sign-in identity between JavaScript and the Android
 * WebView cookie store. A signed-in guid and access token are cached under a shared lock, then
 * passed with a callback wrapping the JavaScript promise to a task submitted on the B-cookie
 * provider. setIdentityCookies writes A-cookie strings into the cookie jar. Other functions read
 * cookies for a URL, seed cookies sent from JavaScript, or expire a fixed set of tracked cookie
 * names and drop the cached identity. All cookie writes target the single identity URL.
 */
package com.yahoo.ynews.nativeidentity

import android.content.Context
import android.webkit.CookieManager
import com.google.android.gms.measurement.internal.w1
import com.dratemex.mobile.client.android.videoconfig.PromiseCallback
import com.evnolin.mobile.acookieprovider.ACookieData
import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.yahoo.data.bcookieprovider.BCookieProviderFactory
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import expo.modules.kotlin.types.OptimizedRecord
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class NativeIdentityModule : Module() {
  private companion object {
    private val DOMAIN_REGEX =
        Regex(";\\s*domain=", RegexOption.IGNORE_CASE)
    private const val IDENTITY_URL = "https://portal.example"
  }

  private val lock = Any()
  /**
   * Names of the login cookies that debug snapshots report and logout expires. It is a concurrent
   * set, so reads from different threads need no lock.
   */
  private val cookieNames = ConcurrentHashMap.newKeySet<String>().apply {
    addAll(listOf("Y", "T", "OTH", "OTHD", "F", "PH", "FS"))
  }
  private val initialized = AtomicBoolean(false)

  @Volatile
  private var cachedAccessToken: String? = null
  @Volatile
  private var cachedGuid: String? = null

  private val moduleListener =
      CookieChangeListener(this, 0)

  override fun definition() = ModuleDefinition {
    Name("NativeIdentity")

    AsyncFunction(
        "getIdentityHeaders") { url: String ->
      val headers = mutableMapOf<String, String>()
      // getCookie can return null when the URL has no cookies, so the header is added only for a
      // non-blank string.
      val cookies = CookieManager.getInstance().getCookie(url)
      if (!cookies.isNullOrBlank()) {
        headers["Cookie"] = cookies
      }
      headers
    }

    AsyncFunction(
        "setSignedInIdentity") { record: SignedInIdentityRecord, promise: Promise ->
          synchronized(lock) {
            /**
             * Both values are written inside one lock, so the clearing functions cannot run
             * between the two assignments.
             */
            this@NativeIdentityModule.cachedGuid = record.guid
            this@NativeIdentityModule.cachedAccessToken = record.accessToken
          }
          // The promise is not resolved here. It goes with the identity to the provider task
          // through fetchIdentityCookies.
          fetchIdentityCookies(record.guid, record.accessToken, promise)
        }

    AsyncFunction("clearSignedInIdentity") { promise: Promise ->
      synchronized(lock) {
        cachedGuid = null
        cachedAccessToken = null
      }
      promise.resolve(null)
    }

    AsyncFunction("getCookieDebugSnapshot") { url: String ->
      val cookies = CookieManager.getInstance().getCookie(url).orEmpty()
      // Only cookie names are reported, never their values.
      val presentNames = cookies.split(";")
          .map { it.substringBefore("=").trim() }
          .filter { it in cookieNames }
      mapOf<String, Any>("url" to url, "cookieNames" to presentNames)
    }

    AsyncFunction("syncArticleWebViewCookies") { promise: Promise ->
      val guid = cachedGuid
      val accessToken = cachedAccessToken
      // Reuses the identity stored by setSignedInIdentity. If either value is missing, it resolves
      // null and contacts no provider.
      if (guid != null && accessToken != null) {
        fetchIdentityCookies(guid, accessToken, promise)
      } else {
        promise.resolve(null)
      }
    }

    AsyncFunction(
        "seedWebViewCookies") { cookies: List<Map<String, String>>?, promise: Promise ->
      val cookieManager = CookieManager.getInstance()
      cookieManager.setAcceptCookie(true)
      // Each map entry becomes one name=value cookie, and a null list seeds nothing.
      cookies.orEmpty().forEach { entries ->
        entries.forEach { (name, value) ->
          val cookie = "$name=$value"
          cookieManager.setCookie(
              IDENTITY_URL,
              if (DOMAIN_REGEX.containsMatchIn(cookie)) cookie
              else "$cookie; Domain=.portal.example; Path=/; Secure")
        }
      }
      // Cookies are flushed to persistent storage before the promise resolves.
      cookieManager.flush()
      promise.resolve(null)
    }

    AsyncFunction("clearWebViewLoginCookies") { promise: Promise ->
      synchronized(lock) {
        expireIdentityCookies(CookieManager.getInstance())
        cachedAccessToken = null
        cachedGuid = null
      }
      promise.resolve(null)
    }

    OnDestroy {
      initialized.set(false)
    }
  }

  private fun resolveApplicationContext(): Context {
    // Throws IllegalArgumentException with this message when the React context is null.
    val context = requireNotNull(appContext.reactContext) { "React context is not available" }
    return context.applicationContext
  }

  internal fun resolveAcookie(): ACookieProvider {
    return ACookieProvider.getInstance(resolveApplicationContext())
  }

  private fun fetchIdentityCookies(
      guid: String,
      accessToken: String,
      promise: Promise,
  ) {
    val provider = BCookieProviderFactory.getInstance(resolveApplicationContext())
    val callback = PromiseCallback(promise, 1)
    provider.submit(w1(provider, guid, accessToken, provider, callback, 3))
  }

  internal fun setIdentityCookies(
      acookie: ACookieData,
  ) {
    val cookieManager = CookieManager.getInstance()
    cookieManager.setAcceptCookie(true)
    // Nulls from either getter are dropped, then blank strings, so only non-empty cookie strings
    // are written.
    val cookieStrings = listOfNotNull(acookie.a1CookieString, acookie.getA1SCookieHeader()).filter { cookie ->
      cookie.isNotBlank()
    }

    for (cookie in cookieStrings) {
      cookieManager.setCookie(IDENTITY_URL, cookie)
    }
    cookieManager.flush()
  }

  // Expires every tracked login cookie on the identity domain.
  private fun expireIdentityCookies(cookieManager: CookieManager) {
    for (name in cookieNames) {
      // An empty value with Max-Age=0 tells the WebView to delete the cookie. The Domain, Path and
      // Secure attributes match those that seedWebViewCookies adds, so the same stored cookie is
      // replaced.
      cookieManager.setCookie(
          IDENTITY_URL,
          "$name=; Domain=.portal.example; Path=/; Secure; Max-Age=0")
    }
  }

  @OptimizedRecord
  class SignedInIdentityRecord : Record {
    @Field
    var esid: String? = null

    @Field
    var guid: String = ""

    @Field
    var accessToken: String = ""
  }
}
