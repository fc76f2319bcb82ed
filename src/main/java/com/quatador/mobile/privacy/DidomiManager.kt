/*
 * Wraps the Didomi consent SDK in one process-wide singleton that initializes it from a JSON
 * config store, applies the app's current user, opens the notice, preferences and widget screens,
 * and answers whether consent is still required. Volatile fields hold shared state: a copy of the
 * parameters last applied, the ids of the current user, the time of the last applied setUser,
 * timeout futures with their cancel flags, and recorded error triples. The predicates
 * canUseDidomi, isSameUser and isDidomiUsable read that state. initialize must reach onReady,
 * which copies the init parameters into `config`, before setUser, syncUser or the show methods can
 * act on a ready instance. When the answer is not already known, consent queries fall back to a
 * per-guid SharedPreferences value and queue a DidomiConsentTask on a single-thread executor.
 */
package com.quatador.mobile.privacy

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import androidx.fragment.app.FragmentActivity
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.DidomiMultiUserParameters
import io.didomi.sdk.Regulation
import io.didomi.sdk.events.ErrorType
import io.didomi.sdk.events.Event
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.models.CurrentUserStatus
import io.didomi.sdk.user.model.UserAuthParams
import io.didomi.sdk.user.model.UserAuthWithEncryptionParams
import io.didomi.sdk.user.model.UserAuthWithHashParams
import android.os.ConditionVariable
import io.didomi.sdk.models.LoadUserStatusResult
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/** A Didomi user id, under which a consent request waits for its app user's guid. */
internal typealias PrivacyManagerKey = String

/** The guid of the app user whose request waits for a Didomi user. */
internal typealias DidomiPendingRequest = String

internal object DidomiManager {
    /**
     * Created lazily on first use, with a single worker thread, so queued DidomiConsentTasks run
     * one at a time in the order they were submitted.
     */
    internal val didomiExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    /**
     * Keyed by Didomi user id and holding the waiting app guid, as the typealiases above define; a
     * ConcurrentHashMap needs no external lock for reads and writes.
     */
    internal val pendingRequests = ConcurrentHashMap<PrivacyManagerKey, DidomiPendingRequest>()
    /**
     * The manager's own copy of the parameters last used: onReady writes the init fields and
     * setUser writes the user fields. isConfigChanged compares a caller's store against it.
     */
    @Volatile
    internal var config: SynchronizedJsonStore = SynchronizedJsonStore()

    @Volatile
    internal var isInitialized: Boolean = false

    @Volatile
    internal var isSyncing: Boolean = false

    /**
     * Holds System.nanoTime() from the last applied setUser. clearUserData resets it to null, so
     * the next setUser cannot be skipped by the 30000 ms cooldown.
     */
    @Volatile
    internal var lastSetUserTime: Long? = null

    /**
     * Holds the isSync flag of the last applied setUser; a call with a different flag bypasses the
     * cooldown.
     */
    @Volatile
    internal var lastForceSync: Boolean = false

    /**
     * Each timeout future is paired with a cancel flag. The flag starts true when the task is
     * scheduled, and the cancel methods set it to false before they cancel the future.
     */
    @Volatile
    internal var preferencesTimeout: ScheduledFuture<*>? = null

    @Volatile
    internal var noticeTimeout: ScheduledFuture<*>? = null

    @Volatile
    internal var widgetTimeout: ScheduledFuture<*>? = null
    @Volatile
    internal var preferencesCancelFlag: AtomicBoolean? = null
    @Volatile
    internal var noticeCancelFlag: AtomicBoolean? = null
    @Volatile
    internal var widgetCancelFlag: AtomicBoolean? = null

