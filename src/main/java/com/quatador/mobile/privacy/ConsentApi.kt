/*
 * Keeps the privacy SDK's per-account consent state. It loads and stores accounts, consent
 * records, traps and a-cookies in preferences, and calls the consent service through postRequest.
 * Blocking calls such as checkConsent, fetchConsentRecord and runConsentCheck hand their work to
 * dedicated thread executors and wait on a ConditionVariable. The async variants push that
 * blocking path onto the SDK's background pool. saveConsentRecord writes a new record under a lock
 * on CmpClient, then notifies bcookie listeners, account consent listeners and registered settings
 * view models. One shared instance comes from getInstance, and the current account is held both in
 * currentAccount and in CmpClient's stored current user.
 */
package com.quatador.mobile.privacy

import android.content.Context
import android.net.Uri
import android.os.ConditionVariable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.work.WorkManager
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpCookie
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

class ConsentApi(context: Context) : PrivacyApi {
    /**
     * Always set to the application context in init, so the shared singleton does not hold an
     * activity.
     */
    lateinit var context: Context
    // The setter is renamed on the JVM, where setCurrentAccount is the method that records a new
    // account.
    @set:JvmName("putCurrentAccount")
    var currentAccount: PrivacyEvent? = null
    /**
     * A single thread used only by refresh, so forced refreshes queued through it run one after
     * another.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    val cachedValue = AtomicReference<Any?>(null)
    val bCookieListeners: androidx.compose.foundation.lazy.layout.e1
    /**
     * Iterated in notifyConsentRecordChanged; copy-on-write lets listeners be added while a
     * notification loop walks its snapshot.
     */
    val accountConsentListeners: CopyOnWriteArrayList<AccountConsentListener>
    /**
     * Weak references to settings view models; saveConsentRecord and refreshPrivacyControls cast
     * each live entry to PrivacySettingsViewModel, and skip collected entries without removing
     * them.
     */
    val viewModelRefs: CopyOnWriteArrayList<WeakReference<PrivacyControlsObserver>>

    init {
        this.context = context.applicationContext
        // The SDK's facade starts the activity tracker that DidomiManager reads (nothing else
        // registers it).
        ActivityTracker.register(this.context as android.app.Application)
        this.bCookieListeners = androidx.compose.foundation.lazy.layout.e1(22)
        this.accountConsentListeners = CopyOnWriteArrayList()
        this.viewModelRefs = CopyOnWriteArrayList()
        // Restores the stored current user; currentAccount stays null when that guid is not valid.
        val currentGuid: String? = CmpClient.getCurrentUser(this.context)
        if (AccountUtils.isValidGuid(currentGuid)) {
            this.currentAccount = this.getAccount(currentGuid)
        }
        // The cookie provider is switched even for an invalid or null guid, so it follows the
        // stored user in every case.
        com.evnolin.mobile.acookieprovider.ACookieProvider.getInstance(this.context).switchAccount(currentGuid)
        // Depending on useCmpDelegate for the restored account (possibly null), either the
        // delegate gets the user or its local data is cleared.
        if (PrivacyDelegate.useCmpDelegate(this.context, this.currentAccount)) {
            PrivacyDelegate.setUser(this.currentAccount)
        } else {
            PrivacyDelegate.clearLocalData(this.context)
        }
    }

    /**
     * Builds an account from the JSON stored under the guid's "account" key, merging in the auth
     * headers kept separately in secure preferences under "authHeaders". An invalid guid, missing
     * or blank JSON, or any exception (which is logged) yields a PrivacyAccount holding only the
     * guid, so the result is never null.
     */
    fun getAccount(guid: String?): PrivacyEvent {
        var account: PrivacyEvent? = null
        if (AccountUtils.isValidGuid(guid)) {
            try {
                val accountJson: String? =
                    CmpClient.getPrivacyString(this.context, CmpClient.buildGuidKey(guid ?: "", "account"), null)
                if (accountJson != null && !accountJson.isBlank()) {
                    val obj = JSONObject(accountJson)
                    val cache = secure.SecurePreferencesHolder.getInstance(this.context)
                    val headersKey = CmpClient.buildGuidKey(guid!!, "authHeaders")
                    val prefs = cache.preferences
                    // Secure preferences may be unavailable; headers are then null and no
                    // authHeaders key is added, since putOpt skips null values.
                    val headers: String? = if (prefs != null) {
                        PrivacyUtils.getStringSafely(headersKey, prefs, "")
                    } else {
                        null
                    }
                    val headersJson: JSONObject? = if (headers != null && !headers.isBlank()) {
                        // Malformed header JSON is dropped instead of failing the whole account
                        // load.
                        try {
                            JSONObject(headers)
                        } catch (e: Throwable) {
                            null
                        }
                    } else {
                        null
                    }
                    obj.putOpt("authHeaders", headersJson)
                    account = AccountUtils.fromJson(obj)
                }
            } catch (e: Exception) {
                PrivacyUtils.logError("privacy-account", "Error while getting account from cache", e)
            }
        }
        return account ?: PrivacyAccount(guid ?: "", "", emptyMap())
    }

