package com.quatador.mobile.privacy

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.security.keystore.KeyGenParameterSpec
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme
import androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme
import com.yahoo.ynews.nativeauth.consent.RefreshRequest
import java.io.IOException
import java.net.HttpCookie
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import javax.crypto.KeyGenerator
import org.json.JSONException
import org.json.JSONObject

// The role of an instance depends on variant: 0 holds encrypted preferences, 2 holds an executor,
// 4 listens for a PrivacyLinkActivity and the other listener variants for a PrivacySettingsFragment.
class PrivacyApiClient : PrivacyCallback {
    @JvmField
    val variant: Int

    @JvmField
    var privacyConfig: Any? = null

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
        // Falls back to null rather than throwing, so callers must handle a client with no
        // preferences.
        privacyConfig = try {
            createEncryptedPrefs(context)
        } catch (e: Exception) {
            try {
                // Clears the stored preferences and retries once, since old entries that no longer
                // decrypt make creation fail.
                context.getSharedPreferences("com_quatador_mobile_agent_auth_shared_prefs", 0).edit().clear().commit()
                createEncryptedPrefs(context)
            } catch (e2: Exception) {
                // Reached only when both attempts fail; the failure is logged and reported as an
                // event.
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
        // One thread more than the processor count, for example 9 threads on an 8-core device.
        val service: ScheduledExecutorService = Executors.newScheduledThreadPool(
            Runtime.getRuntime().availableProcessors() + 1,
            threadFactory
        )
        privacyConfig = service
    }

    fun showPrivacySettings(activity: FragmentActivity) {
        val arguments = Bundle()
        val consentProvider = privacyConfig as RefreshRequest?
        if (consentProvider != null) {
            val guid = consentProvider.guid
            if (guid.isNotBlank()) arguments.putString("com.quatador.mobile.privacy.guid", guid)
            // This branch never runs because an empty string is always blank.
            if ("".isNotBlank()) arguments.putString("com.quatador.mobile.privacy.brand", "")
            // Missing headers become an empty map so the argument is always present.
            val headers = consentProvider.getAuthenticationHeaders() ?: emptyMap()
            arguments.putSerializable("com.quatador.mobile.privacy.authenticationHeader", PrivacyUtils.toStringHashMap(headers))
        }
        val fragment = PrivacySettingsFragment().apply { this.arguments = arguments }
        fragment.show(activity.supportFragmentManager, "PrivacySettingsView")
    }

    override fun onReady(response: com.google.android.exoplayer2.m0) {
        when (variant) {
            4 -> {
                // Variant 4 takes privacyConfig as the activity; any other variant takes it as a
                // fragment and fails on a cast if it holds something else.
                val activity = privacyConfig as PrivacyLinkActivity
                // Results arrive on a worker thread, so the UI update is posted to the main
                // thread.
                activity.runOnUiThread(com.google.firebase.remoteconfig.j(4, activity, response))
            }
            else -> {
                val fragment = privacyConfig as PrivacySettingsFragment
                // requireActivity throws when the fragment is no longer attached.
                fragment.requireActivity().runOnUiThread(com.google.firebase.remoteconfig.j(7, fragment, response))
            }
        }
    }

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
        var sharedInstance: PrivacyApiClient? = null

        @Volatile
        @JvmField
        var cachedInstance: PrivacyApiClient? = null

        @JvmField
        var counter: Int = 0

        @Volatile
        @JvmField
        var defaultInstance: PrivacyApiClient? = null

        @JvmField
        val prefsHolder: ConsentCallbackHolder = ConsentCallbackHolder()

        @JvmField
        val paramsHolder: ConsentCallbackHolder = ConsentCallbackHolder()

        @JvmField
        val executorHolder: ConsentCallbackHolder = ConsentCallbackHolder()

        @JvmStatic
        @Throws(NetworkManager.NetworkException::class, IOException::class, JSONException::class)
        fun buildDeviceSessionBody(context: Context, config: PrivacyEvent?, authHeader: HashMap<String, String?>?): JSONObject {
            val privacyBoolean = CmpClient.getPrivacyBoolean(context, "enable_agent_auth")
            val authHeaderMap: Map<String, String> = if (privacyBoolean) {
                val consentApi = ConsentApi.instanceHolder.getInstance(context)
                // Authenticates first when needed so the tokens read next are current.
                if (Logger2.shouldAgentAuthenticate(context)) {
                    consentApi.authenticateAgent(config)
                }
                val holder = prefsHolder
                val prefs = holder.getClient(context).privacyConfig as androidx.security.crypto.c?
                val dpopToken = if (prefs != null) PrivacyUtils.getStringSafely("dpop_token", prefs, "") else null
                val prefs2 = holder.getClient(context).privacyConfig as androidx.security.crypto.c?
                val accessToken = if (prefs2 != null) PrivacyUtils.getStringSafely("dpop_access_token", prefs2, "") else null
                // Both tokens must be non-blank; one alone adds no headers.
                val map: HashMap<String, String>? = if (!dpopToken.isNullOrBlank() && !accessToken.isNullOrBlank()) {
                    HashMap<String, String>().apply {
                        put("DPoP", dpopToken)
                        put("Authorization", accessToken)
                        put("Cookie", com.evnolin.mobile.acookieprovider.ACookieProvider.getInstance(context).getLastPromotedCookie().a1CookieHttpCookie.toString())
                    }
                } else {
                    null
                }
                map ?: emptyMap()
            } else {
                emptyMap()
            }
            return PrivacyHttpUtils.helper.postJson("https://api.accounts.example/oauth2/device_session", authHeaderMap, JSONObject(authHeader as Map<*, *>?))
        }

        @JvmStatic
        fun startRequest(client: PrivacyApiClient, config: PrivacyConfig, item: PrivacyLinkItem) {
            // An empty url is reported to the callback and logged as a failure event; no task is
            // queued.
            if (item.url.isEmpty()) {
                val logger = com.datadog.trace.logger.c(24).apply { b = config.account }
                logger.u("Url can not be blank")
                logger.D(config.context, ConsentCallbackHolder.getPrivacyLinkEventName(item.key, PrivacyLog.PrivacyLinkEventType.FAILURE))
                config.callback?.onError(IllegalArgumentException("Url can not be blank"))
            } else {
                executorHolder.executeTask(PrivacyTask(config, 2, item, client))
            }
        }

        @JvmStatic
        @Throws(NetworkManager.NetworkException::class, IOException::class, JSONException::class)
        fun buildDashboardUri(deviceSession: JSONObject?, config: PrivacyConfig): com.google.android.exoplayer2.m0 {
            val context = config.context
            val account = config.account
            val hasConsentRecord = CmpClient.hasConsentRecord(context, account)
            val consentApiHolder = ConsentApi.instanceHolder
            // Refreshes consent first so the cached consent and record read below are current.
            if (!hasConsentRecord || CmpClient.shouldRefreshConsent(context, account, false)) {
                ConsentApi.refreshConsent(consentApiHolder.getInstance(context), account, 6)
            }
            val deviceSessionInfo = if (PrivacyUtils.isTelevision(context)) ConsentCallbackHolder.getDeviceSessionInfo(context, account) else null
            val sessionId = deviceSession?.optString("device_session_id")
            val appOverride = config.appOverride
            val namespace = config.namespace
            val privacyLinks = CmpClient.getPrivacyLinks(consentApiHolder.getInstance(context).context, account)

            // A dashboard link is used only when the links were made for the current locale.
            var dashboardLink: PrivacyLinkItem? = null
            if (privacyLinks != null && privacyLinks.items.isNotEmpty()) {
                for (item in privacyLinks.items) {
                    if (item.key.equals("dashboard", ignoreCase = true)) {
                        dashboardLink = item
                        break
                    }
                }
                if (dashboardLink != null) {
                    val locale = Locale.getDefault()
                    // An empty device language or country falls back to the defaults, so the label
                    // never has an empty part.
                    val language = if (TextUtils.isEmpty(locale.language)) PrivacyLocaleDefaults.languageCode else locale.language
                    val country = if (TextUtils.isEmpty(locale.country)) PrivacyLocaleDefaults.countryCode else locale.country
                    val labelLocale = "$language-$country"
                    // Links labelled for another locale are dropped; for example "en-GB" links are
                    // ignored on a device set to en-US.
                    if (!privacyLinks.label.equals(labelLocale, ignoreCase = true)) {
                        dashboardLink = null
                    }
                }
            }

            var dashboardUri: Uri.Builder
            if (dashboardLink != null) {
                dashboardUri = Uri.parse(dashboardLink.url).buildUpon()
            } else if (consentApiHolder.getInstance(context).getCachedConsent(account?.getGuid()).usesGuceDashboard() && !PrivacyUtils.isTelevision(context)) {
                dashboardUri = Uri.Builder().scheme("https")
                    .authority(String.format("consent.%s.example", namespace))
                    .appendPath("privacy-dashboard")
                    .appendQueryParameter("locale", config.locale)
                val brand = config.brand
                if (!TextUtils.isEmpty(brand)) dashboardUri.appendQueryParameter("brand", brand)
            } else {
                val consentRecordMap = CmpClient.getConsentRecordMap(context, account)
                // A missing, empty or non-"true" flag means the plain dashboard without redirect.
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

            // An app override forces the redirect path and replaces any existing "app" query
            // value, keeping the other parameters in order.
            if (!appOverride.isNullOrEmpty()) {
                // The path is set only when missing, so "guc-redirect" is not added twice.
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

            PrivacyUtils.appendSessionParams(dashboardUri, sessionId, config)
            val response = com.google.android.exoplayer2.m0(dashboardUri)
            // Only television devices get device session info; then the session id is attached to
            // the response.
            if (deviceSessionInfo != null) {
                Uri.parse(deviceSessionInfo.b)
                response.b = sessionId
                PrivacyUtils.computeExpiryDate(deviceSession)
            }
            return response
        }

        @JvmStatic
        fun buildMdfRequestParams(request: PrivacyConfig): HashMap<String, String?> {
            val params = HashMap<String, String?>()
            params["device_verifier"] = request.deviceId
            // The device verifier is set first, so a "device_verifier" key from the common params
            // replaces it.
            params.putAll(paramsHolder.getCommonParams())
            val context = request.context
            params.putAll(PrivacyIdentifiers.getIdParams(context))
            params.putAll(PrivacyIdentifiers.getBaseParams(context))
            params["appsrc"] = request.packageName
            params.remove("bcookie")
            val cookie: HttpCookie? = com.evnolin.mobile.acookieprovider.ACookieProvider.getInstance(context).getCurrentCookie().a1CookieHttpCookie
            params["a1Cookie"] = cookie?.value ?: ""
            return params
        }

        @JvmStatic
        @Throws(IOException::class, GeneralSecurityException::class)
        fun createEncryptedPrefs(context: Context): androidx.security.crypto.c {
            val keyGenParameterSpec: KeyGenParameterSpec = androidx.security.crypto.d.a
            require(keyGenParameterSpec.keySize == 256) { "invalid key size, want 256 bits got " + keyGenParameterSpec.keySize + " bits" }
            val expectedBlockModes = arrayOf("GCM")
            require(Arrays.equals(keyGenParameterSpec.blockModes, expectedBlockModes)) { "invalid block mode, want GCM got " + Arrays.toString(keyGenParameterSpec.blockModes) }
            require(keyGenParameterSpec.purposes == 3) { "invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got " + keyGenParameterSpec.purposes }
            val expectedPaddings = arrayOf("NoPadding")
            require(Arrays.equals(keyGenParameterSpec.encryptionPaddings, expectedPaddings)) { "invalid padding mode, want NoPadding got " + Arrays.toString(keyGenParameterSpec.encryptionPaddings) }
            // Authentication, when required, must last at least one second, since each preferences
            // read or write cannot prompt the user.
            require(!keyGenParameterSpec.isUserAuthenticationRequired || keyGenParameterSpec.userAuthenticationValidityDurationSeconds >= 1) { "per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)" }
            val keystoreAlias = keyGenParameterSpec.keystoreAlias
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            // The keystore key is generated only once and reused on later calls, so existing
            // encrypted entries stay readable.
            if (!keyStore.containsAlias(keystoreAlias)) {
                KeyGenerator.getInstance("AES", "AndroidKeyStore").run {
                    init(keyGenParameterSpec)
                    generateKey()
                }
            }
            val keystoreAlias2 = keyGenParameterSpec.keystoreAlias
            val keyScheme = PrefKeyEncryptionScheme.AES256_SIV
            val valueScheme = PrefValueEncryptionScheme.AES256_GCM
            com.google.crypto.tink.daead.a.a
            val primitiveFactory = com.google.crypto.tink.aead.d(com.google.crypto.tink.d::class.java, 9)
            val keyManager = com.google.crypto.tink.aead.f(com.google.crypto.tink.proto.w0::class.java, arrayOf(primitiveFactory), 8)
            // Registers the Tink primitives before the keysets are built, since keyset handles
            // cannot produce primitives for unregistered types.
            com.google.crypto.tink.n.e(keyManager, true)
            com.google.crypto.tink.n.f(com.google.crypto.tink.daead.c())
            com.google.crypto.tink.aead.a.a()
            val keyKeysetBuilder = com.google.android.gms.ads.internal.client.p(14)
            keyKeysetBuilder.f = keyScheme.keyTemplate
            // Keys and values use separate keysets stored under fixed names inside the preferences
            // file, both wrapped by the same keystore key.
            keyKeysetBuilder.W(context, "__androidx_security_crypto_encrypted_prefs_key_keyset__")
            val keyUri = "android-keystore://$keystoreAlias2"
            if (!keyUri.startsWith("android-keystore://")) throw IllegalArgumentException("key URI must start with android-keystore://")
            keyKeysetBuilder.d_2 = keyUri
            val keyKeysetManager = keyKeysetBuilder.j()
            // The keyset manager is locked while the handle is read, so concurrent creation cannot
            // see a half-built keyset.
            val keyKeysetHandle = synchronized(keyKeysetManager) { (keyKeysetManager.a_6 as com.google.android.exoplayer2.source.hls.k).t() }
            val valueKeysetBuilder = com.google.android.gms.ads.internal.client.p(14)
            valueKeysetBuilder.f = valueScheme.keyTemplate
            valueKeysetBuilder.W(context, "__androidx_security_crypto_encrypted_prefs_value_keyset__")
            val valueUri = "android-keystore://$keystoreAlias2"
            if (!valueUri.startsWith("android-keystore://")) throw IllegalArgumentException("key URI must start with android-keystore://")
            valueKeysetBuilder.d_2 = valueUri
            val valueKeysetManager = valueKeysetBuilder.j()
            val valueKeysetHandle = synchronized(valueKeysetManager) { (valueKeysetManager.a_6 as com.google.android.exoplayer2.source.hls.k).t() }
            // Keys use the deterministic primitive so the same name always maps to the same
            // encrypted key and lookups work.
            val keyPrimitive = keyKeysetHandle.w(com.google.crypto.tink.d::class.java) as com.google.crypto.tink.d
            val valuePrimitive = valueKeysetHandle.w(com.google.crypto.tink.a::class.java) as com.google.crypto.tink.a
            val sharedPreferences: SharedPreferences = context.getSharedPreferences("com_quatador_mobile_agent_auth_shared_prefs", 0)
            return androidx.security.crypto.c(sharedPreferences, valuePrimitive, keyPrimitive)
        }
    }
}
