/*
 * Decides for each user whether consent handling goes through DidomiManager, then sets, clears or
 * opens that user's consent state on background executors. Most entries read appContext, and only
 * the useCmpDelegate variants and useCmpDelegateCached set it, so one of those must run first. The
 * deferred-user set and the module-availability flag are loaded once and then reused. Work is
 * posted to PrivacyThreadManager executors or DidomiManager.didomiExecutor, and the blocking
 * variants wait on a ConditionVariable until the posted task reports back. Results come back
 * through (Any?) -> Unit callbacks, where a Throwable value means failure.
 */
package com.quatador.mobile.privacy

import android.content.Context
import android.os.Build
import android.os.ConditionVariable
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal object PrivacyDelegate {
    /**
     * Written once by the first initializing entry point and read by most other methods; reading
     * it before then throws UninitializedPropertyAccessException.
     */
    @Volatile
    lateinit var appContext: Context

    /**
     * Tri-state cache for isDidomiAvailable: null means not yet checked, or the last check failed
     * with an unexpected error, so the next call probes again.
     */
    @Volatile
    private var didomiAvailable: Boolean? = null
    private val consentKeyNames = mapOf(
        ConsentEventTypeKey.OATH_AS_THIRD_PARTY to "oath_as_third_party",
        ConsentEventTypeKey.PRECISE_GEOLOCATION to "precise_geolocation",
        ConsentEventTypeKey.CROSS_DEVICE_MAPPING to "cross_device_mapping",
        ConsentEventTypeKey.ACCOUNT_MATCHING to "account_matching",
        ConsentEventTypeKey.SEARCH_HISTORY to "search_history",
        ConsentEventTypeKey.FIRST_PARTY_ADS to "first_party_ads",
        ConsentEventTypeKey.CONTENT_PERSONALIZATION to "content_personalisation",
        ConsentEventTypeKey.SELL_PERSONAL_INFORMATION to "sell_personal_information"
    )

    /**
     * Loaded from PrivacyCache on first access, which needs appContext to be set already. Later
     * setDidomiDeferredToNextSession calls in this object do not reload it.
     */
    private val deferredToNextSessionUserSet: Set<String> by lazy {
        PrivacyCache.getDidomiDeferredToNextSessionUserSet(appContext)
    }

    /**
     * Keyed by guid. In this object entries are only ever removed, in clearUser.
     */
    private val guidConfigs = ConcurrentHashMap<String, Any>()

    /**
     * A user with a valid guid matches only an equal stored guid. For example, a stored "abc"
     * against a null user gives false, while two invalid guids give true.
     */
    @JvmStatic
    fun matchesStoredUser(user: PrivacyEvent?): Boolean {
        val context = appContext
        val userName = user?.getGuid()
        val currentUser = CmpClient.getCurrentUser(context)

        // Two anonymous users always match
        if (!AccountUtils.isValidGuid(currentUser) && !AccountUtils.isValidGuid(userName)) {
            return true
        }

        return currentUser == userName
    }

    /**
     * Initializes the CMP delegate in the background.
     *
     * @param context the caller's Context
     * @param user the logged-in user or null
     * @param forceFetch whether to force fetching the config
     * @param callback the caller's callback
     */
    @JvmStatic
    fun useCmpDelegate(
        context: Context,
        user: PrivacyEvent?,
        forceFetch: Boolean,
        callback: (Any?) -> Unit
    ) {
        // Only the first call's application context is kept, and later calls leave it as it is.
        // The application context is stored rather than the caller's, so a short-lived caller such
        // as an Activity is not held.
        if (!this::appContext.isInitialized) {
            appContext = context.applicationContext
        }

        // When the module is missing, the caller gets false directly and no task is queued.
        if (isDidomiAvailable()) {
            // The wrapped callback updates the user's state before the caller's callback runs.
            val useCallback = useCmpDelegateCallback(callback, user)

            PrivacyThreadManager.configUpdateThreadExecutor.value.execute(
                CmpUserConfigTask(
                    user,
                    forceFetch,
                    useCallback
                )
            )
        } else {
            callback(false)
        }
    }

    /**
     * @param context the caller's Context
     * @param user the logged-in user or null
     * @return boolean Whether the CMP delegate should be used, based on the cached config
     */
    @JvmStatic
    fun useCmpDelegateCached(
        context: Context,
        user: PrivacyEvent?
    ): Boolean {
        if (!this::appContext.isInitialized) {
            appContext = context.applicationContext
        }

        // Passes true as the third argument, which is the same flag every other cached-config read
        // in this object uses.
        return shouldUseCmpDelegate(user, CmpClient.getCmpConfig(appContext, user, true))
    }

    /**
     * @param user the logged-in user or null
     * @param config CMP delegate config or null
     * @return boolean Whether the CMP delegate should be used
     */
    @JvmStatic
    fun shouldUseCmpDelegate(user: PrivacyEvent?, config: JSONObject?): Boolean {
        val guid = AccountUtils.getGuid(user)
        // All three conditions must hold. A guid that was deferred to the next session stays
        // excluded for this process, even when the config has useDidomi set to true. A missing
        // config or a missing useDidomi key counts as false.
        val result =
            isDidomiAvailable() && (guid !in deferredToNextSessionUserSet) && (config?.optBoolean("useDidomi") ?: false)

        PrivacyUtils.logDebug(
            TAG,
            "useCmpDelegate = $result, guid = $guid, deferredToNextSessionUserSet = $deferredToNextSessionUserSet, config = $config"
        )

        return result
    }

    /**
     * Uses the cached config on the main thread, otherwise waits for the CMP delegate to initialize
     *
     * @param context the caller's Context
     * @param user the logged-in user or null
     * @return boolean Whether the consent delegate should be used
     */
    @JvmStatic
    fun useCmpDelegate(context: Context, user: PrivacyEvent?): Boolean {
        if (!this::appContext.isInitialized) {
            appContext = context.applicationContext
        }

        // The main thread never blocks here and answers from the cached config. Other threads
        // queue a fresh check without forcing a fetch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return useCmpDelegateCached(context, user)
        } else {
            val latch = ConditionVariable()
            val delegateResult = AtomicBoolean(false)
            useCmpDelegate(context, user, false, useCmpDelegateResultCallback(delegateResult, latch))

            // Block current thread
            latch.block()

            // Return result
            return delegateResult.get()
        }
    }

    /**
     * Wraps the caller's callback to set or clear the user in Didomi once the CMP delegate is initialized
     *
     * @param callback the caller's Callback
     * @param user the logged-in user or null
     */
    private fun useCmpDelegateCallback(
        callback: (Any?) -> Unit,
        user: PrivacyEvent?
    ): (Any?) -> Unit {
        // The parameter carries whatever the config task reports; only a Throwable counts as
        // failure.
        return { throwable ->

            PrivacyUtils.logDebug(
                TAG,
                "callback: user = $user, throwable = $throwable"
            )

            // On failure, no user state changes, but the caller still gets the Throwable.
            if (throwable is Throwable) {
                throwable.message?.run { PrivacyUtils.logError(TAG, this, null) }
            } else {
                when {
                    // An anonymous user is always marked deferred and cleared and is never set,
                    // whatever the config says.
                    user == null -> {
                        PrivacyUtils.logDebug(
                            TAG,
                            "setUser for anonymous"
                        )

                        PrivacyCache.setDidomiDeferredToNextSession(appContext, user, true)

                        clearUser(user)
                    }
                    // Re-reads the cached config, so a fetch that just finished decides the
                    // outcome.
                    shouldUseCmpDelegate(user, CmpClient.getCmpConfig(appContext, user, true)) -> {
                        PrivacyUtils.logDebug(
                            TAG,
                            "setUser for ${user.getGuid()}"
                        )

                        setUser(user)
                    }
                    else -> {
                        PrivacyUtils.logDebug(
                            TAG,
                            "deferToNextSession for ${user.getGuid()}"
                        )

                        // Marking the user deferred puts this guid in the deferred set for later
                        // sessions. It does not change the set already loaded in this process.
                        PrivacyCache.setDidomiDeferredToNextSession(appContext, user, true)

                        clearUser(user)
                    }
                }
            }

            // Runs on every path, after the local state has been updated.
            callback(throwable)
        }
    }

    @JvmStatic
    fun clearUser(user: PrivacyEvent?) {
        val guid = AccountUtils.getGuid(user)

        // The guid config is dropped even when the module is missing. Only the executor work
        // depends on availability.
        guidConfigs.remove(guid)

        if (isDidomiAvailable()) {
            DidomiManager.didomiExecutor.execute(ActionRunnable(guid))
        }
    }

    @JvmStatic
    fun clearLocalData(context: Context) {
        if (isDidomiAvailable()) {
            // With the module present, the preferences file is deleted inside the lambda passed to
            // clearUserData, not directly here.
            DidomiManager.clearUserData { context.deleteSharedPreferences("com_quatador_mobile_privacy_didomi_shared_prefs") }
        } else {
            // Didomi is not integrated, just clear its shared prefs manually
            context.deleteSharedPreferences("com_quatador_mobile_privacy_didomi_shared_prefs")
        }
    }

    /**
     * @param user the logged-in user or null
     * @return boolean Whether the user should be shown the consent dashboard
     */
    @JvmStatic
    fun isConsentRequired(user: PrivacyEvent?): Boolean {
        try {
            val guid = AccountUtils.getGuid(user)
            // A null config throws here and lands in the catch, so a missing config reports false.
            val config = CmpClient.getCmpConfig(appContext, user, true)!!
            val matchesStoredUser = matchesStoredUser(user)

            // The config is wrapped in a SynchronizedJsonStore, as on every other call that hands
            // a config to DidomiManager.
            val result = DidomiManager.isConsentRequired(guid, SynchronizedJsonStore(config), matchesStoredUser)

            com.datadog.trace.logger.c(24).apply { b = user }.D(appContext, "privacy_didomi_consent_required_check_success")

            PrivacyUtils.logDebug(
                TAG,
                "isConsentRequired = $result, guid = $guid"
            )

            return result
        } catch (e: Throwable) {
            val logger = com.datadog.trace.logger.c(24)
            logger.b = user
            logger.F(appContext, "privacy_didomi_consent_required_check_failure", e)
            return false
        }
    }

    /**
     * @param user the user to set in Didomi
     */
    @JvmStatic
    fun setUser(user: PrivacyEvent?) {
        PrivacyUtils.logDebug(
            TAG,
            "setUser guid = ${user?.getGuid()}"
        )

        val config = CmpClient.getCmpConfig(appContext, user, false)

        // Without a cached config, the method does nothing at all, with no logging and no task.
        if (config != null) {
            // Each hook is installed only when empty, so one set earlier elsewhere is kept and
            // repeated calls do not replace it.
            if (DidomiManager.consentChangeListener == null) {
                DidomiManager.consentChangeListener = { name, _, _ -> setUserConsentListener(name) }
            }

            if (DidomiManager.setUserCallback == null) {
                // This assigns the consentChangeListener property of this object, not the lambda
                // installed just above.
                DidomiManager.setUserCallback = consentChangeListener
            }

            if (DidomiManager.initLogCallback == null) {
                DidomiManager.initLogCallback = setUserInitLogCallback
            }

            val guid = AccountUtils.getGuid(user)

            // Skip when Didomi is already synced for this user
            if (DidomiManager.isSameUser(guid, SynchronizedJsonStore(config))) {
                PrivacyUtils.logDebug(
                    TAG,
                    "setUser: Didomi already synced for guid = ${user?.getGuid()}, skipping"
                )

                return
            }

            val logger = com.datadog.trace.logger.c(24)
            logger.b = user
            logger.D(appContext, "privacy_didomi_set_user")

            // The guid is read again here, and the result is only logged through
            // setUserCallbackAdapter.
            DidomiManager.didomiExecutor.execute(
                PrivacyTask(
                    AccountUtils.getGuid(user),
                    SynchronizedJsonStore(config),
                    setUserCallbackAdapter(user)
                )
            )
        }
    }

    @JvmStatic
    @Throws(RuntimeException::class)
    fun showDashboard(user: PrivacyEvent?, tab: String?, callback: (Any?) -> Unit) {
        val guid = AccountUtils.getGuid(user)
        val config = CmpClient.getCmpConfig(appContext, user, false)

        if (config != null) {
            val logger = com.datadog.trace.logger.c(24)
            logger.b = user
            // A missing tab is recorded as the literal text "null", while the task still receives
            // the real null tab.
            val view = tab ?: "null"
            (logger.a_6 as HashMap<String, String>)["view"] = view
            logger.D(appContext, "privacy_didomi_show_dashboard")

            // The stored-user match is worked out on the calling thread before the task is queued.
            val matchesStoredUser = matchesStoredUser(user)

            DidomiManager.didomiExecutor.execute(
                DidomiActionTask(
                    guid,
                    tab,
                    SynchronizedJsonStore(config),
                    callback,
                    matchesStoredUser
                )
            )
        } else {
            // A missing config is reported through the callback instead of being thrown.
            callback(IllegalStateException("CMP Config is null"))
        }
    }

    /**
     * @param config the CMP config or null
     * @return boolean Whether the CMP consent logic can be bypassed
     */
    @JvmStatic
    fun isCmpBypassed(config: JSONObject?): Boolean {
        // A null config is never bypassed. Without useDidomi, or with the module missing, the
        // result is always true.
        if (config == null) {
            return false
        } else {
            if (config.optBoolean("useDidomi") && isDidomiAvailable()) {
                return DidomiManager.isDidomiUsable(SynchronizedJsonStore(config))
            } else {
                return true
            }
        }
    }

    /**
     * Returns true (refresh) unless the config is still inside its recheck window and nothing
     * forces a refresh. recheckTime is read in seconds. For example, 2000 becomes 2,000,000 ms,
     * which is earlier than the current time, so this skips straight to true.
     */
    @JvmStatic
    fun shouldRefreshAdIds(user: PrivacyEvent?, config: JSONObject?): Boolean {
        // Before the recheck time, only refresh when an ad id changed or Didomi requires it.
        if (config != null && config.optLong("recheckTime") * 1000 > System.currentTimeMillis()) {
            val context = ConsentApi.getInstance(appContext).context
            val prefString = CmpClient.getPrivacyString(context, "gpaid", "")
            val id = PrivacyIdentifiers.getGooglePlayAdId(context)

            // Check if we need to call traps anyway because the GPAID changed or was removed.
            var gpaidUnchanged = false
            // A new id that differs from the stored hash is saved. The first time an id is seen,
            // with nothing stored yet, it does not force a refresh by itself.
            if (!TextUtils.isEmpty(id)) {
                val idHash = PrivacyUtils.fnv1aHex(id!!)

                if (idHash == prefString) {
                    gpaidUnchanged = true
                } else {
                    // Keep track of the new GPAID.
                    CmpClient.putPrivacyString(context, "gpaid", idHash)
                }
            }

            // This is reached when the stored hash no longer matches, either because the id
            // changed or because it is now empty. An empty id also removes the key, so the next
            // call treats it as first seen.
            if (!gpaidUnchanged && !TextUtils.isEmpty(prefString)) {
                if (TextUtils.isEmpty(id)) {
                    CmpClient.removePrivacyKey(context, "gpaid")
                }
                return true
            }

            val amazonContext = ConsentApi.getInstance(appContext).context
            val amazonPrefString = CmpClient.getPrivacyString(amazonContext, "amazonadsidcache", "")

            // The id is only looked up when the manufacturer check passes. A failed lookup is
            // treated as no id and logs an event.
            val idAmazon: String? =
                if ("Amazon".equals(Build.MANUFACTURER, ignoreCase = true) && amazonContext.contentResolver != null) {
                    try {
                        Settings.Secure.getString(amazonContext.contentResolver, "advertising_id")
                    } catch (e: Throwable) {
                        val logger = com.datadog.trace.logger.c(24)
                        logger.u(e.toString())
                        logger.D(amazonContext, "privacy_amzfaid_error")
                        null
                    }
                } else {
                    null
                }

            // Check if we need to call traps anyway because the AmazonID changed or was removed.
            var amazonIdUnchanged = false
            // Uses the same hash-compare-store rules as the GPAID block above, under the
            // amazonadsidcache key.
            if (!TextUtils.isEmpty(idAmazon)) {
                val idHash = PrivacyUtils.fnv1aHex(idAmazon!!)

                if (idHash == amazonPrefString) {
                    amazonIdUnchanged = true
                } else {
                    // Keep track of the new AmazonID.
                    CmpClient.putPrivacyString(amazonContext, "amazonadsidcache", idHash)
                }
            }

            if (!amazonIdUnchanged && !TextUtils.isEmpty(amazonPrefString)) {
                if (TextUtils.isEmpty(idAmazon)) {
                    CmpClient.removePrivacyKey(amazonContext, "amazonadsidcache")
                }
                return true
            }

            // config is non-null inside this block. A bypassed config with useDidomi set,
            // including the case where the module is missing, never refreshes. Without useDidomi,
            // refresh is skipped only when the guid's isDidomiUser flag is not set.
            if (isCmpBypassed(config) && !CmpClient.hasLocaleChanged(appContext, user)) {
                if (config.optBoolean("useDidomi")) {
                    return false
                }

                val guid = AccountUtils.getGuid(user)

                if (!CmpClient.getPrivacyBoolean(appContext, CmpClient.buildGuidKey(guid, "isDidomiUser"))) {
                    return false
                }
            }
        }

        return true
    }

    @JvmStatic
    fun recordConsent(user: PrivacyEvent?, config: JSONObject?) {
        // For the stored user, the result is also recorded as the dmi_consent analytics property.
        // For any other user, the delegate is only ever cleared, never set, and no property is
        // written.
        if (matchesStoredUser(user)) {
            if (shouldUseCmpDelegate(user, config)) {
                setUser(user)

                com.quatador.mobile.analytics.AnalyticsKt.setProperty("dmi_consent", "true")
            } else {
                clearUser(user)

                com.quatador.mobile.analytics.AnalyticsKt.setProperty("dmi_consent", "false")
            }
        } else {
            if (!shouldUseCmpDelegate(user, config)) {
                clearUser(user)
            }
        }
    }

    @Throws(RuntimeException::class)
    @JvmStatic
    fun refreshCookiesAndConsent(user: PrivacyEvent?, params: Map<String, Any?>?, forceSync: Boolean): Exception? {
        try {
            val store = ConsentApi.getInstance(appContext)
            // The start time is taken before the request and saved with the consent record.
            val startTime = System.currentTimeMillis()
            val result = makeConsentServiceRequest(user, params, forceSync)

            val network = PrivacyNetwork()

            // The traps response is handled before the consent record is saved.
            store.handleTrapsResponse(
                user,
                result,
                TrapsResponseHandler(store, user, network)
            )

            store.saveConsentRecord(user, result, startTime)

            return null
        } catch (e: Exception) {
            PrivacyUtils.logError(TAG, "Error refreshing cookies and consent record", e)

            val logger = com.datadog.trace.logger.c(24)
            logger.b = user
            logger.F(appContext, "privacy_consent_service_failure", e)

            return e
        }
    }

    /**
     * @param user the logged-in user or null
     * @param extraParams Optional map of extra request params
     * @return the consent service response or null
     */
    @Throws(RuntimeException::class)
    @JvmStatic
    fun makeConsentServiceRequest(user: PrivacyEvent?, extraParams: Map<String, Any?>?, forceFetch: Boolean): JSONObject? {
        val config = CmpClient.getCmpConfig(appContext, user, false)

        if (config == null) {
            throw IllegalStateException("CMP config is null")
        }

        val apiLock = ConditionVariable()

        // These refs are handed to ConsentServiceTask, and this thread reads them after the wait.
        val didomiErrorRef = Ref.ObjectRef<IllegalStateException?>()
        val apiErrorRef = Ref.ObjectRef<Throwable?>()
        val responseDataRef = Ref.ObjectRef<JSONObject?>()

        PrivacyThreadManager.aCookieServiceThreadExecutor.value.execute(
            ConsentServiceTask(user, didomiErrorRef, apiLock, forceFetch, extraParams, responseDataRef, apiErrorRef, config)
        )

        // Wait up to 30 seconds for the consent service
        val isApiComplete = apiLock.block(30000L)

        PrivacyUtils.logDebug(TAG, "makeConsentServiceRequest: didomiError = ${didomiErrorRef.element?.let { with(PrivacyUtils) { it.toLogString() } }}, apiError = ${apiErrorRef.element?.let { with(PrivacyUtils) { it.toLogString() } }}, isApiComplete = $isApiComplete")

        // A recorded error takes priority over the timeout, and the didomi error is checked before
        // the API error.
        didomiErrorRef.element?.let { throw it }
        apiErrorRef.element?.let { throw it }

        if (!isApiComplete) {
            throw IllegalStateException("Consent service request timed out")
        }

        val logger = com.datadog.trace.logger.c(24)
        logger.b = user
        logger.D(appContext, "privacy_consent_service_success")

        // This can be null if the task opened the lock without storing a response.
        return responseDataRef.element
    }

    private fun useCmpDelegateResultCallback(
        result: AtomicBoolean,
        latch: ConditionVariable
    ): (Any?) -> Unit {
        return {
            @Suppress("UNCHECKED_CAST")
            result.set((it as? PrivacyResult<Any?>)?.result == true)

            // Opening the latch releases the thread blocked in useCmpDelegate.
            latch.open()
        }
    }

    private fun isDidomiAvailable(): Boolean {
        val cached = didomiAvailable
        if (cached != null) {
            return cached
        }

        try {
            // Touch the class to check that the module is on the classpath
            DidomiManager

            didomiAvailable = true

            return true
        } catch (e: NoClassDefFoundError) {
            PrivacyUtils.logError(TAG, "Module privacy-didomi is not available", e)
            didomiAvailable = false
        } catch (e: ClassNotFoundException) {
            PrivacyUtils.logError(TAG, "Module privacy-didomi is not available", e)
            didomiAvailable = false
        } catch (e: Throwable) {
            // An unexpected error is not cached, so the next call retries the probe.
            PrivacyUtils.logError(TAG, "Unknown error while accessing privacy-didomi module", e)
        }

        return false
    }

    private const val TAG = "privacy-delegate"

    /**
     * The getter builds a new lambda on each read, and the event name it is called with is
     * ignored.
     */
    val setUserConsentListener: (Any?) -> Unit
        get() {
            return {
                PrivacyUtils.logDebug(
                    TAG,
                    "Consent event"
                )
            }
        }

    /**
     * A single instance is created with the object, unlike the getter-built callbacks around it.
     */
    val consentChangeListener: (Any?) -> Unit = {
        PrivacyUtils.logDebug(
            TAG,
            "Consent changed: $it"
        )
    }

    val setUserInitLogCallback: (Any?) -> Unit
        get() {
            return {
                PrivacyUtils.logDebug(
                    TAG,
                    "Didomi init: $it"
                )
            }
        }

    /**
     * Callback for the result of setting the user in Didomi
     *
     * @param user the user that was set
     * @return callback delegate
     */
    private fun setUserCallbackAdapter(
        user: PrivacyEvent?,
    ): (Any?) -> Unit {
        // Only logs the outcome, so a failed set leaves no other trace in this object.
        return { result ->
            PrivacyUtils.logDebug(
                TAG,
                "setUser: done for guid = ${user?.getGuid()}, result = $result"
            )
        }
    }
}
