/*
 * Builds the requests and links behind the privacy screens. buildDeviceSessionBody posts to the
 * device_session endpoint, adding DPoP, Authorization and Cookie headers from encrypted
 * preferences when agent auth is on. buildDashboardUri picks a dashboard address from stored
 * links, the cached consent record and the request, appends session parameters and wraps the
 * result in a PrivacyLink. Each instance's role is set by its constructor, and the companion's
 * PrivacyNetwork holders give shared access to the preferences, identifiers and executor that
 * startRequest uses to run a PrivacyTask. Listener instances move each PrivacyLink or error onto
 * the UI thread of their activity or fragment through runOnUiThread.
 */
package com.quatador.mobile.privacy

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme
import androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme
import com.yahoo.ynews.nativeauth.consent.RefreshRequest
import java.io.IOException
import java.net.HttpCookie
import java.security.GeneralSecurityException
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import org.json.JSONException
import org.json.JSONObject

// The role of an instance depends on variant: 0 holds encrypted preferences, 2 holds an executor,
// 4 listens for a PrivacyLinkActivity and the other listener variants for a PrivacySettingsFragment.
class PrivacyApiClient : PlayerCallback {
    /**
     * Fixed at construction; onReady and onError treat 4 as the activity case and every other
     * value as the fragment case, casting privacyConfig without a check, so only listener
     * instances may receive those calls.
     */
    @JvmField
    val variant: Int

    /**
     * Runtime type follows variant: readers cast it to SharedPreferences, RefreshRequest, an
     * activity or a fragment, and a non-null value of another type throws ClassCastException.
     */
    @JvmField
    var privacyConfig: Any? = null

    /**
     * Leaves privacyConfig null, which showPrivacySettings handles by showing the fragment with
     * empty arguments.
     */
    constructor(variant: Int) {
        this.variant = variant
    }

    constructor(privacyConfig: Any?, variant: Int) {
        this.variant = variant
        this.privacyConfig = privacyConfig
    }

    // Holds the encrypted agent-auth preferences, or null when they cannot be created.
    constructor(context: Context) {
        variant = 0
        // On the first failure the preferences file is cleared and creation is retried once;
        // commit() writes synchronously, so the retry sees the emptied file.
        privacyConfig = try {
            createEncryptedPrefs(context)
        } catch (e: Exception) {
            try {
                context.getSharedPreferences("com_quatador_mobile_agent_auth_shared_prefs", Context.MODE_PRIVATE).edit().clear().commit()
                createEncryptedPrefs(context)
            } catch (e2: Exception) {
                // When the retry fails too, the error is logged and privacyConfig stays null;
                // readers must allow for that, as buildDeviceSessionBody does by sending no auth
                // headers.
                val logger = com.datadog.trace.logger.c(24)
                logger.u(e2.toString())
                logger.D(context, "privacy_encrypted_sharedprefs_create_failure")
                null
            }
        }
    }

    // Holds a scheduled thread pool sized to the processor count plus one.
    constructor() {
        variant = 2
        val threadFactory = PrivacyThreadFactory(3)
        // Example: with availableProcessors() returning 4, the pool keeps 5 core threads.
        val service: ScheduledExecutorService = Executors.newScheduledThreadPool(
            Runtime.getRuntime().availableProcessors() + 1,
            threadFactory
        )
        privacyConfig = service
    }

    /**
     * Arguments come only from a RefreshRequest payload: a blank guid is left out, and the headers
     * map is always added, empty when the provider returns null.
     */
    fun showPrivacySettings(activity: FragmentActivity) {
        val arguments = Bundle()
        val consentProvider = privacyConfig as RefreshRequest?
        if (consentProvider != null) {
            val guid = consentProvider.guid
            if (guid.isNotBlank()) arguments.putString("com.quatador.mobile.privacy.guid", guid)
            if ("".isNotBlank()) arguments.putString("com.quatador.mobile.privacy.brand", "")
            val headers = consentProvider.getAuthenticationHeaders() ?: emptyMap()
            arguments.putSerializable("com.quatador.mobile.privacy.authenticationHeader", PrivacyUtils.toStringHashMap(headers))
        }
        val fragment = PrivacySettingsFragment().apply { this.arguments = arguments }
        fragment.show(activity.supportFragmentManager, "PrivacySettingsView")
    }

