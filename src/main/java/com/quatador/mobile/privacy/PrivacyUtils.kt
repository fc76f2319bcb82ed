/*
 * Groups the privacy SDK's shared helpers in one companion object. They cover gated logging, build
 * and device checks, a one-shot local data purge driven by a stored JSON config, privacy-banner
 * selection and WebView setup, building https links with session query parameters, and readers for
 * SharedPreferences and JSONObject that fall back instead of throwing. Banner display starts in
 * getPrivacyBanner. It picks a banner through chooseBanner, resolves its html inline, from a
 * cached file or by a background download, and hands a view from buildBannerView to the caller
 * through runOnMainThread. Incoming urls take the reverse path: resolvePrivacyLink maps a url on a
 * known host to a StaticLink or DynamicLink, and openPrivacyLink turns that into an Intent for
 * PrivacyLinkActivity with session extras. Shared mutable state sits in the companion fields, in
 * BannerWebViewClient's origin set and guard flag, and in PrivacyCache's cached legal-link
 * records.
 */
package com.quatador.mobile.privacy

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import androidx.webkit.ServiceWorkerControllerCompat
import io.jsonwebtoken.Jwts
import java.lang.ref.WeakReference
import java.security.KeyPair
import java.security.PrivateKey
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the companion helpers and is also the declared result type of resolvePrivacyLink, so the
 * StaticLink and DynamicLink values it returns are subtypes of this class.
 */