    /**
     * Builds a JSON body from params, base params, device identifiers, locale, namespace, GUC and
     * cached a-cookies. It posts that body with a random y-rid header plus the account's auth
     * headers, and returns the response, with old-style openUri responses turned into traps, or
     * null.
     */
    fun postRequest(
        url: String,
        account: PrivacyEvent?,
        params: MutableMap<String, String>?,
        extraPayload: JSONObject?
    ): JSONObject? {
        val deviceIdentifiers = HashMap<String, String>()
        // Both identifier sources share one map, so the second overrides the first for the same
        // type key.
        deviceIdentifiers.putAll(PrivacyHttpUtils.helper.getIdentifiers())
        deviceIdentifiers.putAll(PrivacyIdentifiers.getIdParams(this.context))
        // A caller-supplied map is mutated here: base params are added into it, and they replace
        // the caller's values for the same keys.
        val requestParams: MutableMap<String, String> = params ?: HashMap()
        requestParams.putAll(PrivacyIdentifiers.getBaseParams(this.context))
        val namespace = this.context.resources.getString(R.string.privacy_dashboard_namespace)
        // Falls back to the account-independent GUC when none is stored for this account.
        var guc = CmpClient.getGucCookie(this.context, account)
        if (guc == null) {
            guc = CmpClient.getGucCookie(this.context, null)
        }
        val cookies = com.evnolin.mobile.acookieprovider.ACookieProvider.getInstance(this.context).getCachedCookie(account?.getGuid())
        // The payload starts as a copy of requestParams, so the fixed keys put below
        // (deviceIdentifiers, deviceLocale, namespace, guc) override params of the same name.
        val payload = JSONObject(requestParams)
        val identifiers = JSONArray()
        for ((type, id) in deviceIdentifiers) {
            val identifier = JSONObject()
            identifier.put("type", type)
            identifier.put("id", id)
            identifiers.put(identifier)
        }
        payload.put("deviceIdentifiers", identifiers)
        val locale = Locale.getDefault()
        val language = locale.language
        // Example: with language "en" and an empty country, deviceLocale becomes "en-" followed by
        // PrivacyLocaleDefaults.countryCode.
        val localeLanguage = if (TextUtils.isEmpty(language)) PrivacyLocaleDefaults.languageCode else language
        val country = locale.country
        payload.put(
            "deviceLocale",
            localeLanguage + "-" + (if (TextUtils.isEmpty(country)) PrivacyLocaleDefaults.countryCode else country)
        )
        payload.put("namespace", namespace)
        if (!TextUtils.isEmpty(guc)) {
            payload.put("guc", guc)
        }
        // Extra payload keys are copied after the fixed keys and before the cookie keys, so they
        // override everything except a1Cookie, a3Cookie and pceCookie.
        if (extraPayload != null) {
            val keys = extraPayload.keys()
            if (keys != null) {
                while (keys.hasNext()) {
                    val key = keys.next()
                    payload.put(key, extraPayload.opt(key))
                }
            }
        }
        // On org.json, putting a null value removes the key, so a missing cookie leaves no key in
        // the body.
        payload.put("a1Cookie", cookies?.a1CookieString)
        payload.put("a3Cookie", cookies?.a3CookieString)
        payload.put("pceCookie", cookies?.pceCookieString)
        val headers = HashMap<String, String>()
        headers["y-rid"] = RandomStrings.generateRandomString()
        // A null account sends only y-rid; otherwise the account's auth headers are added and may
        // replace y-rid if they carry that key.
        val authHeaders: Map<String, String>? = if (account == null) {
            emptyMap()
        } else {
            val condition = ConditionVariable()
            val headersRef = Ref.ObjectRef<Any?>()
            headersRef.element = account.getAuthHeaders()
            try {
                headersRef.element = account.getAuthHeaders()
                condition.open()
            } catch (e: Throwable) {
                condition.open()
            }
            condition.block()
            @Suppress("UNCHECKED_CAST")
            headersRef.element as Map<String, String>?
        }
        if (authHeaders != null) {
            headers.putAll(authHeaders)
        }
        val response = PrivacyHttpUtils.helper.postJson(url, headers, payload)
        if (response != null) {
            // Only consent-check and aCookie service responses are migrated, and the URL match is
            // case-sensitive.
            if (url.contains("/v1/consentCheck", false) || url.contains("/e/v1/aCookieService", false)) {
                val openUri = response.optString("openUri")
                val traps = response.optJSONArray("traps")
                // Migration happens only when traps are missing or empty and openUri is not blank;
                // existing traps are never replaced.
                if (traps == null || traps.length() == 0) {
                    if (!openUri.isBlank()) {
                        // Older responses only carry an openUri; convert it into a single trap entry.
                        val trap = JSONObject()
                        // Example: an openUri containing /mailbox/collectConsent becomes trap id
                        // eecc, and any other openUri becomes tcf2.
                        trap.put("id", if (openUri.contains("/mailbox/collectConsent", false)) "eecc" else "tcf2")
                        trap.put("url", openUri)
                        // Without openUriExpiryTime the expiry is one hour ahead in epoch seconds:
                        // at now = 1,000,000,000,000 ms it is (1,000,000,000,000 + 3,600,000) /
                        // 1000 = 1,000,003,600.
                        trap.put(
                            "urlExpiry",
                            response.optLong(
                                "openUriExpiryTime",
                                (System.currentTimeMillis() + 3600000L) / 1000L
                            )
                        )
                        trap.put("isHardConsent", response.optBoolean("isHardConsent"))
                        val migratedTraps = JSONArray()
                        migratedTraps.put(trap)
                        response.put("traps", migratedTraps)
                        PrivacyUtils.logDebug("privacy-network", "Migrated openUri to traps: resBody = $response")
                    }
                }
            }
            return response
        }
        return null
    }

