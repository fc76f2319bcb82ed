/*
 * Holds the callback for each ad request type until an ad id (axid) is ready, and offers static
 * getters that read device, consent and manager values with fallbacks. initAdRequestUtils queues a
 * callback and, once per type at a time, launches initAdRequestUtilsBody on the IO dispatcher. The
 * body waits up to 800 ms on the type's pending job when the axid is empty, then finishAxidWait
 * marks the type initialized, notifies the request notifier and drains the queue. Three concurrent
 * maps keyed by type hold the callback queues, initialized flags and started flags. Advertising id
 * info is cached in a field after a successful lookup.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.quatador.mobile.ads.yahooaxidmanager.ValsaTecAxidProxy
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchConfig
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.android.gms.ads.identifier.AdvertisingIdClient.Info as a
import com.quatador.mobile.ads.sponsoredmoments.analytics.OtelAnalyticsLogger
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineDispatcher as c
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineDispatcher as w
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtilsInternal.AdRequestUtilsType

/**
 * Holds only the request type enum that keys every per-type map in AdRequestUtils.
 */
class AdRequestUtilsInternal {

    /**
     * Each value has its own callback queue, initialized flag and started flag, and selects the
     * GAM or Taboola axid getter.
     */
    enum class AdRequestUtilsType {
        TABOOLA_AD_REQUEST,
        GAM_AD_REQUEST
    }
}

/**
 * ioDispatcher runs the axid wait and the advertising id lookup; mainImmediateDispatcher runs
 * callbacks, except for preloaded non-Taboola requests.
 */