    /**
     * A single-thread scheduler. With removeOnCancelPolicy set, a cancelled timeout leaves the
     * work queue at once instead of waiting there until its delay expires.
     */
    @Volatile
    internal var scheduler: ScheduledThreadPoolExecutor =
        ScheduledThreadPoolExecutor(1, PrivacyThreadFactory(2)).apply {
            removeOnCancelPolicy = true
        }
    /**
     * initialize registers this listener only while the SDK reports it is not yet initialized, so
     * repeated initialize calls do not add it again.
     */
    private val eventListener: DidomiEventListener by lazy { DidomiEventListener() }

    @Volatile
    internal var setUserCallback: ((Any?) -> Unit)? = null

    /**
     * Set by setUser from the primary user's id. isSameUser requires this value, dcsUserId and
     * userGuid to all match.
     */
    @Volatile
    internal var primaryUserId: String? = null

    @Volatile
    internal var dcsUserId: String? = null

    @Volatile
    internal var userGuid: String? = null

    @Volatile
    internal var preferencesInfo: Triple<String?, String?, String?>? = null

    @Volatile
    internal var widgetInfo: Triple<String?, String?, String?>? = null

    @Volatile
    internal var consentChangeListener: ((Any?, Any?, Any?) -> Unit)? = null

    @Volatile
    internal var noticeInfo: Triple<String?, String?, String?>? = null

    /**
     * The second element holds an error name; isDidomiUsable compares it with INVALID_API_KEY, and
     * regulationErrorInfo is compared with "REGULATION_ERROR".
     */
    @Volatile
    internal var initErrorInfo: Triple<String?, String?, String?>? = null

    @Volatile
    internal var initLogCallback: ((String) -> Unit)? = null
    @Volatile
    internal var regulationErrorInfo: Triple<String?, String?, String?>? = null

    internal fun isDidomiReady(): Boolean =
        Didomi.getInstance().isReady

    /**
     * True only when the SDK is ready, the caller's store has the same init parameters as the
     * applied copy, and some regulation applies. For example, a store with a different country
     * makes isConfigChanged true, so this returns false.
     */
    internal fun canUseDidomi(cfg: SynchronizedJsonStore): Boolean = isDidomiReady()
            && !isConfigChanged(config, cfg)
            && Didomi.getInstance().applicableRegulation != Regulation.NONE

    internal fun isUnderage(cfg: SynchronizedJsonStore): Boolean =
        cfg.readLocked { it.optBoolean("isUnderage", false) }

    /**
     * For guid "g1" with user id "u1", this holds only when userGuid is "g1" and both
     * primaryUserId and dcsUserId are "u1". A null user, an unusable SDK or any mismatch gives
     * false.
     */
    internal fun isSameUser(guid: String, config: SynchronizedJsonStore): Boolean =
        if (canUseDidomi(config) && getUser(config)?.id?.let { guid == userGuid && it == primaryUserId && it == dcsUserId } == true)
            true else false

    /**
     * A missing API key or primary user rules Didomi out. Otherwise only errors recorded against
     * the current config block it, because a changed config gets a fresh attempt.
     */
    internal fun isDidomiUsable(cfg: SynchronizedJsonStore): Boolean {
        if (getApiKey(cfg) == null || getUser(cfg) == null) return false
        if (!isConfigChanged(config, cfg)) {
            if (regulationErrorInfo?.let { it.second ?: "" } == "REGULATION_ERROR") return false
            if (initErrorInfo?.let { it.second ?: "" } == ErrorType.INVALID_API_KEY.name) return false
        }
        return true
    }

    /**
     * Logs only in debuggable builds. When the SDK is ready, it appends the purposes, the DCS and
     * shouldUserStatusBeCollected to the message.
     */
    internal fun logDebug(message: String, tr: Throwable? = null) {
        if (isDebuggable()) {
            if (isDidomiReady()) {
                val status = Didomi.getInstance().currentUserStatus.purposes
                val dcs = Didomi.getInstance().currentUserStatus.didomiDcs
                val shouldCollect = Didomi.getInstance().shouldUserStatusBeCollected()
                Log.d("privacy-didomi", "$message\npurposes = $status\nDCS = $dcs\nshouldUserStatusBeCollected = $shouldCollect", tr)
            } else Log.d("privacy-didomi", "$message\ndidomi status: not ready", tr)
        }
    }