    /**
     * Posts the follow-up for the link to the UI thread: variant 4 uses the PrivacyLinkActivity,
     * other variants the fragment's activity, where requireActivity() throws IllegalStateException
     * if the fragment is not attached.
     */
    override fun onReady(response: com.google.android.exoplayer2.PrivacyLink) {
        when (variant) {
            4 -> {
                val activity = privacyConfig as PrivacyLinkActivity
                activity.runOnUiThread(com.google.firebase.remoteconfig.j(4, activity, response))
            }
            else -> {
                val fragment = privacyConfig as PrivacySettingsFragment
                fragment.requireActivity().runOnUiThread(com.google.firebase.remoteconfig.j(7, fragment, response))
            }
        }
    }

    /**
     * Same thread hop as onReady; the exception itself is not passed to either runnable.
     */
    override fun onError(exception: Exception) {
        when (variant) {
            4 -> {
                val activity = privacyConfig as PrivacyLinkActivity
                activity.runOnUiThread(ActionRunnable(activity, 3))
            }
            else -> {
                val fragment = privacyConfig as PrivacySettingsFragment
                fragment.requireActivity().runOnUiThread(SettingsUpdateTask(fragment, 0))
            }
        }
    }

    companion object {
        @Volatile
        @JvmField
        var instance: PrivacyApiClient? = null

        @Volatile
        @JvmField
        var cachedInstance: PrivacyApiClient? = null

        @JvmField
        var counter: Int = 0

        @Volatile
        @JvmField
        var lazyInstance: PrivacyApiClient? = null

        /**
         * buildDeviceSessionBody reads the encrypted preferences as
         * getTracker(context).privacyConfig on this holder.
         */
        @JvmField
        val prefsHolder: PrivacyNetwork = PrivacyNetwork()

        @JvmField
        val paramsHolder: PrivacyNetwork = PrivacyNetwork()

        /**
         * startRequest hands each PrivacyTask to this holder's executeTask.
         */
        @JvmField
        val executorHolder: PrivacyNetwork = PrivacyNetwork()

        @JvmStatic
        @Throws(NetworkManager.NetworkException::class, IOException::class, JSONException::class)
        fun buildDeviceSessionBody(context: Context, config: PrivacyEvent?, authHeader: HashMap<String, String?>?): JSONObject? {
            // With enable_agent_auth off, the request carries no extra headers.
            val privacyBoolean = CmpClient.getPrivacyBoolean(context, "enable_agent_auth")
            val authHeaderMap: Map<String, String> = if (privacyBoolean) {
                val consentApi = ConsentApi.getInstance(context)
                // A due token refresh runs first, before either token is read from the
                // preferences.
                if (PrivacyUtils.needsTokenRefresh(context)) {
                    consentApi.authenticateAgent(config)
                }
                val holder = prefsHolder
                val prefs = holder.getTracker(context).privacyConfig as SharedPreferences?
                val dpopToken = if (prefs != null) PrivacyUtils.getStringSafely("dpop_token", prefs, "") else null
                val prefs2 = holder.getTracker(context).privacyConfig as SharedPreferences?
                val accessToken = if (prefs2 != null) PrivacyUtils.getStringSafely("dpop_access_token", prefs2, "") else null
                // All three headers go out only when both tokens are non-blank; null preferences
                // or a blank token sends no headers at all, the Cookie included.
                val map: HashMap<String, String>? = if (!dpopToken.isNullOrBlank() && !accessToken.isNullOrBlank()) {
                    HashMap<String, String>().apply {
                        put("DPoP", dpopToken)
                        put("Authorization", accessToken)
                        // The Cookie value is the last promoted cookie in HttpCookie's header
                        // string form.
                        put("Cookie", com.evnolin.mobile.acookieprovider.ACookieProvider.getInstance(context).getLastPromotedCookie().a1CookieHttpCookie.toString())
                    }
                } else {
                    null
                }
                map ?: emptyMap()
            } else {
                emptyMap()
            }
            // authHeader is sent as the JSON body and authHeaderMap as the request headers; with
            // servers.accounts.url unset, the fixed base is used and /oauth2/device_session is
            // appended to it.
            return PrivacyHttpUtils.helper.postJson((System.getProperty("servers.accounts.url") ?: "https://api.accounts.example") + "/oauth2/device_session", authHeaderMap, JSONObject(authHeader as Map<*, *>?))
        }

        @JvmStatic
        fun startRequest(client: PrivacyApiClient, config: PrivacyRequest, item: PrivacyLinkItem) {
            // Only an empty url fails here, so one made of spaces is queued; on failure the link
            // key's FAILURE event is logged, the callback, if set, gets IllegalArgumentException
            // and no task is queued.
            if (item.url.isEmpty()) {
                val logger = com.datadog.trace.logger.c(24).apply { b = config.account }
                logger.u("Url can not be blank")
                logger.D(config.context, PrivacyNetwork.getPrivacyLinkEventName(item.key, PrivacyLog.PrivacyLinkEventType.FAILURE))
                config.callback?.onError(IllegalArgumentException("Url can not be blank"))
            } else {
                executorHolder.executeTask(PrivacyTask(config, 2, item, client))
            }
        }

        @JvmStatic
        @Throws(NetworkManager.NetworkException::class, IOException::class, JSONException::class)
        fun buildDashboardUri(deviceSession: JSONObject?, config: PrivacyRequest): com.google.android.exoplayer2.PrivacyLink {
            val context = config.context
            val account = config.account
            val hasConsentRecord = CmpClient.hasConsentRecord(context, account)
            val consentApiHolder = ConsentApi
            // The consent record is fetched when none is stored or a refresh is due, before any
            // consent data below is read.
            if (!hasConsentRecord || CmpClient.shouldRefreshConsent(context, account, false)) {
                consentApiHolder.getInstance(context).fetchConsentRecord(account)
            }
            // Only television devices look up the legal links; elsewhere deviceSessionInfo is null
            // and the response gets no session id.
            val deviceSessionInfo = if (PrivacyUtils.isTelevision(context)) PrivacyNetwork.fetchLegalLinks(context, account) else null
            val sessionId = deviceSession?.optString("device_session_id")
            val appOverride = config.appOverride
            val namespace = config.namespace
            val privacyLinks = CmpClient.getPrivacyLinks(consentApiHolder.getInstance(context).context, account)

            // A dashboard link is used only when the links were made for the current locale.
            var dashboardLink: PrivacyLinkItem? = null
            if (privacyLinks != null && privacyLinks.items.isNotEmpty()) {
                for (item in privacyLinks.items) {
                    // The first item keyed dashboard, case ignored, wins.
                    if (item.key.equals("dashboard", ignoreCase = true)) {
                        dashboardLink = item
                        break
                    }
                }
                if (dashboardLink != null) {
                    val locale = Locale.getDefault()
                    // Empty parts fall back to PrivacyLocaleDefaults. Example: locale en_US gives
                    // en-US, so a links label of EN-us still matches, while en-GB discards the
                    // dashboard link.
                    val language = if (TextUtils.isEmpty(locale.language)) PrivacyLocaleDefaults.languageCode else locale.language
                    val country = if (TextUtils.isEmpty(locale.country)) PrivacyLocaleDefaults.countryCode else locale.country
                    val labelLocale = "$language-$country"
                    if (!privacyLinks.label.equals(labelLocale, ignoreCase = true)) {
                        dashboardLink = null
                    }
                }
            }

            // Base address in order of preference: the matching dashboard link, then the consent
            // privacy dashboard when the cached record uses it on a non-TV device, then the
            // namespace dashboard host.
            var dashboardUri: Uri.Builder
            if (dashboardLink != null) {
                dashboardUri = Uri.parse(dashboardLink.url).buildUpon()
            } else if (consentApiHolder.getInstance(context).getCachedConsentRecord(AccountUtils.getGuid(account)).usesGuceDashboard() && !PrivacyUtils.isTelevision(context)) {
                // The namespace fills the host pattern, the request's locale becomes a query
                // parameter, and brand is appended only when non-empty.
                dashboardUri = Uri.Builder().scheme("https")
                    .authority(String.format("consent.%s.example", namespace))
                    .appendPath("privacy-dashboard")
                    .appendQueryParameter("locale", config.locale)
                val brand = config.brand
                if (!TextUtils.isEmpty(brand)) dashboardUri.appendQueryParameter("brand", brand)
            } else {
                val consentRecordMap = CmpClient.getConsentRecordMap(context, account)
                // Only an isGDPRJurisdiction value equal to true, case ignored, adds the
                // guc-redirect path and app=tcfLayer2; a null or empty map, a missing key or any
                // other value gives the bare host.
                if (consentRecordMap == null || consentRecordMap.isEmpty() || !consentRecordMap.containsKey("isGDPRJurisdiction") || !(consentRecordMap["isGDPRJurisdiction"] as String?).equals("true", ignoreCase = true)) {
                    dashboardUri = Uri.Builder().scheme("https")
                        .authority(String.format("%s.dashboard.example", namespace))
                } else {
                    dashboardUri = Uri.Builder().scheme("https")
                        .authority(String.format("%s.dashboard.example", namespace))
                        .appendPath("guc-redirect")
                        .appendQueryParameter("app", "tcfLayer2")
                }
            }

            // An app override forces the guc-redirect path and swaps the app parameter for the
            // override, keeping other parameters; path() replaces the whole path, and repeated
            // parameters keep only their first value. Example: path /privacy-dashboard with query
            // locale=en and override x becomes path /guc-redirect with query locale=en&app=x.
            if (!appOverride.isNullOrEmpty()) {
                if (!dashboardUri.build().pathSegments.contains("guc-redirect")) dashboardUri.path("guc-redirect")
                val uri = dashboardUri.build()
                dashboardUri = uri.buildUpon().clearQuery()
                for (queryParameterName in uri.queryParameterNames) {
                    if (queryParameterName != "app") {
                        dashboardUri.appendQueryParameter(queryParameterName, uri.getQueryParameter(queryParameterName))
                    }
                }
                dashboardUri.appendQueryParameter("app", appOverride)
            }

            // Session parameters are appended after the override so that its clearQuery cannot
            // remove them.
            PrivacyUtils.appendSessionParams(dashboardUri, sessionId, config)
            val response = com.google.android.exoplayer2.PrivacyLink(dashboardUri)
            if (deviceSessionInfo != null) {
                Uri.parse(deviceSessionInfo.dashboardLink)
                response.deviceSessionId = sessionId
                PrivacyUtils.computeExpiryDate(deviceSession)
            }
            return response
        }

        @JvmStatic
        fun buildMdfRequestParams(request: PrivacyRequest): HashMap<String, String?> {
            val params = HashMap<String, String?>()
            params["device_verifier"] = request.deviceId
            params.putAll(paramsHolder.getIdentifiers())
            val context = request.context
            params.putAll(PrivacyIdentifiers.getIdParams(context))
            params.putAll(PrivacyIdentifiers.getBaseParams(context))
            params["appsrc"] = request.packageName
            params.remove("bcookie")
            val cookie: HttpCookie? = com.evnolin.mobile.acookieprovider.ACookieProvider.getInstance(context).getCurrentCookie().a1CookieHttpCookie
            params["a1Cookie"] = cookie?.value ?: ""
            return params
        }

        // The agent auth preferences, encrypted with the security library: keys with AES-256 SIV,
        // values with AES-256 GCM, under a master key in the Android keystore that is made once
        // and reused, so existing entries stay readable.
        @JvmStatic
        @Throws(IOException::class, GeneralSecurityException::class)
        fun createEncryptedPrefs(context: Context): SharedPreferences {
            val masterKeyAlias = androidx.security.crypto.MasterKeys.getOrCreate(androidx.security.crypto.MasterKeys.AES256_GCM_SPEC)
            // The file name must match the one cleared in the constructor's retry, or that wipe
            // would miss these entries.
            return androidx.security.crypto.EncryptedSharedPreferences.create(
                "com_quatador_mobile_agent_auth_shared_prefs",
                masterKeyAlias,
                context,
                PrefKeyEncryptionScheme.AES256_SIV,
                PrefValueEncryptionScheme.AES256_GCM,
            )
        }
    }
}