    /**
     * Runs the blocking fetch. On a NetworkException with code 400, 403 or 451, it runs a consent
     * check and retries once with forceRefresh true, but only if the check marked consentChecked.
     * Other exception types propagate unchanged.
     */
    fun fetchConsentRecord(
        account: PrivacyEvent?,
        forceRefresh: Boolean = false,
        isConsentCheck: Boolean = false
    ): Boolean {
        try {
            return fetchConsentRecordBlocking(account, forceRefresh, isConsentCheck)
        } catch (e: NetworkManager.NetworkException) {
            val responseCode = e.responseCode
            // Example: code 500 takes this branch and returns false without any consent check.
            if (responseCode != 400 && responseCode != 403 && responseCode != 451) {
                val event = com.datadog.trace.logger.c(24)
                event.b = account
                event.F(this.context, "privacy_fetch_consent_record_failure", e)
            } else {
                // A one-element array lets ConsentCheckTask hand a flag back across threads; it is
                // read after runConsentCheck returns.
                val consentChecked = booleanArrayOf(false)
                // For 451 the callback never receives the flag, so consentChecked stays false and
                // no retry follows.
                val callback: com.facebook.imagepipeline.cache.h = if (responseCode == 451) {
                    com.facebook.imagepipeline.cache.h(this, account)
                } else {
                    ConsentCheckTask(this, account, consentChecked, PrivacyNetwork())
                }
                runConsentCheck(account, null, CmpClient.isTrapRecheckDue(this.context, account), callback)
                if (consentChecked[0]) {
                    try {
                        return fetchConsentRecordBlocking(account, true, isConsentCheck)
                    } catch (retryError: NetworkManager.NetworkException) {
                        val event = com.datadog.trace.logger.c(24)
                        event.b = account
                        event.F(this.context, "privacy_fetch_consent_record_failure", retryError)
                        return false
                    }
                }
            }
            return false
        }
    }

    /**
     * Returns null on success or the error to report. The delegate path returns the delegate's own
     * result. Without forceConsentCheck, and when no consent request is due, it only fetches the
     * record. Otherwise it runs a consent check, then fetches the record with forceRefresh.
     */
    fun checkConsent(
        account: PrivacyEvent?,
        forceConsentCheck: Boolean = false,
        forceRefresh: Boolean = false
    ): Exception? {
        if (PrivacyDelegate.useCmpDelegate(this.context, account)) {
            return PrivacyDelegate.refreshCookiesAndConsent(account, null, false)
        }
        if (!forceConsentCheck) {
            if (!CmpClient.shouldRequestConsent(this.context, account)) {
                if (fetchConsentRecord(account, forceRefresh, true)) {
                    return null
                }
                return IOException("Failed to get response")
            }
        }
        val consentChecked = booleanArrayOf(false)
        val error = Ref.ObjectRef<Exception?>()
        val callback = ConsentErrorCheckTask(this, account, consentChecked, error, PrivacyNetwork())
        runConsentCheck(account, null, CmpClient.isTrapRecheckDue(this.context, account), callback)
        if (!consentChecked[0]) {
            // When the check is not marked done, the method returns whatever the task stored in
            // error, which is null if the task stored nothing.
            return error.element
        }
        if (!fetchConsentRecord(account, true, true)) {
            return IOException("Failed to get response")
        }
        return null
    }

    /**
     * First reports to PeriodicSyncScheduler whether periodic analytics sync is scheduled. Then it
     * answers callback with null when neither a consent request nor a refresh is due. Otherwise it
     * runs a non-forced consent check on the background pool, with TrapsResponseHandler passing
     * the outcome to callback.
     */
    fun checkConsentAsync(
        account: PrivacyEvent?,
        params: Map<String, String>?,
        callback: UriCallback
    ) {
        AccountUtils.registerAccount(account)
        AccountUtils.registerAccount(account)
        PrivacyAnalyticsManager.init(this.context)
        val appContext = PrivacyAnalyticsManager.appContext
        val onScheduleStatus: (Boolean) -> Unit = PeriodicSyncScheduler
        // When debugOverride is set, it short-circuits the WorkManager query.
        val scheduled = PrivacyUtils.debugOverride
        if (scheduled != null) {
            onScheduleStatus.invoke(scheduled)
        } else {
            try {
                val workInfos = WorkManager.getInstance(appContext)
                    .getWorkInfosForUniqueWorkLiveData("${BuildConfig.LIBRARY_PACKAGE_NAME}:analytics:events_sync")
                // LiveData.observeForever must be called on the main thread, so the call is posted
                // to a main-looper handler.
                val handler = Handler(Looper.getMainLooper())
                val observerRef = Ref.ObjectRef<Any?>()
                // The timeout task receives observerRef while it is still empty; the next line
                // fills it before either task is posted, so both see the same observer.
                val timeout = PrivacyTask(observerRef, onScheduleStatus, workInfos)
                observerRef.element = WorkStateObserver(handler, timeout, workInfos, onScheduleStatus)
                handler.post { workInfos.observeForever(observerRef.element as WorkStateObserver) }
                // The timeout is posted after the observe call on the same handler, so it runs no
                // earlier than 5000 ms after observation starts.
                handler.postDelayed(timeout, 5000L)
            } catch (e: Throwable) {
                PrivacyUtils.logError("privacy-work-manager", "isPeriodicEventsSyncScheduled: error", e)
                // Any failure while querying WorkManager reports false to the scheduler callback.
                onScheduleStatus.invoke(false)
            }
        }
        if (!CmpClient.shouldRequestConsent(this.context, account) &&
            !CmpClient.shouldRefreshConsent(this.context, account, true)
        ) {
            callback.onUriLoaded(null)
        } else {
            val trapCallback = TrapsResponseHandler(this, account, callback)
            // The SDK's background pool: the check itself runs on the consent-check thread, which
            // this task waits for.
            PrivacyApiClient.executorHolder.executeTask(Runnable {
                runConsentCheck(account, params, false, trapCallback)
            })
        }
    }

    /**
     * Wraps the stored consent map for guid in a ConsentRecord; an absent or empty map gives a
     * record with an empty map, never null.
     */
    fun getCachedConsentRecord(guid: String?): ConsentRecord {
        val account = getAccount(guid)
        val consentMap = CmpClient.getConsentRecordMap(this.context, account)
        if (consentMap != null && !consentMap.isEmpty()) {
            return ConsentRecord(guid, consentMap)
        }
        val event = com.datadog.trace.logger.c(24)
        event.b = account
        event.A(AccountUtils.getGuid(account))
        event.G("privacy_cached_consent_record_not_exists")
        return ConsentRecord(guid, emptyMap())
    }