    /**
     * There are three sources, tried in order. For the same user, the SDK answers directly;
     * otherwise a cached per-guid flag in SharedPreferences answers; otherwise a DidomiConsentTask
     * is queued with a no-op callback and false is returned at once without waiting for it.
     */
    internal fun isConsentRequired(guid: String, config: SynchronizedJsonStore, shouldTrackEvent: Boolean): Boolean {
        if (isSameUser(guid, config)) return Didomi.getInstance().shouldUserStatusBeCollected()
        ActivityTracker.getApplication()?.let { context ->
            val pref = context.getSharedPreferences("com_quatador_mobile_privacy_didomi_shared_prefs", Context.MODE_PRIVATE)
            val key = "is_consent_required_$guid"
            if (pref?.contains(key) == true) {
                return try {
                    // Reads the same preferences file again. Any exception, such as a non-Boolean
                    // value stored under the key, yields false.
                    context.getSharedPreferences("com_quatador_mobile_privacy_didomi_shared_prefs", Context.MODE_PRIVATE).getBoolean(key, false)
                } catch (e: Exception) {
                    false
                }
            }
        }
        didomiExecutor.execute(DidomiConsentTask(guid, config, { _: Boolean, _: Throwable? -> }, shouldTrackEvent, 0))
        return false
    }

    /**
     * syncUser uses SKIPPED to tell a cooldown skip, which gets no SDK event, from APPLIED.
     */
    internal enum class SetUserOutcome { APPLIED, SKIPPED, FAILED }

    /**
     * Synchronized, so concurrent calls cannot interleave the cooldown check with the state
     * updates below.
     */
    @Synchronized
    internal fun setUser(
        didomi: Didomi,
        guid: String,
        config: SynchronizedJsonStore,
        isSync: Boolean,
        callback: ((Throwable?) -> Unit)? = null
    ): SetUserOutcome {
        logDebug("_setUser guid = $guid, activity = null")
        try {
            val user = getUser(config)
            if (user != null) {
                // The cooldown applies only when the guid, the sync flag and the underage flag all
                // match the last applied call.
                if (guid == userGuid && isSync == lastForceSync && isUnderage(config) == isUnderage(DidomiManager.config)) {
                    val lastSetUserMs = lastSetUserTime?.let { (System.nanoTime() - it) / 1_000_000 }
                    // Example: a repeat call 12000 ms after the last one is skipped with
                    // callback(null); after 31000 ms it reaches didomi.setUser again.
                    if (lastSetUserMs != null && lastSetUserMs < 30000L) {
                        logDebug("_setUser guid = $guid applied ${lastSetUserTime?.let { (System.nanoTime() - it) / 1_000_000 }} ms ago, within the 30000 ms cooldown - skipping")
                        callback?.invoke(null)
                        return SetUserOutcome.SKIPPED
                    }
                }
                // dcsUser is optional; parseUserAuth returns null when its fields are incomplete.
                val dcsUser = config.getJsonObject("dcsUser")
                didomi.setUser(
                    DidomiMultiUserParameters(
                        user,
                        dcsUser?.let { parseUserAuth(it) },
                        getSynchronizedUsers(config).toTypedArray(),
                        null,
                        isUnderage(config),
                        isSync
                    )
                )
                // The manager state changes only after didomi.setUser returns normally. A throw
                // goes to the catch and leaves the earlier user recorded.
                userGuid = guid
                primaryUserId = user.id
                // Copies the user fields and the underage flag into the manager's config, so the
                // next cooldown check compares against them.
                setUserInConfig(DidomiManager.config, config)
                lastForceSync = isSync
                lastSetUserTime = System.nanoTime()
                callback?.invoke(null)
                return SetUserOutcome.APPLIED
            } else callback?.invoke(NullPointerException("Null primary user in config."))
        } catch (t: Throwable) {
            callback?.invoke(t)
        }
        return SetUserOutcome.FAILED
    }