abstract class PrivacyUtils {
    companion object {
        @JvmField
        var measurementLogger: com.google.android.gms.measurement.internal.x? = null

        @JvmField
        var loggingEnabled = false

        @JvmField
        @Volatile
        var debugOverride: Boolean? = null

        @JvmStatic
        fun logDebug(tag: String, message: String) {
            if (loggingEnabled) Log.d(tag, message)
        }

        @JvmStatic
        fun logError(tag: String, message: String, t: Throwable?) {
            if (loggingEnabled) Log.e(tag, message, t)
        }

        /**
         * Builds an https url on the host guce.<namespace>.com with the path /device/cookies. The
         * namespace comes from the privacy_dashboard_namespace string resource. postDeviceCookies
         * posts to this url.
         */
        @JvmStatic
        fun getDeviceCookieUri(context: Context): Uri {
            val host = String.format("guce.%s.com", context.resources.getString(R.string.privacy_dashboard_namespace))
            return Uri.Builder().scheme("https").authority(host).path("/device/cookies").build()
        }

        /**
         * True when any one of three checks holds: the app is debuggable, the package is one of
         * the demo packages, or the package name contains dogfood in any letter case.
         */
        @JvmStatic
        fun isInternalBuild(context: Context): Boolean {
            return isDebuggable(context) || isDemoApp(context) || context.packageName.contains("dogfood", ignoreCase = true)
        }

        /**
         * Runs a purge at most once per config id. It reads the stored config, decides whether it
         * applies to this SDK version, clears the local privacy stores, and records the id so the
         * same config never runs again.
         */
        @JvmStatic
        fun runDataPurge(context: Context) {
            // A missing key, or a read that throws, yields null here.
            val storedConfig = getStringSafely(
                "purgeConfig",
                context.getSharedPreferences("com_quatador_mobile_privacy_shared_prefs_purge_config", Context.MODE_PRIVATE),
                null,
            )
            // Malformed JSON and configs that parsePurgeConfig rejects both become null.
            val purgeConfig = if (storedConfig != null) {
                try {
                    parsePurgeConfig(JSONObject(storedConfig))
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }

            // Returns before any write, so a stored config that fails to parse is left in place
            // and is parsed again on the next call.
            if (purgeConfig == null) return

            val configId = purgeConfig.c_2 as String?
            val lastPurgeId = getStringSafely(
                "lastPurgeId",
                context.getSharedPreferences("com_quatador_mobile_privacy_shared_prefs_purge_config", Context.MODE_PRIVATE),
                null,
            )
            val maxVersion = purgeConfig.f as String
            val minVersion = purgeConfig.e_2 as String
            // Activation needs all three: the config's boolean flag set, an id different from
            // lastPurgeId, and the SDK version inside the inclusive range min..max. Example: min
            // 4.0 and max 5.0 give comparison results 1 and -1, so the purge runs.
            val activate = if (purgeConfig.b_4 && configId != lastPurgeId) {
                try {
                    // A non-numeric version segment makes parseVersionSegments throw
                    // NumberFormatException, which lands in the catch below and turns activation
                    // off.
                    compareSdkVersionWith(minVersion) >= 0 && compareSdkVersionWith(maxVersion) <= 0
                } catch (e: Exception) {
                    logDebug(
                        "PurgeConfig",
                        "Could not compare SDK version 4.56.1 against range $minVersion..$maxVersion: ${e.message}",
                    )
                    false
                }
            } else {
                false
            }

            // A config that does not activate is removed, so an out-of-range or already-purged
            // config is not checked again on later calls.
            if (!activate) {
                context.getSharedPreferences("com_quatador_mobile_privacy_shared_prefs_purge_config", Context.MODE_PRIVATE).edit().remove("purgeConfig").apply()
            }

            if (activate) {
                // Only an objects list that contains ALL, in any letter case, triggers clearing.
                // Other entries in the list have no effect here.
                val objects = purgeConfig.d_2 as ArrayList<*>
                if (objects.any { (it as String).equals("ALL", ignoreCase = true) }) {
                    try {
                        // Three stores are cleared in turn: the CMP privacy data, the whole
                        // cookie-provider preferences file, and the delegate's local data.
                        CmpClient.resetPrivacyData(context)
                        context.getSharedPreferences("acookie_provider_cookie_data", Context.MODE_PRIVATE).edit().clear().apply()
                        PrivacyDelegate.clearLocalData(context)
                        // Recording the id and the time is what makes the configId != lastPurgeId
                        // check reject this config on later runs.
                        context.getSharedPreferences("com_quatador_mobile_privacy_shared_prefs_purge_config", Context.MODE_PRIVATE)
                            .edit()
                            .putString("lastPurgeId", configId)
                            .putLong("lastPurgedAt", System.currentTimeMillis())
                            .apply()
                        // The config is removed only after a successful clear.
                        context.getSharedPreferences("com_quatador_mobile_privacy_shared_prefs_purge_config", Context.MODE_PRIVATE).edit().remove("purgeConfig").apply()

                        val properties = com.datadog.trace.logger.c(24)
                        properties.B(configId)
                        com.datadog.trace.logger.c.E(context, properties, "privacy_data_purge_success")
                    } catch (e: Exception) {
                        val properties = com.datadog.trace.logger.c(24)
                        properties.B(configId)
                        properties.u("Purging Failed with reason: ${e.message}")
                        properties.D(context, "privacy_data_purge_failure")
                    }
                }
            }
        }

        // Splits a version such as "4.56.1-beta+build" into its numeric segments.
        @JvmStatic
        fun parseVersionSegments(version: String): ArrayList<Int> {
            // Trims the input, cuts at the first '-' and then at the first '+', and converts each
            // dot-separated part with toInt. Empty or non-numeric parts throw
            // NumberFormatException. For example, 4..1 throws, while surrounding spaces are
            // ignored.
            return version.trim().substringBefore('-').substringBefore('+').split(".")
                .mapTo(ArrayList()) { it.toInt() }
        }

        // Compares the SDK version 4.56.1 with the given version, segment by segment.
        @JvmStatic
        fun compareSdkVersionWith(version: String): Int {
            // Returns -1, 0 or 1, from this SDK's point of view, because Int.compareTo is used on
            // the first differing segment.
            val current = parseVersionSegments("4.56.1")
            val other = parseVersionSegments(version)
            // The shorter list is padded with zeros, so 4.56.1 equals 4.56.1.0. Against 4.56.2,
            // the third segments 1 and 2 differ and the result is -1.
            val max = Math.max(current.size, other.size)
            for (i in 0 until max) {
                val currentSegment = current.getOrElse(i) { 0 }
                val otherSegment = other.getOrElse(i) { 0 }
                if (currentSegment != otherSegment) {
                    return currentSegment.compareTo(otherSegment)
                }
            }
            return 0
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun jsonEquals(first: JSONObject, second: JSONObject): Boolean {
            // Both objects are rebuilt from their string form, so the comparison sees only what
            // survives JSON serialisation.
            val a = JSONObject(first.toString())
            val b = JSONObject(second.toString())
            // Once the sizes match, checking every key of a against b is enough. A key missing
            // from b gives null from opt, and that fails the comparison.
            if (a.length() != b.length()) return false

            val it = a.keys()
            while (it.hasNext()) {
                val key = it.next()
                if (a.get(key) == null || a.get(key) != b.opt(key)) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun parseAgentConfig(jsonObject: JSONObject?): AgentConfig? {
            // A null input yields null. Otherwise missing string keys become empty strings and
            // missing numbers become 0.
            return jsonObject?.let {
                AgentConfig.Builder()
                    .setOpenUrl(Uri.parse(it.optString("openUri")))
                    .setTraps(it.optJSONArray("traps"))
                    .setGuc(it.optString("guc"))
                    .setA1Cookie(it.optString("a1Cookie"))
                    .setA3Cookie(it.optString("a3Cookie"))
                    .setPceCookie(it.optString("pceCookie"))
                    .setRecheckDuration(it.optLong("recheckTime") * 1000)
                    .setOpenUriExpiry(it.optLong("openUriExpiryTime"))
                    .setJurisdiction(if (it.has("jurisdiction")) it.optString("jurisdiction") else "")
                    .setGdprJurisdiction(it.has("isGDPRJurisdiction") && it.optBoolean("isGDPRJurisdiction", false))
                    .setSid(it.optString("sid"))
                    .isDidomiUser(it.optBoolean("isDidomiUser"))
                    .build()
            }
        }

        @JvmStatic
        fun computeExpiryDate(jsonObject: JSONObject?) {
            // With a null object nothing is built. The Date that is built is discarded.
            val expiresIn = jsonObject?.optLong("expires_in") ?: return
            Date(expiresIn * 1000)
        }

        @JvmStatic
        fun toStringHashMap(map: Map<String, String>): HashMap<String, String> {
            // Copies into a concrete HashMap, sized to the input, so the result can be stored as a
            // Serializable intent extra, as addSessionExtras does.
            val result = HashMap<String, String>(map.size)
            for ((key, value) in map) {
                result[key] = value
            }
            return result
        }

        /**
         * The brand defaults to an empty string when Java or Kotlin callers omit it.
         */
        @JvmStatic
        fun createAccount(accountGuid: String, authHeaders: Map<String, String>, accountBrand: String = ""): PrivacyAccount {
            return PrivacyAccount(accountGuid, accountBrand, authHeaders)
        }

        @JvmStatic
        fun isDebuggable(context: Context): Boolean {
            // Tests the FLAG_DEBUGGABLE bit of the application flags. A null applicationInfo
            // counts as not debuggable.
            return context.applicationInfo != null && (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        }

        @JvmStatic
        fun isDemoApp(context: Context): Boolean {
            // Exact, case-sensitive match against three fixed demo package names.
            return context.packageName == "com.quatador.mobile.privacy.demo" ||
                context.packageName == "com.quatador.mobile.privacy.yahoo.mail.demo" ||
                context.packageName == "com.quatador.mobile.privacy.aol.mail.demo"
        }

        @JvmStatic
        fun isTelevision(context: Context?): Boolean {
            // A null context, or a service that is not a UiModeManager, gives null here, and the
            // method then returns false.
            val manager = context?.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
            return manager != null && manager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        }

        @JvmStatic
        fun isDashboardHost(host: String, namespace: String): Boolean {
            // Two host shapes are accepted: "<ns>.mydashboard.quatador.com" and
            // "mydashboard.<ns>.com". The match is exact, so subdomains do not match.
            return host == "$namespace.mydashboard.quatador.com" || host == "mydashboard.$namespace.com"
        }

        @JvmStatic
        fun signWithAgentKey(httpUri: Uri) {
            val keyStore = KeyPairProvider.keyStore
            keyStore.load(null)
            val keyPair: KeyPair? = if (!keyStore.isKeyEntry("sdk_privacy_agentAuthKey")) {
                null
            } else {
                val privateKey = keyStore.getKey("sdk_privacy_agentAuthKey", null) as PrivateKey
                KeyPair(keyStore.getCertificate("sdk_privacy_agentAuthKey").publicKey, privateKey)
            }
            // When the alias has no key entry, keyPair is null and this throws
            // IllegalArgumentException with that message.
            requireNotNull(keyPair) { "KeyPair data cannot be retrieved" }
            Jwts.builder()
        }

        /**
         * Resolves a banner and delivers a PrivacyBannerView, or null, to the callback on the main
         * thread. The callback may run inline or later from a background download.
         */
        @JvmStatic
        fun getPrivacyBanner(
            activity: Activity,
            account: PrivacyEvent?,
            banner: JSONObject?,
            callback: (PrivacyBannerView?) -> Unit,
        ) {
            // A banner passed in by the caller is used as is and skips selection.
            val selectedBanner = banner ?: run {
                // runCatching turns any failure in reading the cache, reading consent or selecting
                // into a logged error and a null banner.
                val selection = runCatching {
                    val appContext = activity.applicationContext
                    val guid = AccountUtils.getGuid(account)
                    val banners = CmpClient.getCachedBanners(appContext, account)
                    val consent = CmpClient.getConsentRecordMap(appContext, account)
                    chooseBanner(
                        guid,
                        banners,
                        consent ?: emptyMap(),
                        SelectBannerLookupLambda(appContext, guid),
                        SelectBannerFileExistsLambda(guid, appContext),
                        System.currentTimeMillis(),
                    )?.let { PrivacyBanner(it) }
                }
                selection.exceptionOrNull()?.let {
                    logError("privacy-banner", "PrivacyManager: banner selection failed", it)
                }
                selection.getOrNull()?.value
            }

            // With no banner the callback gets null. runOnMainThread drops it silently if the
            // activity is finishing or destroyed.
            if (selectedBanner == null) {
                runOnMainThread(activity) { callback.invoke(null) }
                return
            }

            // The download may finish after the activity is gone. Holding it weakly avoids keeping
            // it alive, and if it has been collected the callback is never called.
            val activityRef = WeakReference(activity)
            val onHtml: (String?) -> Unit = { bannerHtml ->
                val current = activityRef.get()
                if (current != null) {
                    runOnMainThread(current) {
                        // Null html, from a failed read or download, is reported to the callback
                        // as null rather than as an empty view.
                        callback.invoke(if (bannerHtml != null) buildBannerView(current, account, selectedBanner, bannerHtml) else null)
                    }
                }
            }

            val appContext = activity.applicationContext
            var html: String? = null
            var htmlUrl: String? = null
            var fileName: String? = null
            // Html is looked for in order: non-blank inline htmlContent, then the cached banner
            // file, then htmlUrl. The url is used only when a file name exists and the file could
            // not be read.
            try {
                html = selectedBanner.optStringValue("htmlContent", null)?.takeUnless { it.isBlank() }
                if (html == null) {
                    fileName = BannerUtils.getBannerFileName(AccountUtils.getGuid(account), selectedBanner)
                    if (fileName != null) {
                        html = CmpClient.readBannerFile(appContext, fileName)
                        if (html == null) {
                            htmlUrl = selectedBanner.optStringValue("htmlUrl", null)?.takeUnless { it.isBlank() }
                        }
                    }
                }
            } catch (e: Exception) {
                // A failure part way through keeps whatever was resolved before it. Most often
                // html stays null and the callback then gets null.
                logError("privacy-banner", "Banners: could not resolve banner html", e)
            }

            // All three values are needed to download, because the file name is where the download
            // is cached. With no file name, onHtml gets null.
            if (html == null && htmlUrl != null && fileName != null) {
                // Download the banner html off the main thread, then hand it to onHtml.
                PrivacyThreadManager.bannerDownloadThreadExecutor.value.execute {
                    val downloaded = try {
                        val url = java.net.URL(htmlUrl)
                        // The cast throws ClassCastException for a non-https url. The catch below
                        // then yields null.
                        val connection = url.openConnection() as javax.net.ssl.HttpsURLConnection
                        NetworkManager.applySslPinning(connection, url)
                        // The downloaded html is saved under the banner's file name, so the next
                        // display finds it in the cached-file step.
                        NetworkManager.readStream(connection.inputStream).also { CmpClient.saveBannerFile(appContext, fileName, it) }
                    } catch (e: Exception) {
                        logError("privacy-banner", "Banners: could not download banner html", e)
                        null
                    }
                    // Called even when the download failed, so the callback is told null rather
                    // than never hearing back.
                    onHtml(downloaded)
                }
            } else {
                onHtml(html)
            }
        }

        /**
         * Builds the banner's WebView container, wires link handling and height reporting to it,
         * and loads the html with a base url whose https origin scopes the height channel.
         */
        @JvmStatic
        fun buildBannerView(host: Activity, account: PrivacyEvent?, banner: JSONObject, html: String): PrivacyBannerView {
            val activity = host
            val json = banner
            val view = PrivacyBannerView(activity)
            var baseUrl = json.optStringValue("htmlUrl", null)
            if (baseUrl != null && baseUrl.isNotBlank()) {
                // An htmlUrl without an https origin is replaced by the default, so the base url
                // always has an https origin.
                if (originOf(baseUrl) == null) {
                    logDebug(
                        "privacy-banner",
                        "BannerBaseUrl: htmlUrl yields no https origin, using the default base url",
                    )
                    baseUrl = defaultBannerBaseUrl(activity)
                }
            } else {
                baseUrl = defaultBannerBaseUrl(activity)
            }

            // A missing or non-string id or version becomes an empty string.
            val bannerId = json.optStringValue("id", null) ?: ""
            val bannerVersion = json.optStringValue("version", null) ?: ""
            val linkHandler = BannerLinkHandler(activity, account, bannerId, bannerVersion, json.optBoolean("dismissOnAnyLink", false), BannerTeardownAction(view))

            // With the default base url this is https plus guce.<namespace>.com, so it is null
            // only when a custom htmlUrl also had no https origin, which the check above rules
            // out.
            val origin = originOf(baseUrl)
            val heightBridge = BannerHeightBridge(origin, BannerHeightUpdater(view))

            view.bannerId = bannerId
            view.resizeListener = heightBridge
            view.onDismiss = BannerCloseAction(linkHandler)

            val webView = view.bannerWebView
            try {
                // Exactly one branch applies. Without listener support, or without an origin, the
                // page cannot post heights through the channel, and the view depends on the
                // evaluateJavascript path named in the log messages.
                if (!androidx.webkit.WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER")) {
                    logDebug(
                        "privacy-banner",
                        "BannerHeightBridge: WEB_MESSAGE_LISTENER unsupported, using evaluateJavascript fallback",
                    )
                } else if (origin == null) {
                    logDebug(
                        "privacy-banner",
                        "BannerHeightBridge: no document origin to scope the channel to, using evaluateJavascript fallback",
                    )
                } else {
                    // The channel yPrivacySdk is reachable only from pages of this one origin.
                    // Each message's data is passed to the bridge as a height report.
                    androidx.webkit.WebViewCompat.addWebMessageListener(webView, "yPrivacySdk", setOf(origin)) { messageView, message, _, _, _ ->
                        heightBridge.reportHeight(messageView, message.data)
                    }
                }
            } catch (t: Throwable) {
                // Catches Throwable, not only Exception, and wraps it because logError takes a
                // Throwable that the messages here report as an Exception. Setup errors never stop
                // the banner from loading.
                logError("privacy-banner", "BannerHeightBridge: could not install height channel, using fallback", Exception(t))
            }

            // onPageFinished can fire more than once, for example on redirects: the height is
            // measured each time, the shown event is logged for the first one only.
            webView.webViewClient = BannerWebViewClient(
                BannerUrlHandler(linkHandler),
                BannerShownLogger(heightBridge, kotlin.jvm.internal.Ref.BooleanRef(), activity, json),
                BannerFontRequestHandler(BannerFontServer(activity)),
            )

            // Locks on the shared BannerWebViewClient object, so concurrent builds do not race on
            // the origin set or on the guard flag.
            synchronized(BannerWebViewClient) {
                if (origin != null) {
                    // Origins build up across every banner view created in the process. Nothing
                    // here removes them.
                    BannerWebViewClient.bannerOrigins.add(origin)
                }
                // The service worker guard is installed once per process.
                if (!BannerWebViewClient.serviceWorkerGuardInstalled) {
                    try {
                        // Installation is attempted only when the WebView supports basic service
                        // worker control.
                        if (androidx.webkit.WebViewFeature.isFeatureSupported("SERVICE_WORKER_BASIC_USAGE")) {
                            android.webkit.ServiceWorkerController.getInstance()
                                .setServiceWorkerClient(androidx.webkit.internal.ServiceWorkerPrivacyClient(PrivacyNetwork()))
                        }
                    } catch (t: Throwable) {
                        logError("privacy-banner", "BannerWebViewClient: service worker guard unavailable", Exception(t))
                    } finally {
                        // Set in finally, so an unsupported feature or a thrown error also marks
                        // the guard as done, and it is never retried in this process.
                        BannerWebViewClient.serviceWorkerGuardInstalled = true
                    }
                }
            }

            // Loading with this base url makes relative references resolve against it and gives
            // the document the origin the message listener allows.
            webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null)

            return view
        }

        @JvmStatic
        fun defaultBannerBaseUrl(context: Activity): String {
            // For namespace ns this yields https on host guce.ns.com with a trailing slash, the
            // same host getDeviceCookieUri uses.
            return String.format("https://guce.%s.com/", context.getString(R.string.privacy_dashboard_namespace))
        }

        // Returns the https origin of the url, or null when it has none.
        @JvmStatic
        fun originOf(baseUrl: String): String? {
            // Uri.parse does not validate, so garbage simply has no scheme or host and returns
            // null. The scheme compare ignores case.
            val uri = runCatching { Uri.parse(baseUrl) }.getOrNull()
            if (uri != null && uri.scheme.equals("https", ignoreCase = true)) {
                val host = uri.host?.takeUnless { it.isBlank() }
                if (host != null) {
                    // getPort is -1 when the url has no explicit port, so the port appears only
                    // when given. Host a.b with port 8443 gives https, a.b and :8443, while host
                    // a.b alone gives no port part.
                    val port = runCatching { uri.port }.getOrDefault(-1)
                    return if (port > 0) "https://$host:$port" else "https://$host"
                }
            }
            return null
        }

        /**
         * Walks the banners in list order and returns the first one that passes every filter, or
         * null. Callers get at most one banner per call.
         */
        @JvmStatic
        internal fun chooseBanner(
            guid: String,
            banners: List<PrivacyBanner>,
            consent: Map<String, String>,
            shown: (String) -> PrivacyBanner?,
            htmlAvailable: (PrivacyBanner) -> Boolean,
            now: Long,
        ): JSONObject? {
            banners@ for (entry in banners) {
                val banner = entry.value
                val id = banner.optStringValue("id", null)
                // A banner needs an id, a version and a resolvable file name. Without them it is
                // skipped, not reported.
                if (id == null || banner.optStringValue("version", null) == null || BannerUtils.getBannerFileName(guid, banner) == null) {
                    continue
                }
                val expiresAt = PrivacyBanner.parseExpiry(banner)
                // An expiry equal to now already counts as expired.
                if (expiresAt != null && expiresAt <= now) {
                    continue
                }
                // A soft banner is skipped once a shown record with the same id and version
                // exists. A hard banner is shown again regardless, and a new version of a soft
                // banner is shown again.
                if (!banner.optBoolean("isHardBanner", false)) {
                    val shownBanner = shown(id)?.value
                    if (shownBanner != null && shownBanner.optString("version", "") == banner.optStringValue("version", null)) {
                        continue
                    }
                }
                // An empty consentRecord object counts as no rule.
                val consentRecord = banner.optJSONObject("displayRules")?.optJSONObject("consentRecord")?.takeIf { it.length() > 0 }
                if (consentRecord != null) {
                    val keys = consentRecord.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        val expected = consentRecord.optString(key, "")
                        val actual = consent[key]
                        // Every key in the rule must be present in the consent map and equal,
                        // ignoring case. For example, a rule jurisdictionType GDPR passes against
                        // gdpr but fails against an empty map.
                        if (actual == null || !actual.equals(expected, ignoreCase = true)) {
                            // Leaves the inner key loop and moves straight to the next banner.
                            continue@banners
                        }
                    }
                }
                val inlineHtml = banner.optStringValue("htmlContent", null)?.takeUnless { it.isBlank() }
                // Inline html is tried first, so the htmlAvailable check runs only for banners
                // that rely on a file.
                if (inlineHtml != null || htmlAvailable(PrivacyBanner(banner))) {
                    return banner
                }
            }
            return null
        }

        /**
         * Deletes banner files that no account still references. It keeps files named by other
         * accounts' banners and by publishedFileNames. The given event's own account is excluded
         * from the referenced set, so its files survive only if published.
         */
        @JvmStatic
        fun cleanUpBannerFiles(context: Context, event: PrivacyEvent?, publishedFileNames: LinkedHashSet<String>) {
            // A missing or unreadable directory gives null from listFiles and nothing is done.
            val files = BannerUtils.getBannerDirectory(context).listFiles() ?: return
            val excludedGuid = AccountUtils.getGuid(event)
            val excludedKey = CmpClient.buildGuidKey(excludedGuid, "banners")
            val referenced = LinkedHashSet<String>()
            val bannersByGuid = CmpClient.bannerCache
            for ((guid, banners) in bannersByGuid) {
                if (guid != excludedGuid) {
                    // Accounts held in the in-memory cache are read first.
                    for (entry in BannerUtils.parseBanners(banners)) {
                        BannerUtils.getBannerFileName(guid, entry.value)?.let { referenced.add(it) }
                    }
                }
            }
            for ((key, value) in CmpClient.getPrivacyPreferences(context).all) {
                // Keys ending in _shown_banners also end in _banners and are excluded. For
                // example, abc_banners yields guid abc, while abc_shown_banners is skipped.
                if (key.endsWith("_banners") && !key.endsWith("_shown_banners") && key != excludedKey) {
                    val cached = value as? String ?: continue
                    val guid = key.removeSuffix("_banners")
                    // A guid already read from memory is not read again from preferences, so the
                    // in-memory list takes precedence.
                    if (!bannersByGuid.containsKey(guid)) {
                        try {
                            for (entry in BannerUtils.parseBanners(JSONArray(cached))) {
                                BannerUtils.getBannerFileName(guid, entry.value)?.let { referenced.add(it) }
                            }
                        } catch (e: Exception) {
                            // A broken entry is logged and the loop goes on. That account's files
                            // are then unreferenced and are deleted unless published.
                            logError("privacy-banner", "Error parsing cached banners for key = $key", e)
                        }
                    }
                }
            }
            val keep = referenced + publishedFileNames
            for (file in files) {
                val name = file.name
                // Temporary files are deleted even when their name is in the keep set.
                if (name.endsWith(".tmp") || !keep.contains(name)) {
                    file.delete()
                }
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun buildMailConsentsUri(responseBody: JSONObject?, request: PrivacyRequest): com.google.android.exoplayer2.PrivacyLink {
            // getString throws JSONException when the key is missing. A null body leaves sid null,
            // and that null is passed on.
            val sid = responseBody?.getString("device_session_id")
            val builder = Uri.Builder().scheme("https")
                .authority("${request.namespace}.mydashboard.quatador.com")
                .appendPath("guc-redirect")
                .appendQueryParameter("cardType", "group")
                .appendQueryParameter("app", "mailConsents")
            // Adds device_session_id, device_verifier and lang after the app parameters, and
            // login_hint when one exists.
            appendSessionParams(builder, sid, request)
            return com.google.android.exoplayer2.PrivacyLink(builder)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun buildThirdPartyEmbedUri(responseBody: JSONObject?, request: PrivacyRequest): com.google.android.exoplayer2.PrivacyLink {
            // Same shape as the mail-consents link but with only the app parameter,
            // thirdPartyContentEmbed, and no cardType.
            val sid = responseBody?.getString("device_session_id")
            val builder = Uri.Builder().scheme("https")
                .authority(String.format("%s.mydashboard.quatador.com", request.namespace))
                .appendPath("guc-redirect")
                .appendQueryParameter("app", "thirdPartyContentEmbed")
            appendSessionParams(builder, sid, request)
            return com.google.android.exoplayer2.PrivacyLink(builder)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun buildGeneralAnalysisUri(responseBody: JSONObject?, request: PrivacyRequest): com.google.android.exoplayer2.PrivacyLink {
            // Same shape again, with app set to generalAnalysisConsent.
            val sid = responseBody?.getString("device_session_id")
            val builder = Uri.Builder().scheme("https")
                .authority(String.format("%s.mydashboard.quatador.com", request.namespace))
                .appendPath("guc-redirect")
                .appendQueryParameter("app", "generalAnalysisConsent")
            appendSessionParams(builder, sid, request)
            return com.google.android.exoplayer2.PrivacyLink(builder)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun buildCaNoticeUri(responseBody: JSONObject?, request: PrivacyRequest): com.google.android.exoplayer2.PrivacyLink {
            ConsentApi.getInstance(request.context)
            // Points at the ca-notice path on the guce host. The brand is added only when
            // non-empty, before the session parameters.
            val builder = Uri.Builder().scheme("https")
                .authority(String.format("guce.%s.com", request.namespace))
                .appendPath("ca-notice")
                .appendQueryParameter("locale", request.locale)

            if (!TextUtils.isEmpty(request.brand)) {
                builder.appendQueryParameter("brand", request.brand)
            }

            val deviceSessionId = responseBody?.getString("device_session_id")
            appendSessionParams(builder, deviceSessionId, request)

            val ca3ProEventData = com.google.android.exoplayer2.PrivacyLink(builder)
            // Keeps the session id on the returned link as well as in its query.
            ca3ProEventData.deviceSessionId = deviceSessionId

            computeExpiryDate(responseBody)

            return ca3ProEventData
        }

        @JvmStatic
        fun buildSellPersonalInfoUri(
            responseBody: JSONObject?,
            originalLink: com.google.android.exoplayer2.source.dash.manifest.PrivacyLegalLinks?,
            request: PrivacyRequest,
        ): com.google.android.exoplayer2.PrivacyLink {
            val context = request.context
            val namespace = request.namespace
            val account = request.account
            val consentStore = ConsentApi.getInstance(context)
            // optString here gives an empty string for a missing key instead of throwing as the
            // other builders do.
            val deviceSessionId = responseBody?.optString("device_session_id")

            val consents = consentStore.getCachedConsentRecord(AccountUtils.getGuid(account)).consentRecordMap
            val isCcpa = consents.containsKey("jurisdictionType") &&
                consents["jurisdictionType"].equals("CCPA", ignoreCase = true)

            val builder: Uri.Builder
            // The selling page on the guce host is used only when all three hold: the cached
            // consents say CCPA in any letter case, selling is enabled, and the device is not a
            // television. Anything else goes to the dashboard redirect.
            if (isCcpa &&
                ConsentApi.getInstance(context).getCachedConsentRecord(account?.getGuid()).isSellingEnabled() &&
                !isTelevision(context)
            ) {
                builder = Uri.Builder().scheme("https")
                    .authority(String.format("guce.%s.com", namespace))
                    .appendPath("manage-selling-my-info")
                    .appendQueryParameter("locale", request.locale)
                if (!TextUtils.isEmpty(request.brand)) {
                    builder.appendQueryParameter("brand", request.brand)
                }
            } else {
                builder = Uri.Builder().scheme("https")
                    .authority(String.format("%s.mydashboard.quatador.com", namespace))
                    .appendPath("guc-redirect")
                    .appendQueryParameter("app", "sellPersonalInformation")
            }

            appendSessionParams(builder, deviceSessionId, request)
            val privacyEventData = com.google.android.exoplayer2.PrivacyLink(builder)
            // The session id is attached to the result only when an original link is passed.
            if (originalLink != null) {
                Uri.parse(originalLink.sellInfoLink)
                privacyEventData.deviceSessionId = deviceSessionId
                computeExpiryDate(responseBody)
            }
            return privacyEventData
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun buildStateControlsUri(responseBody: JSONObject?, request: PrivacyRequest, state: String): com.google.android.exoplayer2.PrivacyLink {
            ConsentApi.getInstance(request.context)
            val builder = Uri.Builder().scheme("https")
                .authority(String.format("guce.%s.com", request.namespace))
                .appendPath("state-controls")
                .appendQueryParameter("locale", request.locale)

            if (!TextUtils.isEmpty(request.brand)) {
                builder.appendQueryParameter("brand", request.brand)
            }

            // The state value follows locale and the optional brand and comes before the session
            // parameters.
            builder.appendQueryParameter("state", state)
            val deviceSessionId = responseBody?.getString("device_session_id")
            appendSessionParams(builder, deviceSessionId, request)

            val ca3ProEventData = com.google.android.exoplayer2.PrivacyLink(builder)
            ca3ProEventData.deviceSessionId = deviceSessionId

            computeExpiryDate(responseBody)

            return ca3ProEventData
        }

        @JvmStatic
        fun buildPrivacyLinkUri(
            request: PrivacyRequest,
            privacyLink: PrivacyLinkItem,
            responseBody: JSONObject?,
        ): com.google.android.exoplayer2.PrivacyLink {
            // Starts from the legal link's own url and keeps its existing query parameters.
            val builder = Uri.parse(privacyLink.url).buildUpon()
            var deviceSessionId: String? = null
            // Session id and login hints are appended only when a response body exists. Without
            // one, only the device verifier may be added.
            if (responseBody != null) {
                val sid = responseBody.optString("device_session_id")
                builder.appendQueryParameter("device_session_id", sid)

                val loginHint = request.loginHint
                if (!TextUtils.isEmpty(request.account?.getLoginHint())) {
                    builder.appendQueryParameter("login_hint", request.account?.getLoginHint())
                }

                if (!TextUtils.isEmpty(loginHint)) {
                    builder.appendQueryParameter("login_hint", loginHint)
                }
                deviceSessionId = sid
            }

            // The hashed device id is sent only for links that declare they need it.
            if (privacyLink.requiresDeviceVerifier) {
                builder.appendQueryParameter("device_verifier", request.hashedId)
            }

            val privacyEventData = com.google.android.exoplayer2.PrivacyLink(builder)

            if (deviceSessionId != null) {
                privacyEventData.deviceSessionId = deviceSessionId
            }

            if (responseBody != null) {
                Date(responseBody.optLong("expires_in") * 1000)
            }

            return privacyEventData
        }

        @JvmStatic
        fun appendSessionParams(builder: Uri.Builder, deviceSessionId: String?, request: PrivacyRequest) {
            // These three parameters are always appended, in this order, even when the session id
            // is null.
            builder.appendQueryParameter("device_session_id", deviceSessionId)
                .appendQueryParameter("device_verifier", request.hashedId)
                .appendQueryParameter("lang", request.locale)

            val loginHint = request.loginHint
            // A null or empty login hint adds no parameter.
            if (!loginHint.isNullOrEmpty()) {
                builder.appendQueryParameter("login_hint", loginHint)
            }
        }

        /**
         * Returns null unless the url is https on one of the namespace's four accepted hosts. Then
         * a stored legal link is tried before the fixed path table.
         */
        @JvmStatic
        fun resolvePrivacyLink(context: Context, rawUrl: String): PrivacyUtils? {
            val uri = Uri.parse(rawUrl)
            if (!uri.scheme.equals("https", ignoreCase = true)) return null
            val host = uri.host ?: return null
            val path = uri.path ?: ""

            val privacyNamespace = context.getString(R.string.privacy_dashboard_namespace)
            return if (isDashboardHost(host, privacyNamespace) || host == "guce.$privacyNamespace.com" || host == "stage.guce.$privacyNamespace.com") {
                // An item matches on the same host and path. For each of app, type and state, a
                // parameter that the item sets must have the same value in the url. Parameters the
                // item lacks are ignored, so an item with app=x matches a url with app=x and extra
                // parameters, but not one with app=y.
                val trapLink = legalLinkItems(context).firstOrNull { privacyLinkItem ->
                    val link = Uri.parse(privacyLinkItem.url)
                    link.host == uri.host && (link.path ?: "") == path &&
                        listOf("app", "type", "state").none { key ->
                            link.getQueryParameter(key)?.let { it != uri.getQueryParameter(key) } ?: false
                        }
                }

            if (trapLink != null) {
                    return DynamicLink(trapLink)
                }

                // Paths are matched exactly, including a leading slash. The root path counts only
                // on dashboard hosts, not on the guce hosts.
                when (path) {
                    "", "/" -> if (isDashboardHost(host, privacyNamespace)) parseConsentLink(uri) else null
                    "/e/consent/edit", "/privacy-dashboard", "/guc-redirect", "/privacy-settings", "/legacy/editConsent" -> parseConsentLink(uri)
                    "/selling_info", "/manage-selling-my-info" -> StaticLink(1, ConsentEventTypeKey.SELL_PERSONAL_INFORMATION)
                    "/ca-notice" -> StaticLink(9, null)
                    "/state-controls" -> StaticLink(8, null)
                    else -> null
                }
            } else null
        }

        @JvmStatic
        fun parseConsentLink(uri: Uri): StaticLink {
            // The app parameter wins. For any other app value, the consent view is looked up by
            // app and then by type, and stays null when neither names a ConsentEventTypeKey.
            return when (uri.getQueryParameter("app")) {
                "thirdPartyContentEmbed" -> StaticLink(3, null)
                "generalAnalysisConsent" -> StaticLink(4, null)
                else -> StaticLink(
                    1,
                    ConsentEventTypeKey.values().firstOrNull { it.actual == uri.getQueryParameter("app") }
                        ?: ConsentEventTypeKey.values().firstOrNull { it.actual == uri.getQueryParameter("type") },
                )
            }
        }

        @JvmStatic
        fun openPrivacyLink(context: Context, url: String, event: PrivacyEvent?): Boolean {
            // An unrecognised url returns false without starting anything.
            val link = resolvePrivacyLink(context, url) ?: return false
            val intent = when (link) {
                is StaticLink -> Intent(context.applicationContext, PrivacyLinkActivity::class.java).apply {
                    putExtra("com.quatador.mobile.privacy.linkType", link.linkType)
                    addSessionExtras(this, event)
                    link.consentView?.let { putExtra("com.quatador.mobile.privacy.consentView", it.actual) }
                }
                is DynamicLink -> Intent(context.applicationContext, PrivacyLinkActivity::class.java).apply {
                    // Dynamic links use link type 14 and carry the item's key so the activity can
                    // find the legal link again.
                    putExtra("com.quatador.mobile.privacy.linkType", 14)
                    putExtra("com.quatador.mobile.privacy.linkKey", link.item.key)
                    addSessionExtras(this, event)
                }
                // The two link kinds above are the only subclasses.
                else -> return false
            }
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            return true
        }

        // The 32-bit FNV-1a hash of the text's UTF-8 bytes, as 8 lowercase hex digits.
        @JvmStatic
        fun fnv1aHex(text: String): String {
            // The multiply overflows Int and wraps, which the hash relies on. %08x prints the 32
            // bits as unsigned hex, so negative values still give 8 digits.
            var hash = 0x811c9dc5.toInt()
            for (byte in text.toByteArray(Charsets.UTF_8)) {
                // Each byte is masked to 0..255 before the xor, so bytes above 127 are not
                // sign-extended.
                hash = (hash xor (byte.toInt() and 0xff)) * 0x01000193
            }
            return String.format("%08x", hash)
        }

        @JvmStatic
        fun Throwable.toLogString(): String {
            // Uses the runtime class's full name. For example, an IOException with message boom
            // gives java.io.IOException: boom, and the bare name when the message is null.
            val name = javaClass.name
            return if (message != null) "$name: $message" else name
        }

        @JvmStatic
        fun needsTokenRefresh(context: Context): Boolean {
            // Missing secure preferences or an empty token count as needing a refresh.
            val accessToken = secure.SecurePreferencesHolder.getInstance(context).preferences?.let {
                getStringSafely("dpop_access_token", it, "")
            }
            if (TextUtils.isEmpty(accessToken)) {
                return true
            }
            // The expiry is stored in seconds and converted to milliseconds. A missing or
            // unreadable value becomes 0, so any elapsed time then counts as expired.
            val expiresIn = (secure.SecurePreferencesHolder.getInstance(context).preferences?.getLongSafely("access_token_expiry_time_in_seconds") ?: 0L) * 1000
            val lastRefresh = secure.SecurePreferencesHolder.getInstance(context).preferences?.getLongSafely("access_token_last_refresh_time") ?: 0L
            // The last refresh time is in milliseconds. For example, with an expiry of 3600 this
            // turns true once more than 3600000 ms have passed since that time.
            return System.currentTimeMillis() - lastRefresh > expiresIn
        }

        @JvmStatic
        fun buildAuthHeaders(request: PrivacyRequest): HashMap<String, String?> {
            val headers = HashMap<String, String?>()
            // Set first, so any later map carrying a device_verifier key replaces it.
            headers["device_verifier"] = request.deviceId
            // Later putAll calls overwrite earlier keys. appsrc and a1Cookie, set last, always
            // win.
            // The account's auth headers.
            request.account.getAuthHeaders()?.let { headers.putAll(it) }
            headers.putAll(PrivacyIdentifiers.getIdParams(request.context))
            headers.putAll(PrivacyIdentifiers.getBaseParams(request.context))
            headers["appsrc"] = request.packageName
            headers["a1Cookie"] = com.evnolin.mobile.acookieprovider.ACookieProvider.getInstance(request.context).getCurrentCookie().a1CookieHttpCookie.value
            return headers
        }

        @JvmStatic
        fun Bundle.getAuthHeadersFromBundle(): HashMap<String, String> {
            val headers = HashMap<String, String>()
            val raw = getSerializable("com.quatador.mobile.privacy.authenticationHeader")
            (raw as? Map<*, *>)?.entries?.forEach { (key, value) ->
                if (key is String && value is String) {
                    headers[key] = value
                }
            }
            return headers
        }

        // The A-cookie provider reads its stored account under this name.
        @JvmStatic
        fun getString(key: String, sharedPreferences: SharedPreferences, failSafeValue: String?): String? =
            getStringSafely(key, sharedPreferences, failSafeValue)

        /**
         * Falls back when the stored value is not a String, because getString throws
         * ClassCastException then. The fallback is also what a missing key returns.
         */
        @JvmStatic
        fun getStringSafely(key: String, sharedPreferences: SharedPreferences, failSafeValue: String?): String? {
            return try {
                sharedPreferences.getString(key, failSafeValue)
            } catch (e: Exception) {
                failSafeValue
            }
        }

        @JvmStatic
        fun SharedPreferences.getLongSafely(key: String): Long {
            return try {
                getLong(key, 0)
            } catch (e: Exception) {
                0
            }
        }

        @JvmStatic
        fun SharedPreferences.getIntSafely(key: String, failSafeValue: Int): Int {
            // Same pattern as getLongSafely, with a caller-chosen fallback.
            return try {
                getInt(key, failSafeValue)
            } catch (e: Exception) {
                failSafeValue
            }
        }

        @JvmStatic
        fun JSONObject.optStringValue(key: String, fallback: String?): String? {
            // Unlike optString, only real String values count. A number such as 5, a boolean or
            // JSONObject.NULL returns the fallback instead of being converted.
            val value = opt(key)
            if (value != null && value != JSONObject.NULL) {
                val text = value as? String
                if (text != null) {
                    return text
                }
            }
            return fallback
        }

        @JvmStatic
        fun addSessionExtras(intent: Intent, privacyEvent: PrivacyEvent?) {
            // A null event adds nothing. Otherwise the headers extra is always added, empty if the
            // event has none, while guid and brand are added only when not blank.
            if (privacyEvent != null) {
                val guid = privacyEvent.getGuid()
                if (guid != null && guid.isNotBlank()) {
                    intent.putExtra("com.quatador.mobile.privacy.guid", privacyEvent.getGuid())
                }
                val headers: HashMap<String, String> = toStringHashMap(privacyEvent.getAuthHeaders() ?: emptyMap())

                intent.putExtra("com.quatador.mobile.privacy.authenticationHeader", headers)

                if (privacyEvent.getBrand().isNotBlank()) {
                    intent.putExtra("com.quatador.mobile.privacy.brand", privacyEvent.getBrand())
                }
            }
        }

        @JvmStatic
        fun postDeviceCookies(context: Context, dpopToken: String): JSONObject? {
            // Posts a JSON body that names the SDK, the app package and the app version, with the
            // DPoP token and the cookie provider's last promoted cookie as headers. The parsed
            // response, or null, comes straight from the HTTP helper.
            val urlString = getDeviceCookieUri(context).toString()
            val dataObject = JSONObject()
            dataObject.put("src", "androidprivacysdk")
            dataObject.put("srcv", "4.56.1")
            dataObject.put("appsrc", context.packageName)
            dataObject.put("appsrcv", PrivacyIdentifiers.getAppVersionName(context))
            val headers = HashMap<String, String>()
            headers["DPoP"] = dpopToken
            val headerValue: String = com.evnolin.mobile.acookieprovider.ACookieProvider.getInstance(context).getLastPromotedCookie().toString()

            headers["Cookie"] = headerValue

            return PrivacyHttpUtils.helper.postJson(urlString, headers, dataObject)
        }

        // 64-bit FNV-1a hash, as 16 hex digits.
        @JvmStatic
        fun fnv1aHash(input: String): String {
            // Hashes each UTF-16 char code, not UTF-8 bytes. The Long multiply wraps, and %016x
            // prints the 64 bits as unsigned hex.
            var hash = -3750763034362895579L
            for (ch in input) {
                hash = (hash xor ch.code.toLong()) * 1099511628211L
            }
            return String.format("%016x", hash)
        }

        @JvmStatic
        fun JSONObject.deepCopy(): JSONObject {
            // Nested objects and arrays are rebuilt, so changing the copy never changes the
            // source. Strings, numbers and booleans are shared, because they are immutable.
            val copy = JSONObject()
            val keys = keys()
            while (keys.hasNext()) {
                val key = keys.next()
                copy.put(key, deepCopyValue(get(key)))
            }
            return copy
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun deepCopyValue(value: Any?): Any? {
            if (value is JSONObject) {
                return value.deepCopy()
            }
            if (value is JSONArray) {
                val copy = JSONArray()
                for (i in 0 until value.length()) {
                    copy.put(deepCopyValue(value.get(i)))
                }
                return copy
            }
            // JSONObject.NULL is a singleton and is returned as is.
            if (value == JSONObject.NULL) {
                return JSONObject.NULL
            }
            return value
        }

        /**
         * Checks the fields in a fixed order: id, active, objects, then android.versionThreshold
         * min and max. The first failure is logged with its key and null is returned, so only
         * active configs whose objects include ALL come back.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parsePurgeConfig(purgeObject: JSONObject): com.facebook.fresco.animation.bitmap.wrapper.DataPurgeConfig? {
            fun logPurgeError(key: String, message: String) {
                val error = JSONObject()
                error.put("at_key", key)
                error.put("message", message)
                logDebug(
                    "PurgeConfig",
                    JSONObject().apply {
                        put("error", error)
                        put("purge_obj", purgeObject)
                    }.toString(),
                )
            }

            // The key being read when a lookup fails.
            var missingKey = "id"
            try {
                val id = purgeObject.getString("id")
                // The literal text null, in any letter case, is treated like a blank id.
                if (id.isBlank() || id.equals("null", ignoreCase = true)) {
                    logPurgeError("id", "Invalid id")
                    return null
                }
                missingKey = "active"
                val active = purgeObject.getBoolean("active")
                if (!active) {
                    logPurgeError("active", "Purge is not active")
                    return null
                }
                missingKey = "objects"
                val objectJsonArray = purgeObject.getJSONArray("objects")
                if (objectJsonArray.length() <= 0) {
                    logPurgeError("objects", "Invalid objects")
                    return null
                }
                val objects = ArrayList<String>()
                for (i in 0 until objectJsonArray.length()) {
                    objects.add(objectJsonArray.getString(i))
                }
                if (objects.none { it.equals("ALL", ignoreCase = true) }) {
                    logPurgeError("objects", "Invalid Objects: Couldn't find All/all in it")
                    return null
                }
                missingKey = "min"
                val minSDKVersion = purgeObject.getJSONObject("android").getJSONObject("versionThreshold").getString("min")
                if (minSDKVersion.isBlank() || minSDKVersion.equals("null", ignoreCase = true)) {
                    logPurgeError("min", "Invalid min SDK version")
                    return null
                }
                missingKey = "max"
                val maxSDKVersion = purgeObject.getJSONObject("android").getJSONObject("versionThreshold").getString("max")
                if (maxSDKVersion.isBlank() || maxSDKVersion.equals("null", ignoreCase = true)) {
                    logPurgeError("max", "Invalid max SDK version")
                    return null
                }
                return com.facebook.fresco.animation.bitmap.wrapper.DataPurgeConfig(id, minSDKVersion, maxSDKVersion, objects, active)
            } catch (e: Exception) {
                logPurgeError(missingKey, "No value found for key")
                return null
            }
        }

        @JvmStatic
        fun runOnMainThread(activity: Activity, block: () -> Unit) {
            // Work for a finishing or destroyed activity is dropped, and the caller is not told.
            if (activity.isFinishing || activity.isDestroyed) return
            // On the main thread the block runs at once, before this method returns. Otherwise it
            // is posted through runOnUiThread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                block()
                return
            }
            activity.runOnUiThread { block() }
        }

        // Legal links are parsed once from the privacy preferences and then cached.
        private fun legalLinkItems(context: Context): List<PrivacyLinkItem> {
            // Reads every preferences entry whose key ends in _privacyLinks. Entries that are not
            // strings or do not parse are skipped. The resulting list is cached even when it is
            // empty, so the preferences are not read again until PrivacyCache.cachedTrapList is
            // reset.
            val records = PrivacyCache.cachedTrapList ?: ArrayList<PrivacyRecord>().also { parsed ->
                CmpClient.getPrivacyPreferences(context).all.entries
                    .filter { it.key.endsWith("_privacyLinks") }
                    .forEach { entry ->
                        val record = try {
                            (entry.value as? String)?.let { PrivacyNetwork.parseLegalLinks(context, JSONObject(it)) }
                        } catch (e: Exception) {
                            null
                        }
                        if (record != null) {
                            parsed.add(record)
                        }
                    }
                PrivacyCache.cachedTrapList = parsed
            }
            // Flattens every record's items into one list, keeping preference order, which decides
            // the first match in resolvePrivacyLink.
            return records.flatMap { it.items }
        }
    }
}