    /**
     * Captures currentAccount at call time, so a later setCurrentAccount does not change the
     * account this request uses.
     */
    fun getConsentRecordAsync(callback: PrivacyResultCallback) {
        val account = this.currentAccount
        // On the SDK's background pool: the record fetch that it waits for runs on the record thread.
        PrivacyApiClient.executorHolder.executeTask(ConsentCallbackRunnable(account, this, callback))
    }

    /**
     * Uses CmpClient's stored current user rather than the currentAccount field.
     */
    fun getCurrentConsentRecord(): ConsentRecord {
        val guid = CmpClient.getCurrentUser(this.context)
        return ConsentRecord(guid, getCachedConsentRecord(CmpClient.getCurrentUser(this.context)).consentRecordMap)
    }

    /**
     * The base comes from the servers.consent.url system property, or the built-in default. path
     * replaces any path already in that base, and each base param is appended as a query
     * parameter; a non-String key or value would throw ClassCastException.
     */
    fun buildConsentUrl(path: String): String {
        val builder: Uri.Builder = Uri.parse(System.getProperty("servers.consent.url") ?: "https://consent-service.example")
            .buildUpon()
            .path(path)
        val iterator: Iterator<*> = PrivacyIdentifiers.getBaseParams(this.context).entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next() as Map.Entry<*, *>
            builder.appendQueryParameter(entry.key as String, entry.value as String)
        }
        return builder.build().toString()
    }

    /**
     * Has three states: null when use_didomi was never written, otherwise its stored boolean.
     */
    fun isDidomiEnabled(): Boolean? {
        if (CmpClient.getPrivacyPreferences(this.context).contains("use_didomi")) {
            return CmpClient.getPrivacyBoolean(this.context, "use_didomi")
        }
        return null
    }

    /**
     * Only an unexpired trap yields a Uri; a trap without url gives a Uri parsed from an empty
     * string.
     */
    fun getTrapUri(account: PrivacyEvent?): Uri? {
        val trap: JSONObject? = CmpClient.getTrapToShow(this.context, account)
        if (trap != null && !Trap.isExpired(trap)) {
            return Uri.parse(trap.optString("url", ""))
        }
        return null
    }

    /**
     * Parses the response and updates the account's hard-consent pending flag. It then hands the
     * parsed result, possibly null, to callback.G, may refresh the CMP delegate config, and may
     * run agent authentication.
     */
    fun handleTrapsResponse(
        account: PrivacyEvent?,
        response: JSONObject?,
        callback: com.facebook.imagepipeline.cache.h
    ) {
        val trapsResponse: AgentConfig? = PrivacyUtils.parseAgentConfig(response)
        var promoted = false
        if (trapsResponse != null) {
            val guid: String = AccountUtils.getGuid(account)
            // An openUrl clears the pending flag. Otherwise the first trap with isHardConsent sets
            // it and the loop stops. Traps that fail to parse are logged and skipped, and when no
            // trap is hard the flag is left as it was.
            if (!TextUtils.isEmpty(trapsResponse.openUrl?.toString())) {
                CmpClient.setHardConsentPending(guid, false)
            } else {
                val traps: JSONArray? = trapsResponse.traps
                if (traps != null) {
                    val length: Int = traps.length()
                    for (index in 0 until length) {
                        val trap: JSONObject
                        try {
                            trap = traps.getJSONObject(index)
                        } catch (e: Exception) {
                            PrivacyUtils.logError("privacy-trap", "Error in parsing trap at index $index", e)
                            continue
                        }
                        if (trap.optBoolean("isHardConsent", false)) {
                            CmpClient.setHardConsentPending(guid, true)
                            break
                        }
                    }
                }
            }
        }
        callback.G(this.context, trapsResponse)
        // The delegate config is refreshed only when the response marks a delegate user and the
        // stored config is missing or lacks useDidomi; the refresh passes true and a no-op
        // callback.
        val refreshCmpConfig = trapsResponse != null && trapsResponse.isDidomiUser
        if (refreshCmpConfig) {
            val cmpConfig: JSONObject? = CmpClient.getCmpConfig(this.context, account, false)
            if (cmpConfig == null || !cmpConfig.optBoolean("useDidomi", false)) {
                PrivacyDelegate.useCmpDelegate(
                    this.context,
                    account,
                    true,
                    { _: Any? -> }
                )
            }
        }
        // Agent auth runs only when enable_agent_auth is set, the cookie prefs hold
        // ACookiePromotedToV1TempId as true, and a token refresh is needed; an exception while
        // reading the flag leaves promoted false.
        if (CmpClient.getPrivacyBoolean(this.context, "enable_agent_auth")) {
            val preferences = com.evnolin.mobile.acookieprovider.ACookieProvider.getInstance(this.context).getCookiePrefs()
            val promotedToV1: Boolean? = if (preferences != null) {
                try {
                    promoted = preferences.getBoolean("ACookiePromotedToV1TempId", false)
                } catch (e: Exception) {
                }
                promoted
            } else {
                null
            }
            if (promotedToV1 == true && PrivacyUtils.needsTokenRefresh(this.context)) {
                authenticateAgent(account)
            }
        }
    }

    /**
     * Turns the response's data and meta into a record with recheck and expiry times in ms, stores
     * it under the account's guid keys, then runs follow-ups: a forced consent check if meta asks
     * for one, a controls update, the current-user save, listener notification and view model
     * refresh. Returns true only when the record differed from the stored one and the commit
     * succeeded.
     */
    fun saveConsentRecord(account: PrivacyEvent?, response: JSONObject?, refreshTime: Long): Boolean {
        val record: com.datadog.trace.logger.c?
        if (response != null) {
            record = com.datadog.trace.logger.c()
            /**
             * getJSONObject throws on a missing key: a missing data key leaves before anything is
             * stored, and a missing meta key leaves after the privacy links were saved.
             */
            val data = response.getJSONObject("data")
            record.a_6 = com.doublesymmetry.kotlinaudio.players.d(data)
            // The record comes with the privacy links of the brand and locale that were asked for.
            CmpClient.savePrivacyLinks(this.context, account, data.optJSONObject("privacyLinks"))
            val meta = response.getJSONObject("meta")
            val cacheInfo = com.facebook.cache.disk.ConsentCacheTimes()
            val millisPerSecond: Long = 1000
            val nowSeconds = System.currentTimeMillis() / millisPerSecond
            val cacheControl = meta.getJSONObject("cacheControl")
            /**
             * Server times are in seconds and stored in ms; a missing recheckTime means now.
             */
            cacheInfo.a = cacheControl.optLong("recheckTime", nowSeconds) * millisPerSecond
            cacheInfo.c = meta.optBoolean("triggerConsentCheck")
            // The server expiry is capped at the locally allowed maximum.
            val maxExpiry = System.currentTimeMillis() / millisPerSecond + CmpClient.maxExpirySeconds
            val expiry = cacheControl.optLong("expiryTime", maxExpiry)
            /**
             * Example: at now = 1,000 s with maxExpirySeconds of 500, the cap is 1,500. A server
             * expiry of 2,000 is cut to 1,500 and stored as 1,500,000 ms, while an expiry of 1,200
             * is kept and stored as 1,200,000 ms.
             */
            cacheInfo.b = (if (expiry <= maxExpiry) expiry else maxExpiry) * millisPerSecond
            record.b = cacheInfo
        } else {
            record = null
        }
        var controlsChanged = true
        val changed: Boolean
        if (record != null) {
            val saved: Boolean
            // Locking on CmpClient makes the compare and the writes one step against any other
            // code that locks the same object.
            synchronized(CmpClient) {
                val newRecord = (record.a_6 as com.doublesymmetry.kotlinaudio.players.d).b_4 as JSONObject
                var recordChanged = true
                // A stored record that cannot be read, parsed or compared leaves recordChanged
                // true, so the new record is written.
                try {
                    recordChanged = !PrivacyUtils.jsonEquals(
                        JSONObject(
                            CmpClient.getPrivacyString(
                                this.context,
                                CmpClient.buildGuidKey(AccountUtils.getGuid(account), "consent_record"),
                                ""
                            ) ?: ""
                        ),
                        newRecord
                    )
                } catch (e: Exception) {
                }
                val guid = AccountUtils.getGuid(account)
                val editor = CmpClient.getPrivacyPreferences(this.context).edit()
                // The record string is rewritten only on change, but both timestamps and the
                // refresh time are written every time, so the expiry moves even for an identical
                // record.
                if (recordChanged) {
                    editor.putString(
                        CmpClient.buildGuidKey(guid, "consent_record"),
                        ((record.a_6 as com.doublesymmetry.kotlinaudio.players.d).b_4 as JSONObject).toString()
                    )
                }
                editor.putLong(
                    CmpClient.buildGuidKey(guid, "consentRecordRecheckTimestamp"),
                    (record.b as com.facebook.cache.disk.ConsentCacheTimes).a
                )
                editor.putLong(
                    CmpClient.buildGuidKey(guid, "consentRecordExpiryTimestamp"),
                    (record.b as com.facebook.cache.disk.ConsentCacheTimes).b
                )
                editor.putLong(CmpClient.buildGuidKey(guid, "lastConsentRefreshTime"), refreshTime)
                // commit is synchronous, so its result is known before the lock is released and
                // folds into saved.
                val committed = editor.commit()
                saved = recordChanged && committed
            }
            changed = saved
        } else {
            changed = false
        }
        // A forced consent check follows when meta set triggerConsentCheck, unless the delegate
        // handles the account; runConsentCheck blocks this thread until it finishes.
        if (!PrivacyDelegate.useCmpDelegate(this.context, account) && record != null) {
            val cacheInfo = record.b as com.facebook.cache.disk.ConsentCacheTimes?
            if (cacheInfo != null && cacheInfo.c) {
                runConsentCheck(account, null, true, TrapsResponseHandler(this, account, PrivacyNetwork()))
            }
        }
        // controlsChanged becomes false when there is no record or updatePrivacyControls reports
        // no update.
        val recordData = record?.a_6 as com.doublesymmetry.kotlinaudio.players.d?
        if (record == null || recordData == null ||
            !CmpClient.updatePrivacyControls(this.context, account, recordData.c_2 as JSONObject?)
        ) {
            controlsChanged = false
        }
        // A case-sensitive guid match, so only the current user's record is passed to
        // CmpClient.saveConsentRecord, together with the changed flag.
        if (CmpClient.getCurrentUser(this.context).equals(AccountUtils.getGuid(account), ignoreCase = false)) {
            CmpClient.saveConsentRecord(this.context, getCurrentConsentRecord(), changed)
        }
        // Listeners fire only on a real change, and bcookie listeners only when the account is the
        // current user.
        if (changed) {
            if (CmpClient.getCurrentUser(this.context).equals(AccountUtils.getGuid(account), ignoreCase = false)) {
                notifyBCookieListeners()
            }
            notifyConsentRecordChanged(account)
        }
        // For each live view model of this account: when controls changed, post fresh controls.
        // Otherwise a non-empty list is kept and only loading stops, and the list is reloaded only
        // when it is null or empty.
        for (reference in viewModelRefs) {
            if (controlsChanged) {
                val observer = reference.get()
                if (observer != null) {
                    val controls: PrivacyControlsResult? = CmpClient.getPrivacyControls(this.context, account)
                    val model = observer as PrivacySettingsViewModel
                    if (AccountUtils.getGuid(model.account) == AccountUtils.getGuid(account)) {
                        val list = controls?.controls
                        model.isLoading.value.postValue(false)
                        model.privacyControls.value.postValue(list)
                    }
                }
                // Skips the unchanged-controls branch below for this entry.
                continue
            }
            val observer = reference.get()
            if (observer != null) {
                val model = observer as PrivacySettingsViewModel
                val modelAccount = model.account
                if (AccountUtils.getGuid(modelAccount) == AccountUtils.getGuid(account)) {
                    if (model.privacyControls.value.value != null) {
                        val current = model.privacyControls.value.value
                        if (!(current!! as List<*>).isEmpty()) {
                            model.isLoading.value.postValue(false)
                            continue
                        }
                    }
                    // Reads controls through the model's own ConsentApi context.
                    val consentApi = model.getConsentApi()
                    val controls: PrivacyControlsResult? =
                        CmpClient.getPrivacyControls(consentApi.context, model.account)
                    val list = controls?.controls
                    model.isLoading.value.postValue(false)
                    model.privacyControls.value.postValue(list)
                }
            }
        }
        return changed
    }

    /**
     * Makes sure the agent key exists in the key store. Then, given a stored dpop_token, it posts
     * device cookies and saves the returned a-cookies, access token, expiry and refresh time. A
     * failed step builds an event object named for that failure and stops.
     */
    fun authenticateAgent(account: PrivacyEvent?) {
        try {
            // KeyStore.load(null) initialises the store before isKeyEntry; any failure here ends
            // agent auth for this call.
            KeyPairProvider.keyStore.load(null)
            if (!KeyPairProvider.keyStore.isKeyEntry("sdk_privacy_agentAuthKey")) {
                KeyPairProvider.createAuthKey()
            }
        } catch (e: Exception) {
            PrivacyUtils.logError("AgentAuthHelper", "Failed to generate keypair", e)
            val event = com.datadog.trace.logger.c(24)
            event.b = account
            event.D(this.context, "privacy_agent_authentication_key_not_generated")
            return
        }
        var dpopToken: String? = null
        try {
            val prefs = secure.SecurePreferencesHolder.getInstance(this.context).preferences
            dpopToken = if (prefs != null) {
                PrivacyUtils.getStringSafely("dpop_token", prefs, "")
            } else {
                null
            }
            // With no stored token, signWithAgentKey is called for the device-cookie URI;
            // dpopToken keeps the value read above, so the post below runs on this call only if a
            // token was already stored.
            if (dpopToken == null || dpopToken.length == 0) {
                PrivacyUtils.signWithAgentKey(PrivacyUtils.getDeviceCookieUri(this.context))
            }
        } catch (e: Exception) {
            val event = com.datadog.trace.logger.c(24)
            event.u(e.toString())
            event.D(this.context, "privacy_dpop_create_failure")
        }
        if (dpopToken != null && dpopToken.length != 0) {
            try {
                val authResponse: JSONObject? = PrivacyUtils.postDeviceCookies(this.context, dpopToken)
                if (authResponse != null && !TextUtils.isEmpty(authResponse.toString())) {
                    val cookies = com.evnolin.mobile.acookieprovider.ACookieProvider.getInstance(this.context).getCachedCookie(account?.getGuid())
                    // access_token, a1Cookie and expires_in are required and throw when absent,
                    // which ends in the failure event; a3Cookie defaults to null and pceCookie to
                    // the cached value.
                    val accessToken = authResponse.getString("access_token")
                    val a1Cookie = authResponse.getString("a1Cookie")
                    val a3Cookie = with(PrivacyUtils) { authResponse.optStringValue("a3Cookie", null) }
                    val pceCookie = with(PrivacyUtils) { authResponse.optStringValue("pceCookie", cookies?.pceCookieString) }
                    val expiresIn = authResponse.getLong("expires_in")
                    // Cookies are updated before any token value is saved, so a missing secure
                    // preferences store still leaves the cookies updated.
                    updateACookies(this.context, account, a1Cookie, a3Cookie, pceCookie)
                    val cache = secure.SecurePreferencesHolder.getInstance(this.context)
                    val tokenPrefs = cache.preferences
                    if (tokenPrefs != null) {
                        // Each value is written with its own apply on the same secure preferences.
                        val editor = tokenPrefs.edit()
                        editor.putString("dpop_access_token", accessToken)
                        editor.apply()
                    }
                    val expiryPrefs = cache.preferences
                    if (expiryPrefs != null) {
                        val editor = expiryPrefs.edit()
                        // expires_in is stored as received, while the refresh time stored beside
                        // it is in ms.
                        editor.putLong("access_token_expiry_time_in_seconds", expiresIn)
                        editor.apply()
                    }
                    val currentTimeMillis = System.currentTimeMillis()
                    val refreshPrefs = cache.preferences
                    if (refreshPrefs != null) {
                        val editor = refreshPrefs.edit()
                        editor.putLong("access_token_last_refresh_time", currentTimeMillis)
                        editor.apply()
                    }
                    val event = com.datadog.trace.logger.c(24)
                    event.b = account
                    com.datadog.trace.logger.c.E(this.context, event, "privacy_agent_authentication_success")
                }
            } catch (e: Exception) {
                val event = com.datadog.trace.logger.c(24)
                event.b = account
                event.F(this.context, "privacy_agent_authentication_failure", e)
            }
        }
    }

    /**
     * Runs PrivacyTask2 on the consent-check executor and blocks with no timeout, returning only
     * once condition is opened.
     */
    fun runConsentCheck(
        account: PrivacyEvent?,
        params: Map<String, String>?,
        forceCheck: Boolean,
        callback: com.facebook.imagepipeline.cache.h
    ) {
        val condition = ConditionVariable()
        PrivacyThreadManager.consentCheckThreadExecutor.value.execute(
            PrivacyTask2(forceCheck, this, account, callback, condition, params)
        )
        condition.block()
    }

    /**
     * Waits at most 30,000 ms for ConsentFetchRunnable. An error stored by the task is rethrown,
     * even after a timeout; otherwise the result is true only if the wait completed and success
     * was set. Example: a timeout with success unset returns false.
     */
    fun fetchConsentRecordBlocking(account: PrivacyEvent?, forceRefresh: Boolean, isConsentCheck: Boolean): Boolean {
        val success = Ref.BooleanRef()
        val error = Ref.ObjectRef<Throwable?>()
        val condition = ConditionVariable()
        PrivacyThreadManager.consentRecordThreadExecutor.value.execute(
            ConsentFetchRunnable(forceRefresh, this, account, success, condition, isConsentCheck, error)
        )
        val completed = condition.block(30000L)
        val thrown = error.element
        if (thrown != null) {
            throw thrown
        }
        return completed && success.element
    }

    /**
     * Loads the cached record once, then hands every listener that same record, its guid and the
     * current user, each on the listener executor.
     */
    fun notifyConsentRecordChanged(account: PrivacyEvent?) {
        val guid = AccountUtils.getGuid(account)
        val currentGuid = CmpClient.getCurrentUser(this.context)
        val cachedConsentRecord: ConsentRecord = getCachedConsentRecord(guid)
        val message = "Consent record changed for ${AccountUtils.getGuid(account)}:"
        PrivacyUtils.logDebug("privacy-consent", message + "\n" + cachedConsentRecord.consentRecordMap)
        for (listener in accountConsentListeners) {
            PrivacyThreadManager.consentListenerThreadExecutor.value.execute(
                androidx.media3.session.f(listener, cachedConsentRecord, guid, currentGuid, 13)
            )
        }
    }

    fun notifyBCookieListeners() {
        // The listener map is read from bCookieListeners.d_2, an AtomicReference; each key is a
        // Runnable and each value a weak Handler reference or null.
        val listeners = (bCookieListeners.d_2 as AtomicReference<*>).get()
        for ((key, value) in listeners as Map<*, *>) {
            // A bcookie consent listener runs its consent-change work when run, on its handler
            // when it registered one.
            val listener = key as Runnable
            val handlerRef: WeakReference<*>? = value as WeakReference<*>?
            if (handlerRef != null) {
                val handler = handlerRef.get() as Handler?
                if (handler != null) {
                    handler.post(ActionRunnable(listener, 5))
                    continue
                }
            }
            // Without a live handler the listener runs directly on the calling thread.
            listener.run()
        }
    }

    /**
     * Posts fresh controls and stops loading for every live view model of the account, without
     * checking whether the controls changed.
     */
    fun refreshPrivacyControls(account: PrivacyEvent?) {
        for (reference in viewModelRefs) {
            val observer = reference.get()
            if (observer != null) {
                val model = observer as PrivacySettingsViewModel
                val modelAccount = model.account
                if (AccountUtils.getGuid(modelAccount) == AccountUtils.getGuid(account)) {
                    val controls: PrivacyControlsResult? =
                        CmpClient.getPrivacyControls(model.getConsentApi().context, account)
                    val list = controls?.controls
                    model.isLoading.value.postValue(false)
                    model.privacyControls.value.postValue(list)
                }
            }
        }
    }

    /**
     * No duplicate check: a listener added twice is notified twice.
     */
    fun addAccountConsentListener(accountConsentListener: AccountConsentListener) {
        this.accountConsentListeners.add(accountConsentListener)
    }

    /**
     * Persists the account as the current user and, for a valid guid, stores a stub account JSON
     * plus its auth headers in secure preferences. It then sets currentAccount, switches the
     * delegate and the dmi_consent analytics flag, updates the cookie provider and queues
     * AccountChangeTask.
     */
    fun setCurrentAccount(account: PrivacyEvent?) {
        val event = com.datadog.trace.logger.c(24)
        event.b = account
        event.D(this.context, "privacy_set_user")
        // Compared case-insensitively against the stored current user before it is overwritten;
        // for example, ABC against abc counts as unchanged.
        val isAccountChanged: Boolean =
            !AccountUtils.getGuid(account).equals(CmpClient.getCurrentUser(this.context), true)
        val guid: String? = account?.getGuid()
        PrivacyUtils.logDebug(
            "privacy-account",
            "setCurrentAccount guid = $guid, isAccountChanged = $isAccountChanged"
        )
        CmpClient.putPrivacyString(this.context, "current_user", AccountUtils.getGuid(account))
        if (account != null) {
            val accountGuid = account.getGuid()
            if (AccountUtils.isValidGuid(account.getGuid())) {
                val accountKey: String = CmpClient.buildGuidKey(accountGuid, "account")
                val accountJson = JSONObject()
                accountJson.put("guid", accountGuid)
                accountJson.put("userName", "")
                accountJson.put("brand", "")
                // getAccount later reads this stub and merges the separately stored headers back
                // in.
                CmpClient.putPrivacyString(this.context, accountKey, accountJson.toString())
                val headersKey: String = CmpClient.buildGuidKey(AccountUtils.getGuid(account), "authHeaders")
                val authHeaders = account.getAuthHeaders()
                val authHeadersJson = JSONObject(authHeaders)
                val cache = secure.SecurePreferencesHolder.getInstance(this.context)
                val authHeadersString = authHeadersJson.toString()
                val prefs = cache.preferences
                if (prefs != null) {
                    val editor = prefs.edit()
                    editor.putString(headersKey, authHeadersString)
                    editor.apply()
                }
            }
        }

        // Assigns through the renamed property setter, not this method.
        this.currentAccount = account
        AccountUtils.registerAccount(account)
        if (PrivacyDelegate.useCmpDelegate(this.context, account)) {
            PrivacyDelegate.setUser(account)
            HashMap<String, String>()
            // dmi_consent mirrors the delegate choice and is set only once analytics is ready.
            if (com.quatador.mobile.analytics.AnalyticsKt.analyticsReady) {
                com.quatador.mobile.analytics.AnalyticsKt.setProperty("dmi_consent", "true")
            }
        } else {
            PrivacyDelegate.clearUser(account)
            HashMap<String, String>()
            if (com.quatador.mobile.analytics.AnalyticsKt.analyticsReady) {
                com.quatador.mobile.analytics.AnalyticsKt.setProperty("dmi_consent", "false")
            }
        }
        PrivacyDelegate.useCmpDelegate(
            this.context, account, false, { _: Any? -> }
        )
        PrivacyUtils.logDebug("privacy-cookies", "Propagate current account: $guid to ACookieProvider")
        // The provider gets the raw guid, null for a null account.
        com.evnolin.mobile.acookieprovider.ACookieProvider.getInstance(this.context).switchAccount(guid)
        // Account-change work runs on the background pool, with isAccountChanged as computed
        // before the overwrite.
        PrivacyApiClient.executorHolder.executeTask(AccountChangeTask(this, account, isAccountChanged))
    }

    /**
     * True only when the cached record has a jurisdiction equal to CA ignoring case; for example,
     * ca counts.
     */
    fun isCaRegion(account: PrivacyEvent?): Boolean {
        val cachedConsentRecord = getCachedConsentRecord(AccountUtils.getGuid(account))
        val region = cachedConsentRecord.consentRecordMap["jurisdiction"]
        return cachedConsentRecord.consentRecordMap.containsKey("jurisdiction") && "CA".equals(region, true)
    }

    /** Runs a forced consent check for [account] on this store's thread; [callback] takes its response. */
    fun refresh(account: PrivacyEvent?, params: Map<String, String>?, callback: com.facebook.imagepipeline.cache.h) {
        // Running on executor ties up this store's thread, not the caller's, while runConsentCheck
        // waits.
        executor.execute { runConsentCheck(account, params, true, callback) }
    }

    companion object {
        /**
         * Volatile plus a second check inside synchronized builds only one instance even when
         * threads race; the context from the first call is the one kept.
         */
        @Volatile
        var instance: ConsentApi? = null

        fun getInstance(context: Context): ConsentApi {
            var current = instance
            if (current == null) {
                synchronized(this) {
                    current = instance
                    if (current == null) {
                        current = ConsentApi(context)
                        instance = current
                    }
                }
            }
            return current!!
        }

        /**
         * Saves a-cookies only when a1 is non-empty and each non-empty cookie string parses to
         * exactly one HttpCookie; any other count returns silently, and a parse exception is only
         * logged.
         */
        @JvmStatic
        fun updateACookies(
            context: Context,
            account: PrivacyEvent?,
            a1Cookie: String?,
            a3Cookie: String?,
            pceCookie: String?
        ) {
            if (TextUtils.isEmpty(a1Cookie)) {
                PrivacyUtils.logDebug(
                    "privacy-cookies",
                    "A1 cookie is empty, skip update. Cookie in response: $a1Cookie; $a3Cookie"
                )
                return
            }
            val guid: String? = account?.getGuid()
            try {
                // The set-cookie: prefix makes HttpCookie.parse treat the string as a Set-Cookie
                // header value.
                val a1Cookies = HttpCookie.parse("set-cookie: $a1Cookie")
                val a3Cookies = if (TextUtils.isEmpty(a3Cookie)) null else HttpCookie.parse("set-cookie: $a3Cookie")
                val pceCookies = if (TextUtils.isEmpty(pceCookie)) null else HttpCookie.parse("set-cookie: $pceCookie")
                if (a1Cookies.size == 1) {
                    if (!TextUtils.isEmpty(a3Cookie)) {
                        if (a3Cookies!!.size != 1) {
                            return
                        }
                    }
                    if (!TextUtils.isEmpty(pceCookie)) {
                        if (pceCookies!!.size != 1) {
                            return
                        }
                    }
                    PrivacyUtils.logDebug(
                        "privacy-cookies",
                        "Updating a-cookies for $guid in ACookieProvider: $a1Cookie; $a3Cookie"
                    )
                    if (a1Cookie != null) {
                        com.evnolin.mobile.acookieprovider.ACookieProvider.getInstance(context).saveCookies(
                            guid,
                            a1Cookie,
                            if (TextUtils.isEmpty(a3Cookie)) null else a3Cookie,
                            if (!TextUtils.isEmpty(pceCookie)) pceCookie else null
                        )
                        // The provider's migrateToV1 runs after every successful save.
                        com.evnolin.mobile.acookieprovider.ACookieProvider.getInstance(context).migrateToV1()
                    }
                }
            } catch (e: Exception) {
                PrivacyUtils.logDebug("privacy-cookies", "Invalid A1 or A3 or PCECookie received: " + e.message)
                PrivacyUtils.logDebug("privacy-cookies", "A1: $a1Cookie")
                PrivacyUtils.logDebug("privacy-cookies", "A3: $a3Cookie")
                PrivacyUtils.logDebug("privacy-cookies", "PCECookie: $pceCookie")
            }
        }
    }
}