class AdRequestUtils(
    private val ioDispatcher: w,
    private val mainImmediateDispatcher: c,
    private val analytics: OtelAnalyticsLogger
) {

    /**
     * Set only when a lookup succeeds and never cleared, so a later failed lookup keeps the last
     * good value.
     */
    private var advertisingIdInfo: a? = null
    /**
     * The tag is taken from SponsoredMomentsLogger's class name, so these logs appear under that
     * name.
     */
    private val logTag = SponsoredMomentsLogger::class.java.simpleName
    /**
     * Callbacks waiting for their type's axid wait to finish; each one is removed as it runs.
     */
    private val adRequestCallbacks =
        ConcurrentHashMap<AdRequestUtilsInternal.AdRequestUtilsType, CopyOnWriteArrayList<AdRequestInitCallback>>()
    /**
     * Set true by finishAxidWait and never reset to false here, so once a type has finished a wait
     * it stays marked.
     */
    private val initializedFlags =
        ConcurrentHashMap<AdRequestUtilsInternal.AdRequestUtilsType, AtomicBoolean>()
    /**
     * True while a run is in flight; cleared in the body's finally block or by the exception
     * handler.
     */
    private val initStartedFlags =
        ConcurrentHashMap<AdRequestUtilsInternal.AdRequestUtilsType, AtomicBoolean>()

    internal fun initAdRequestUtils(
        callback: AdRequestInitCallback,
        adFetchConfig: AdFetchConfig?,
        initializerType: AdRequestUtilsInternal.AdRequestUtilsType
    ) {
        // 1. Set fast-access flag
        initializedFlags.putIfAbsent(initializerType, AtomicBoolean(false))
        // The fast path needs three things: the pending job exists, it completed with true, and
        // this class's flag is set. getCompleted is read only after isCompleted. A missing job, a
        // false result or a false flag falls through to queueing.
        if (SponsoredMomentsComponents.instance.yamInitializer.pendingByRequestType[initializerType]?.let { initializationJob ->
                initializationJob.isCompleted && initializationJob.getCompleted() &&
                    initializedFlags[initializerType]?.get() == true
            } == true) {
                Log.d(logTag, "AdRequestUtils has been initialized.")
                callback.onComplete()
                return
            }

        // 2. Add callback to list
        adRequestCallbacks.putIfAbsent(initializerType, CopyOnWriteArrayList<AdRequestInitCallback>())
        // The callback is queued before the start check, so a run started below or one already in
        // flight will drain it.
        adRequestCallbacks[initializerType]?.add(callback)

        // 3. Start initializer only once
        initStartedFlags.putIfAbsent(initializerType, AtomicBoolean(false))
        // compareAndSet lets only one caller per type launch the work; concurrent callers only
        // queue.
        if (initStartedFlags[initializerType]?.compareAndSet(false, true) == true) {
            // A failure clears the start flag, so a later call relaunches the work, and still runs
            // the queued callbacks on the main dispatcher.
            val exceptionHandler = CoroutineExceptionHandler { _, exception ->
                Log.e(logTag, "AdRequestUtils initialization failed: $exception")
                initStartedFlags[initializerType]?.set(false)
                CoroutineScope(mainImmediateDispatcher).launch { runAndClearCallbacks(this@AdRequestUtils, initializerType) }
            }
            // A fresh scope is used, so the work is not cancelled along with the caller.
            CoroutineScope(exceptionHandler + ioDispatcher).launch {
                initAdRequestUtilsBody(initializerType, adFetchConfig)
            }
        }
    }

    private fun runAndClearCallbacks(adRequestUtils: AdRequestUtils, initializerType: AdRequestUtilsInternal.AdRequestUtilsType) {
        // An absent or empty list does nothing.
        if (!adRequestUtils.adRequestCallbacks[initializerType].isNullOrEmpty()) {
            // The list is a CopyOnWriteArrayList, so this pass sees a snapshot; only the callbacks
            // run here are removed, and one added during the pass stays queued.
            adRequestUtils.adRequestCallbacks[initializerType]?.let { callbacks ->
                callbacks.forEach { callback -> callbacks.remove(callback); callback.onComplete() }
            }
        }
    }

    /**
     * Gets the Google Advertising ID info.
     *
     * @param
     * context: Context used to look up the advertising id info
     * @param
     * completion: called with the advertising id info
     */
    fun getAdvertisingIdInfo(
        context: Context,
        completion: (adInfo: a?) -> Unit
    ) {
        // Records whether the cached value was already delivered. On a first call with no cache,
        // completion fires once from the IO thread. On a later call it fires at once on the
        // caller's thread, and the refresh below only updates the cache.
        val hasCompleted = Ref.BooleanRef()
        advertisingIdInfo?.let {
            completion(it)
            hasCompleted.element = true
        }

        // A refresh is launched even when a cached value was delivered.
        CoroutineScope(ioDispatcher).launch {
            loadAdvertisingIdInfo(context, hasCompleted, completion)
        }
    }

    fun getAppSite(): String {
        // Only NullPointerException is caught, which logs telemetry and returns an empty string;
        // other exceptions reach the caller.
        return try {
            SMAdManager.getInstance().getAppSite()
        } catch (exception: NullPointerException) {
            analytics.logTelemetryEvent(
                Analytics.EventNames.EMPTY_APP_SITE_FOR_INSTRUMENTATION,
                hashMapOf("message" to exception.message),
            )
            ""
        }
    }

    fun getSpaceId(): String {
        // Same handling as getAppSite: a NullPointerException logs telemetry and yields an empty
        // string.
        return try {
            SMAdManager.getInstance().getSpaceId()
        } catch (exception: NullPointerException) {
            analytics.logTelemetryEvent(
                Analytics.EventNames.EMPTY_SPACE_ID_FOR_INSTRUMENTATION,
                hashMapOf("message" to exception.message),
            )
            ""
        }
    }

    private fun loadAdvertisingIdInfo(
        context: Context,
        didCompletionFire: Ref.BooleanRef,
        completion: ((AdvertisingIdClient.Info?) -> Unit)
    ) {
        var aInfo: AdvertisingIdClient.Info? = null
        try {
            // This is a blocking call, which is why it runs on ioDispatcher.
            aInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            advertisingIdInfo = aInfo
        } catch (e: Exception) {
            Log.e(logTag, "Error getting AdvertisingIdInfo: ", e)
        }
        // On failure aInfo stays null, so completion receives null unless the cached value was
        // already delivered.
        if (!didCompletionFire.element) {
            completion(aInfo)
        }
    }

    private suspend fun awaitPendingRequest(type: AdRequestUtilsType) {
        val deferred = SponsoredMomentsComponents.instance.yamInitializer.pendingByRequestType[type]
        // Returns at once when there is no job or it is done; otherwise it suspends, bounded by
        // the caller's 800 ms timeout.
        if (deferred != null && !deferred.isCompleted) {
            deferred.await()
        }
    }

    private suspend fun finishAxidWait(type: AdRequestUtilsType, options: AdFetchConfig?) {
        // The axid is read again after the wait, so the empty check below reflects whether the
        // wait produced one.
        val adId: String? = if (type == AdRequestUtilsType.GAM_AD_REQUEST) {
            YahooAxidHelper.getGamAxid(null)
        } else {
            YahooAxidHelper.getTaboolaAxid(null)
        }

        if (TextUtils.isEmpty(adId)) {
            if (type == AdRequestUtilsType.TABOOLA_AD_REQUEST) {
                analytics.logEvent(Analytics.EventNames.TABOOLA_AXID_EMPTY_EVENT_AFTER_TIMEOUT, null)
            } else {
                analytics.logEvent(Analytics.EventNames.GAM_AD_AXID_EMPTY_EVENT_AFTER_TIMEOUT, null)
            }
        }

        // The type is marked initialized even when the axid is still empty, so the next call can
        // take the fast path once the pending job completes with true.
        initializedFlags[type]?.compareAndSet(false, true)
        SponsoredMomentsComponents.instance.requestNotifier.notifyAxidWaitFinished()

        // Preloaded non-Taboola requests run the callbacks in place; all others run them on the dispatcher
        if (options?.isPreload == true && type != AdRequestUtilsType.TABOOLA_AD_REQUEST) {
            // Running in place means the callbacks run on the IO thread that runs the body.
            runAndClearCallbacks(this@AdRequestUtils, type)
        } else {
            withContext(mainImmediateDispatcher) {
                runAndClearCallbacks(this@AdRequestUtils, type)
            }
        }
    }

    private suspend fun initAdRequestUtilsBody(type: AdRequestUtilsType, options: AdFetchConfig?) {
        try {
            val adId: String? = if (type == AdRequestUtilsType.GAM_AD_REQUEST) {
                SMAdManager.getInstance().isFooterAdEnabled
                YahooAxidHelper.getGamAxid(null)
            } else {
                SMAdManager.getInstance().isFooterAdEnabled
                YahooAxidHelper.getTaboolaAxid(null)
            }
            // The wait happens only when the axid is empty; a present axid goes straight to
            // finishAxidWait.
            if (TextUtils.isEmpty(adId)) {
                try {
                    // A timeout cancels only the await. It is logged and swallowed, while other
                    // exceptions propagate after the finally block.
                    withTimeout(800.milliseconds) {
                        awaitPendingRequest(type = type)
                    }
                } catch (e: TimeoutCancellationException) {
                    Log.e(logTag, "Exceed time in waiting for the Axid value to return from YahooAxidManager ${e.message}")
                }
            }
        } finally {
            // This runs on success, timeout or failure, so queued callbacks are still drained. The
            // start flag is cleared afterwards so the next initAdRequestUtils call launches a new
            // run.
            finishAxidWait(type, options)
            initStartedFlags[type]?.set(false)
        }
    }

    companion object {
        fun getAdvertisingId(): String =
            runCatching {
                SMAdManager.getInstance().getContext()
                // Formats the GAM axid; a throw or a null result gives an empty string.
                AdvertisingIdFormatter.format(YahooAxidHelper.getGamAxid(null))
            }.getOrNull() ?: ""

        /**
         * Gets bundle id
         *
         * @return
         * bundle id, or null when it can't be read
         */
        fun getBundleId(): String? =
            runCatching { SMAdManager.getInstance().bundleId }.getOrNull()

        /**
         * Gets ad tracking state
         *
         * @return
         * ad tracking state
         */
        fun getAdState(): String =
            runCatching {
                // Returns "1" only when the guid is non-empty and not the literal "device";
                // otherwise, or on a throw, it returns "0".
                if (!TextUtils.isEmpty(ValsaTecAxidProxy.getGuid()) && ValsaTecAxidProxy.getGuid() != "device") "1" else "0"
            }.getOrDefault("0")

        fun getNetworkType(context: Context): String =
            runCatching {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // With no active network the capabilities are null and the result is UNKNOWN.
                val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                when {
                    // Wi-Fi is checked first, so a network with both transports reports WIFI.
                    networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> "WIFI"
                    networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> "CELLULAR"
                    else -> "UNKNOWN"
                }
            }.getOrDefault("UNKNOWN")

        fun getSiteId(): String =
            runCatching { SMAdManager.getInstance().siteId }.getOrNull() ?: ""

        fun getPlatform(): String =
            runCatching { SMAdManager.getInstance().config?.platform }.getOrNull() ?: "mobileapp-android"

        fun getContentCategories(): List<String>? =
            runCatching { SMAdManager.getInstance().groupIds?.filterNotNull() }.getOrNull()

        fun getLocaleTag(): String =
            runCatching {
                "${Locale.getDefault().language}-${Locale.getDefault().country}"
            }.getOrNull() ?: "en-US"

        fun getSessionId(): String? =
            runCatching { SMAdManager.getInstance().appVersion }.getOrNull()

        fun getCurrentAppId(): String? =
            runCatching { SMAdManager.getInstance().bundleId }.getOrNull()

        fun getUserGenderCode(): String =
            runCatching {
                val gender = YahooAxidHelper.currentConsentRecord?.consentRecordMap?.get(
                    "userGender"
                )
                // A missing value gives "0", "female" gives "1", "male" gives "2", and any other
                // string gives "3".
                when (gender) {
                    null -> "0"
                    "female" -> "1"
                    "male" -> "2"
                    else -> "3"
                }
            }.getOrNull() ?: "0"

        fun getUserAgeBucket(): String =
            runCatching {
                val age = YahooAxidHelper.currentConsentRecord?.consentRecordMap?.get(
                    "userAge"
                )?.toIntOrNull()
                // For example, "30" gives "3" and "70" gives "8". A value such as "17" or a
                // negative number gives "n/a", and a non-numeric string parses to null and gives
                // "0".
                when (age) {
                    null -> "0"
                    in 18..20 -> "1"
                    in 21..24 -> "2"
                    in 25..34 -> "3"
                    in 35..44 -> "4"
                    in 45..49 -> "5"
                    in 50..54 -> "6"
                    in 55..64 -> "7"
                    in 65..Int.MAX_VALUE -> "8"
                    else -> "n/a"
                }
            }.getOrNull() ?: "0"

        fun getAppIdOrFallback(): String? =
            runCatching {
                // The app id is used unless it is null or empty; that case, or a throw, falls back
                // to the bundle id.
                SMAdManager.getInstance().appId.takeIf { !it.isNullOrEmpty() }
                    ?: getBundleId()
            }.getOrElse { getBundleId() }
    }
}