    /**
     * Wraps each purpose id and its Boolean in a PurposeStatus. Returns what setCurrentUserStatus
     * reports, which is logged as whether consent changed.
     */
    @Throws(DidomiNotReadyException::class)
    internal fun updateConsent(didomi: Didomi, purposes: Map<String, Boolean>): Boolean {
        val status = CurrentUserStatus(purposes.mapValues { (k, v) -> CurrentUserStatus.PurposeStatus(k, v) })
        return didomi.setCurrentUserStatus(status).also { logDebug("updateConsent with purposes = $status\nconsentChanged = $it") }
    }

    /**
     * Clears the flag before cancelling; cancel(false) does not interrupt a task that is already
     * running.
     */
    internal fun cancelPreferencesTimeout() {
        preferencesCancelFlag?.set(false)
        preferencesCancelFlag = null
        preferencesTimeout?.cancel(false)
        preferencesTimeout = null
    }

    internal fun cancelNoticeTimeout() {
        noticeCancelFlag?.set(false)
        noticeCancelFlag = null
        noticeTimeout?.cancel(false)
        noticeTimeout = null
    }

    internal fun cancelWidgetTimeout() {
        widgetCancelFlag?.set(false)
        widgetCancelFlag = null
        widgetTimeout?.cancel(false)
        widgetTimeout = null
    }

    internal fun getEventName(event: Event): String = event::class.java.simpleName

    /**
     * The third element must be a String or null; null becomes an empty string.
     */
    internal fun getThirdOrEmpty(value: Triple<*, *, *>) = (value.third as String?).orEmpty()

    /**
     * A blank API key counts as missing. The getters below apply the same blank-to-null rule to
     * noticeId, country and region.
     */
    private fun getApiKey(config: SynchronizedJsonStore): String? =
        config.getString("apiKey", "").takeIf { it.isNotBlank() }

    internal fun getUser(config: SynchronizedJsonStore): UserAuthParams? =
        config.getJsonObject("user")?.let { parseUserAuth(it) }

    /**
     * The id, SID and algorithm are all required. A digest takes priority over an IV: with both
     * present, hash params are returned, and with neither present, null is returned.
     */
    internal fun parseUserAuth(json: JSONObject): UserAuthParams? {
        val organizationId = json.optString("organizationUserId").takeIf { it.isNotBlank() } ?: return null
        val sdk = json.optString("organizationUserIdAuthSid").takeIf { it.isNotBlank() } ?: return null
        val alg = json.optString("organizationUserIdAuthAlgorithm").takeIf { it.isNotBlank() } ?: return null
        return json.optString("organizationUserIdAuthDigest").takeIf { it.isNotBlank() }?.let {
            UserAuthWithHashParams(organizationId, alg, sdk, it)
        } ?: json.optString("organizationUserIdIv").takeIf { it.isNotBlank() }?.let {
            UserAuthWithEncryptionParams(organizationId, alg, sdk, it)
        }
    }

    /**
     * Skips array entries that are not objects or that parseUserAuth rejects. Returns an empty
     * list when the store has no synchronizedUsers.
     */
    internal fun getSynchronizedUsers(config: SynchronizedJsonStore): ArrayList<UserAuthParams> {
        val userList = arrayListOf<UserAuthParams>()
        config.synchronizedUsers?.let { usersArray ->
            for (i in 0 until usersArray.length()) {
                usersArray.optJSONObject(i)?.let { userObj ->
                    parseUserAuth(userObj)?.let { userList.add(it) }
                }
            }
        }
        return userList
    }

    internal fun getNoticeId(config: SynchronizedJsonStore): String? =
        config.getString("noticeId", "").takeIf { it.isNotBlank() }

    internal fun getCountry(config: SynchronizedJsonStore): String? =
        config.getString("country", "").takeIf { it.isNotBlank() }

    internal fun getRegion(config: SynchronizedJsonStore): String? =
        config.getString("region", "").takeIf { it.isNotBlank() }

    /**
     * Falls back to the device language. Unlike the other getters, it is never converted to null.
     */
    private fun getLocale(config: SynchronizedJsonStore): String =
        config.getString("didomiLocale", Locale.getDefault().language)

    /**
     * A null previous store always counts as changed, and the same instance never does. Otherwise,
     * only the six init fields are compared; user fields are ignored.
     */
    private fun isConfigChanged(prev: SynchronizedJsonStore?, next: SynchronizedJsonStore): Boolean =
        prev == null ||
                prev !== next &&
                (getApiKey(prev) != getApiKey(next) ||
                        getNoticeId(prev) != getNoticeId(next) ||
                        getCountry(prev) != getCountry(next) ||
                        getRegion(prev) != getRegion(next) ||
                        getLocale(prev) != getLocale(next) ||
                        isUnderage(prev) != isUnderage(next))

    /**
     * False when no Application is available yet.
     */
    private fun isDebuggable(): Boolean =
        ActivityTracker.getApplication()?.let {
            (it.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } == true

    /**
     * Matching ignores case, so "view_vendors" maps to "vendors". Unknown values pass through
     * unchanged, and null stays null, which showPreferences replaces with VIEW_PURPOSES.
     */
    internal fun mapViewToTab(view: String?): String? = when (view?.uppercase()) {
        "VIEW_PURPOSES",
        "VIEW_SENSITIVE_PERSONAL_INFORMATION"
        -> "purposes"

        "VIEW_VENDORS" -> "vendors"
        else -> view
    }

    /**
     * With org.json, putting a null value removes the key, so a missing token or string is simply
     * absent from the result.
     */
    internal fun buildConsentData(currentUserStatus: CurrentUserStatus): JSONObject {
        val json = JSONObject().apply {
            put("didomiToken", currentUserStatus.didomiDcs)
            put("iab", currentUserStatus.consentString)
            put("gpp", currentUserStatus.gppString)
        }
        logDebug("buildConsentData json = $json")
        return json
    }

    /**
     * Runs from onReady, so the copy records the parameters that initialization actually used. A
     * failure is only logged.
     */
    private fun setInitParams(to: SynchronizedJsonStore, from: SynchronizedJsonStore) {
        try {
            to.put("apiKey", getApiKey(from))
            to.put("noticeId", getNoticeId(from))
            to.put("country", getCountry(from))
            to.put("region", getRegion(from))
            to.put("didomiLocale", getLocale(from))
            to.put("isUnderage", isUnderage(from))
        } catch (e: Exception) {
            logDebug("Error setting init params in config", e)
        }
    }

    private fun setUserInConfig(to: SynchronizedJsonStore, from: SynchronizedJsonStore) {
        try {
            to.put("user", from.getJsonObject("user"))
            to.put("synchronizedUsers", from.synchronizedUsers)
            to.put("dcsUser", from.getJsonObject("dcsUser"))
            to.put("isUnderage", isUnderage(from))
        } catch (e: Exception) {
            logDebug("Error setting user in config", e)
        }
    }

    /**
     * Runs the caller's block first, then removes the stored user fields, all under the object's
     * lock.
     */
    @Synchronized
    internal fun clearUserData(complete: () -> Unit) {
        complete()
        config.remove("user")
        config.remove("synchronizedUsers")
        config.remove("dcsUser")
        lastSetUserTime = null
    }

    /**
     * The listener is registered before setUser so it cannot miss an event that setUser triggers.
     * On an error or a SKIPPED outcome, it is removed and the callback runs here. After APPLIED,
     * it stays registered and this method does not invoke the callback.
     */
    @Synchronized
    internal fun syncUser(didomi: Didomi, guid: String, config: SynchronizedJsonStore, force: Boolean, callback: (Throwable?) -> Unit) {
        val listener = DidomiSyncListener(config, didomi, callback)
        didomi.addEventListener(listener)
        if (setUser(didomi, guid, config, force, { error ->
                if (error != null) {
                    didomi.removeEventListener(listener)
                    callback(error)
                }
            }) == SetUserOutcome.SKIPPED) {
            didomi.removeEventListener(listener)
            callback.invoke(null)
        }
    }

    /**
     * The callback reports success as soon as forceShowNotice returns, not when the notice is
     * actually displayed.
     */
    internal fun forceShowNotice(didomi: Didomi, callback: ((Throwable?) -> Unit)?) {
        logDebug("_forceShowNotice guid = $userGuid")
        when (val activity = ActivityTracker.currentActivity?.get()) {
            is FragmentActivity -> {
                if (activity.isDestroyed || activity.isFinishing)
                    callback?.invoke(IllegalStateException("FragmentActivity unavailable, current activity = $activity"))
                else {
                    // Disarms any earlier timer before arming a new one, so only one notice
                    // timeout is ever pending. After 10000 ms, NotShownReporter(it, 1) runs unless
                    // cancelNoticeTimeout runs first.
                    noticeCancelFlag?.set(false)
                    noticeTimeout?.cancel(false)
                    noticeCancelFlag = AtomicBoolean(true).also {
                        noticeTimeout = scheduler.schedule(
                            NotShownReporter(it, 1),
                            10000, TimeUnit.MILLISECONDS
                        )
                    }
                    didomi.forceShowNotice(activity)
                    callback?.invoke(null)
                }
            }
            else -> callback?.invoke(IllegalStateException("FragmentActivity unavailable, current activity = $activity"))
        }
    }

    /**
     * Underage users get the notice instead of preferences. The callback runs on the UI thread
     * after showPreferences returns, or with the error it throws.
     */
    internal fun showPreferences(config: SynchronizedJsonStore, didomi: Didomi, view: String?, callback: (Throwable?) -> Unit) {
        if (isUnderage(config)) forceShowNotice(didomi, callback)
        else {
            logDebug("_showPreferences view = $view")
            try {
                when (val activity = ActivityTracker.currentActivity?.get()) {
                    is FragmentActivity -> {
                        if (activity.isDestroyed || activity.isFinishing)
                            callback(IllegalStateException("FragmentActivity unavailable, current activity = $activity"))
                        else activity.runOnUiThread {
                            try {
                                didomi.showPreferences(activity, mapViewToTab(view) ?: Didomi.VIEW_PURPOSES)
                                callback(null)
                            } catch (e: Throwable) {
                                callback(e)
                            }
                        }
                    }
                    else -> callback(IllegalStateException("FragmentActivity unavailable, current activity = $activity"))
                }
            } catch (e: Throwable) {
                callback(e)
            }
        }
    }

    /**
     * Follows the same flow as showPreferences, with widgetId and widgetLayer passed unchanged to
     * the SDK.
     */
    internal fun showWidget(config: SynchronizedJsonStore, didomi: Didomi, widgetId: String?, widgetLayer: String?, callback: (Throwable?) -> Unit) {
        if (isUnderage(config)) forceShowNotice(didomi, callback)
        else {
            logDebug("_showWidget widgetId = $widgetId, widgetLayer = $widgetLayer")
            try {
                when (val activity = ActivityTracker.currentActivity?.get()) {
                    is FragmentActivity -> {
                        if (activity.isDestroyed || activity.isFinishing)
                            callback(IllegalStateException("FragmentActivity unavailable, current activity = $activity"))
                        else activity.runOnUiThread {
                            try {
                                didomi.showWidget(activity, widgetId, widgetLayer)
                                callback(null)
                            } catch (e: Throwable) {
                                callback(e)
                            }
                        }
                    }
                    else -> callback(IllegalStateException("FragmentActivity unavailable, current activity = $activity"))
                }
            } catch (e: Throwable) {
                callback(e)
            }
        }
    }

    // Wraps the callback so that only its first invocation is forwarded.
    private fun once(called: AtomicBoolean, callback: (Didomi?, Throwable?) -> Unit): (Didomi?, Throwable?) -> Unit =
        { result, error ->
            if (called.compareAndSet(false, true)) callback(result, error)
        }

    /**
     * onReady and onError are registered before initialize is called, and once() lets only the
     * first result reach the caller. If no Application is available, the caller gets an
     * IllegalStateException. A blank API key makes the !! throw, and the catch then reports that
     * error.
     */
    internal fun initialize(config: SynchronizedJsonStore, callback: (Didomi?, Throwable?) -> Unit) {
        val called = AtomicBoolean(false)
        val onceCallback = once(called, callback)
        try {
            logDebug(
                "Didomi getInstance" +
                        ", isReady = ${isDidomiReady()}" +
                        ", isInitialized = ${Didomi.getInstance().isInitialized}"
            )
            Didomi.getInstance().onReady {
                setInitParams(DidomiManager.config, config)
                // The ready instance goes to the callback, which takes a null one as a failure.
                onceCallback(Didomi.getInstance(), null)
            }
            Didomi.getInstance().onError(DidomiInitCallback(onceCallback))
            ActivityTracker.getApplication()?.let { context ->
                logDebug("Didomi initializing... with config = $config")
                // The listener is added and verbose logging enabled only on the first
                // initialization.
                if (!Didomi.getInstance().isInitialized) {
                    Didomi.getInstance().addEventListener(eventListener)
                    if (isDebuggable()) Didomi.getInstance().setLogLevel(Log.VERBOSE)
                }
                // Reports the step before the SDK call, so a log entry exists even if initialize
                // throws.
                initLogCallback?.invoke("privacy_didomi_init")
                Didomi.getInstance().initialize(
                    context,
                    DidomiInitializeParameters(
                        getApiKey(config)!!,
                        languageCode = getLocale(config),
                        noticeId = getNoticeId(config),
                        countryCode = getCountry(config),
                        regionCode = getRegion(config),
                        isUnderage = isUnderage(config)
                    )
                )
            } ?: onceCallback(null, IllegalStateException("ActivityProvider is not initialized"))
        } catch (t: Throwable) {
            onceCallback(null, t)
        }
    }

    /**
     * These factories only construct the callback objects; the guid, the config and the
     * ConditionVariable are passed through unchanged.
     */
    internal fun buildIsConsentRequiredCallback(
        callback: (Boolean, Throwable?) -> Unit, guid: String, config: SynchronizedJsonStore, isMainUser: Boolean, lock: ConditionVariable
    ): (Throwable?) -> Unit = IsConsentRequiredSyncCallback(callback, guid, config, isMainUser, lock)

    internal fun buildIsConsentRequiredInitCallback(
        guid: String, config: SynchronizedJsonStore, isMainUser: Boolean, callback: (Boolean, Throwable?) -> Unit, lock: ConditionVariable
    ): (Didomi?, Throwable?) -> Unit = IsConsentRequiredDidomiCallback(guid, config, isMainUser, callback, lock)

    internal fun buildGetConsentDataInitCallback(error: Ref.ObjectRef<Throwable?>, lock: ConditionVariable): (Didomi?, Throwable?) -> Unit =
        GetConsentDataDidomiCallback(error, lock)

    internal fun buildGetConsentDataResultCallback(
        callback: (Boolean, JSONObject?, Throwable?) -> Unit, lock: ConditionVariable
    ): (Boolean, JSONObject?, Throwable?) -> Unit = GetConsentDataStatusCallback(callback, lock)

    internal fun buildLoadUserStatusesCallback(
        callback: (Boolean, JSONObject?, Throwable?) -> Unit, guid: String
    ): (Array<LoadUserStatusResult>) -> Unit = GetConsentDataCallback(callback, guid)
}
