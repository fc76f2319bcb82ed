package com.flurry.android.impl.ads.consent

import android.content.Context
import android.util.Log

import com.flurry.android.impl.ads.FlurryAdModuleInternal
import com.flurry.android.impl.ads.core.log.Flog
import com.flurry.android.impl.ads.core.network.HttpRequest
import com.flurry.android.impl.ads.core.network.HttpRequestManager
import com.flurry.android.impl.ads.core.network.HttpStreamRequest
import com.flurry.android.impl.ads.core.serializer.StringSerializer
import com.flurry.android.impl.ads.core.util.SafeRunnable
import com.flurry.android.internal.YahooNativeAd
import com.quatador.mobile.privacy.d
import com.quatador.mobile.privacy.h
import com.quatador.mobile.privacy.j0

import org.json.JSONObject

/**
 * Class to handle consent and geo check.
 */
class FlurryAdConsentManager private constructor(context: Context) : h {

    /**
     * Geo check status.
     */
    enum class GeoCheckState {
        // A geo check is not required
        NOT_REQUIRED,
        // A geo check is in progress
        CHECKING,
        // A geo check has succeeded
        SUCCEED,
        // A geo check has failed
        FAILED
    }

    /**
     * Ad request type.
     */
    enum class AdRequestType {
        // Ad request type unknown
        UNKNOWN,
        // Make standard ad request
        STANDARD,
        // Make limited mode ad request
        LIMITED
    }

    private val context: Context
    private var auxiliaryFetchListener: YahooNativeAd.AuxiliaryFetchListener? = null
    // Current Consent Record
    private var currConsentRecord: d? = null
    // Will try geo check twice in maximum
    private var tryCount = 0
    // Geo check status
    private var geoCheckState = GeoCheckState.NOT_REQUIRED

    // Current ad request type
    private var curAdRequestType = AdRequestType.UNKNOWN

    // Consent record the current ad request type was set from
    private var appliedConsentRecord: d? = null

    // Hold ad request until geo check has completed
    private val adRequestWaitingList = ArrayList<ConsentResultListener>()

    // If the consent has been updated when geo check is being processed
    private var isConsentUpdatedDuringGeoCheck = false

    // If user is from EU region
    private var isUserFromEu = true

    // Assume the session will continue if app goes to background for less than 10s
    private val continueSessionMillis: Long = 10000

    // Time the app last went to background
    private var lastBackgroundTime: Long = -1

    // If consent manager is ready
    private var isConsentManagerReady = false


    init {
        // Only the application context is kept, so the singleton does not hold on to an Activity.
        this.context = context.applicationContext
    }

    /**
     * Receives the result of an ad request dispatched through the consent manager.
     */
    interface ConsentResultListener {
        /**
         * Process standard ad request.
         */
        fun processStandardAdRequest()

        /**
         * Process limited ad request.
         */
        fun processLimitedAdRequest()
    }

    /**
     * When a new active session starts, to continue a session:
     * - App move to foreground within 10s?
     * - The previously sent/scheduled ad requests are processed
     * Otherwise, check consent manager status
     */
    fun init() {

        // Store current consent
        currConsentRecord = j0.w(context).b()

        //  App starts first time/ Move from background to foreground OR app is in foreground
        if (lastBackgroundTime > 0 && System.currentTimeMillis() - lastBackgroundTime < continueSessionMillis) {
            // lastBackgroundTime starts at -1, so the first call always takes the new-session
            // branch. A return within continueSessionMillis (10000 ms) keeps the current request
            // type and only flushes held requests.
            Flog.p(Log.DEBUG, TAG, "Stay on existed session: process on-hold ad request")
            // Stay on existed session, sent the on-hold ad request with on-hold ad request option
            processAdRequestWaitingList()
        } else {
            Flog.p(Log.DEBUG, TAG, "New session starts: refresh consent status")
            // New session starts
            checkConsentStatusWhenNewSessionCreated()
        }

        Flog.i(TAG, "Consent manager is ready")
        // Mark consent manager ready, new ad request arrived after this call will be processed immediately
        isConsentManagerReady = true
    }

    fun onAppBackground() {
        // Read by init() and onAppForeGround() to decide whether the next foreground continues
        // this session.
        lastBackgroundTime = System.currentTimeMillis()

        // Clear consent manager, new ad request arrived after this call will be put in the waiting list
        this.isConsentManagerReady = false

        Flog.i(TAG, "Store consent states")
        // While not ready, dispatchAdRequest() queues every request instead of processing it.
        AdsHelper.getInstance().resetAdInfo()
    }

    fun onAppForeGround() {

        // Same session rule as init(). For example, background at t and foreground at t + 9000 ms
        // continues the session, while t + 10000 ms starts a new one.
        if (lastBackgroundTime > 0 && System.currentTimeMillis() - lastBackgroundTime < continueSessionMillis) {
            Flog.p(Log.DEBUG, TAG, "Stay on existed session: process on-hold ad request")
            // Stay on existed session, sent the on-hold ad request with on-hold ad request option
            processAdRequestWaitingList()
        } else {
            Flog.p(Log.DEBUG, TAG, "New session starts: refresh consent status")
            // New session starts
            checkConsentStatusWhenNewSessionCreated()
        }

        Flog.i(TAG, "Consent manager is ready")
        // Mark consent manager ready, new ad request arrived after this call will be processed immediately
        isConsentManagerReady = true
    }

    override fun onConsentChanged(consentRecord: d?) {
        Flog.i(TAG, "Consent is updated")
        // Stored right away on the calling thread. Posted work then reads this record.
        currConsentRecord = consentRecord

        // Init geo check process
        FlurryAdModuleInternal.getInstance().postOnBackgroundHandler(object : SafeRunnable() {
            override fun safeRun() {

                when {
                    // The running check will see isConsentUpdatedDuringGeoCheck when it ends and
                    // take the update-and-clean path instead of a plain refresh.
                    geoCheckState == GeoCheckState.CHECKING -> {
                        Flog.p(Log.DEBUG, TAG, "Geo check is under process")

                        // Geo check is under progress
                        // Mark consent has been updated during geo check
                        isConsentUpdatedDuringGeoCheck = true
                    }
                    // Geo check is required but has not been checked in current session
                    shouldDoGeoCheck() && !hasCheckedGeoInCurrentSession() -> {
                        // NOT_REQUIRED means no check has run this session. The flag is set so
                        // that completion applies the consent change.
                        Flog.p(Log.DEBUG, TAG, "Geo check is required")

                        // Mark consent has been updated during geo check
                        isConsentUpdatedDuringGeoCheck = true
                        // Perform geo check
                        initGeoCheck()
                    }
                    else -> {
                        Flog.p(Log.DEBUG, TAG, "Geo check is not required")

                        // Not required geo check, clean up ad cache if affected
                        updateAdRequestTypeAndCleanAdCache()
                    }
                }
            }
        })
    }

    /**
     * Checks whether a geo check is needed when a new session starts.
     */
    private fun checkConsentStatusWhenNewSessionCreated() {
        FlurryAdModuleInternal.getInstance().postOnBackgroundHandler(object : SafeRunnable() {
            override fun safeRun() {

                when {
                    // Geo check is under process, wait for its result
                    geoCheckState == GeoCheckState.CHECKING -> {
                        // Held requests are flushed by processCachedRequestAfterGeoCheck() once
                        // the running check ends.
                        Flog.p(Log.DEBUG, TAG, "Geo check is under process")
                    }
                    // Geo check is required
                    shouldDoGeoCheck() -> {
                        Flog.p(Log.DEBUG, TAG, "Geo check is required")
                        // Perform geo check
                        initGeoCheck()
                    }
                    // Geo check is not required
                    else -> {
                        // In GDPR scope no geo check is needed, so queued requests can be flushed
                        // right after the type is set.
                        Flog.p(Log.DEBUG, TAG, "Geo check is not required")
                        // Set geo check as not required
                        geoCheckState = GeoCheckState.NOT_REQUIRED
                        // Refresh ad request type immediately
                        refreshAndCheckAdRequestType()
                        // Process cached ad requests
                        processAdRequestWaitingList()
                    }
                }
            }
        })
    }

    /**
     * Entrance of geo check process.
     */
    private fun initGeoCheck() {
        // Resetting tryCount gives each new check a fresh MAX_RETRY attempts.
        Flog.p(Log.DEBUG, TAG, "Init geo check")
        // Mark geo check in process
        geoCheckState = GeoCheckState.CHECKING
        // Reset tryCount as 0
        tryCount = 0

        // Request geo check from the server
        doGeoCheck()
    }

    private fun isConsentChanged(): Boolean {
        // Get latest consent
        val latestRecord = j0.w(context).b()

        // Relies on the equality of the two records. An unequal pair counts as a consent change
        // and triggers a cache clean.
        return latestRecord != appliedConsentRecord
    }

    private fun isGdprScope(): Boolean {
        currConsentRecord?.let {
            // A null record counts as outside GDPR scope, which makes shouldDoGeoCheck() true.
            return it.b()
        }

        return false
    }

    fun dispatchAdRequest(processor: ConsentResultListener) {
        // Process the request now, or hold it until the consent manager is ready and geo check is done
        FlurryAdModuleInternal.getInstance().postOnBackgroundHandler(object : SafeRunnable() {
            override fun safeRun() {
                // Retry geo check if first geo check failed
                if (geoCheckState == GeoCheckState.FAILED) {
                    Flog.p(Log.DEBUG, TAG, "Geo check failed, restart geo check")
                    // A FAILED state restarts the check on the next ad request. That sets
                    // CHECKING, so this same request is then held in the waiting list below.
                    initGeoCheck()
                }

                // When can process ad request
                if (
                    isConsentManagerReady
                    && geoCheckState != GeoCheckState.CHECKING
                ) {
                    // Perform listener callback
                    Flog.p(Log.DEBUG, TAG, "Process ad request")
                    // Runs only when the manager is ready and no geo check is in flight;
                    // curAdRequestType decides standard or limited.
                    processAdRequest(processor)
                } else {
                    Flog.p(Log.DEBUG, TAG,
                        "Hold ad request until Flurry geo check has completed")
                    auxiliaryFetchListener?.let { aux ->
                        if (!isConsentManagerReady) {
                            // The code passed to delayedFetch tells the two hold reasons apart:
                            // not ready yet, or waiting on the geo check.
                            aux.delayedFetch(
                                102,
                                "Hold ad request until Flurry consent manager is ready")
                        } else {
                            aux.delayedFetch(103,
                                "Hold ad request until geo check is complete")
                        }
                    }

                    // Register in list to wait for later process when geo check has completed
                    adRequestWaitingList.add(processor)
                }
            }
        })
    }

    /**
     * Sends the geo check request, giving up after MAX_RETRY attempts.
     */
    private fun doGeoCheck() {
        FlurryAdModuleInternal.getInstance().postOnBackgroundHandler(object : SafeRunnable() {
            override fun safeRun() {
                // Retry twice in maximum in one active session
                if (tryCount >= MAX_RETRY) {
                    Flog.p(Log.DEBUG, TAG, "Http request for geo check failed")
                    notifyGeoCheckFail()
                    return
                }

                // Create http request
                val httpRequest = HttpRequest<Void, String>()
                httpRequest.setUrl(GEO_CHECK_ENDPOINT)
                httpRequest.setRequestMethod(HttpStreamRequest.RequestMethod.kGet)
                httpRequest.setPriority(100000)

                // Add headers
                httpRequest.addRequestParameter(GEO_CHECK_ORIGIN, ORIGIN_STRING)

                httpRequest.setResponseSerializer(StringSerializer())

                httpRequest.setListener(object : HttpRequest.Listener<Void, String> {
                    override fun result(httpRequest: HttpRequest<Void, String>, response: String?) {
                        // Get response code
                        val responseCode = httpRequest.getResponseCode()
                        Flog.p(Log.DEBUG, TAG, "Response code: $responseCode")

                        when (responseCode) {
                            in 200 until 300 -> {
                                // Success
                                try {
                                    val jsonObject = JSONObject(response)
                                    val locations =
                                        jsonObject.getJSONArray(GEO_CHECK_LOCATIONS)
                                    // Only the first location is read. An empty "locations" array
                                    // throws here and goes down the same retry path as a bad
                                    // response code.
                                    val firstLocation = locations.getJSONObject(0)
                                    val isEu = firstLocation.getBoolean(GEO_CHECK_IS_EU)
                                    notifyGeoCheckSuccess(isEu)
                                    Flog.p(
                                        Log.DEBUG,
                                        TAG,
                                        "isUserFromEu: $isEu"
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // Retry
                                    Flog.p(Log.DEBUG, TAG, "Geo check failed, restart geo check")
                                    // Parse failures (bad JSON, missing "locations" or "isEU") use
                                    // up an attempt just like a non-2xx response.
                                    doGeoCheck()
                                }
                            }
                            else -> {
                                // Failed, retry
                                Flog.p(Log.DEBUG, TAG, "Geo check failed, restart geo check")
                                doGeoCheck()
                            }
                        }
                    }
                })

                // Counted here, before execute, so a retry started from the listener sees this
                // attempt as already used.
                tryCount++
                // Perform execute
                HttpRequestManager.getInstance().execute(this@FlurryAdConsentManager, httpRequest)
            }
        })
    }

    private fun refreshAndCheckAdRequestType() {
        Flog.p(Log.DEBUG, TAG, "Refresh ad request type, previous type: ${curAdRequestType.name}")

        // Determine request type
        val isCurrentRequestTypeStandard = shouldDoStandardAdRequest()
        val matchStandardRequestType = if (isCurrentRequestTypeStandard) AdRequestType.STANDARD
                                       else AdRequestType.LIMITED

        when {
            /**
             * No request type has been set yet, so no ad cache needs to be cleared
             */
            curAdRequestType == AdRequestType.UNKNOWN -> {
                // The first time a type is set there are no ads cached under an earlier mode, so
                // nothing is cleared.
                curAdRequestType = matchStandardRequestType
            }
            /**
             * Current consent has changed, ad cache need to be cleared
             *
             * In this scenario, the ad requests has been processed or to be dispatched based on
             * previous standard request type, so clear cache then update current standard request
             * types
             */
            curAdRequestType != matchStandardRequestType -> {
                // Switching between STANDARD and LIMITED discards ads fetched under the other
                // mode.
                curAdRequestType = matchStandardRequestType
                cleanAdCache()
            }
            /**
             * If standard request mode match between geo check has done and current, means the ad
             * requests are dispatched based on matched standard request mode.
             *
             * So there is no behavioral change and this state will lead to same processing results
             * -> Resume process based on previous state
             */
            else -> {
                curAdRequestType = matchStandardRequestType
            }
        }

        appliedConsentRecord = currConsentRecord
        Flog.p(Log.DEBUG, TAG, "Refresh ad request type, new type: ${curAdRequestType.name}")
    }

    /**
     * Update current ad request type to reflect consent change.
     */
    private fun updateAdRequestTypeAndCleanAdCache() {
        when {
            // UNKNOWN means no type was applied yet, so there are no earlier ads to discard.
            curAdRequestType != AdRequestType.UNKNOWN
                    && isConsentChanged() -> {
                // Consent changed, cleanup and update ad request type
                Flog.p(Log.DEBUG, TAG, "New consent is different with previous one")
                // The listener is told before the cache is destroyed.
                auxiliaryFetchListener?.clearingCacheDueToConsentChange()

                cleanAdCache()

                // Update current consent record
                currConsentRecord = j0.w(context).b()
            }
        }

        // Computed after the record may have been reloaded, so the type follows the latest
        // consent.
        curAdRequestType = if (shouldDoStandardAdRequest()) {
            AdRequestType.STANDARD
        } else {
            AdRequestType.LIMITED
        }

        appliedConsentRecord = currConsentRecord
        Flog.i(TAG, "Ad request type: ${curAdRequestType.name}")
    }

    private fun notifyGeoCheckFail() {
        Flog.p(Log.DEBUG, TAG, "Geo check failed")
        // Geo check failed, update geo check status, process cached ad requests
        geoCheckState = GeoCheckState.FAILED
        // Continue process ad requests in cache
        processCachedRequestAfterGeoCheck()
    }

    private fun notifyGeoCheckSuccess(isEU: Boolean) {
        Flog.p(Log.DEBUG, TAG, "Geo check succeed, isUserFromEu: $isEU")
        // Geo check succeeded, update geo check status, update user location info
        FlurryAdModuleInternal.getInstance().postOnBackgroundHandler(object : SafeRunnable() {
            override fun safeRun() {
                geoCheckState = GeoCheckState.SUCCEED
                isUserFromEu = isEU

                // Continue process ad requests in cache
                processCachedRequestAfterGeoCheck()
            }
        })
    }

    private fun processAdRequest(processor: ConsentResultListener) {
        if (curAdRequestType == AdRequestType.STANDARD) {
            Flog.p(Log.DEBUG, TAG, "Process standard ad request")
            processor.processStandardAdRequest()
        } else {
            Flog.p(Log.DEBUG, TAG, "Process limited ad request")
            processor.processLimitedAdRequest()
        }
    }

    private fun processAdRequestWaitingList() {
        if (adRequestWaitingList.isNotEmpty()) {
            Flog.p(Log.DEBUG, TAG, "Process cached ad request, size: ${adRequestWaitingList.size}")

            // Only perform the callback, do the ad request outside this class
            for (listener in adRequestWaitingList) {
                // Held requests run in arrival order with the request type current at flush time,
                // not the one at arrival.
                processAdRequest(listener)
            }
            // The list is cleared only after every listener has been called.
            adRequestWaitingList.clear()
        }
    }

    /**
     * Process cached ad request after geo check has finished.
     */
    private fun processCachedRequestAfterGeoCheck() {
        // The request type is settled before the queue is flushed, so held requests use the
        // post-check mode.
        Flog.p(Log.DEBUG, TAG, "Process ad request after geo check")

        // Refresh request type
        if (isConsentUpdatedDuringGeoCheck) {
            // Update ad request type when consent is updated during geo check
            updateAdRequestTypeAndCleanAdCache()
            // Reset isConsentUpdatedDuringGeoCheck
            isConsentUpdatedDuringGeoCheck = false
        } else {
            // Refresh current ad request type
            refreshAndCheckAdRequestType()
        }

        // Process cached ad request after geo check has done
        processAdRequestWaitingList()
    }

    /**
     * Clears the ad cache and the asset cache.
     */
    private fun cleanAdCache() {
        Flog.i(TAG, "Clean ad cache")
        // Clears both the ad cache and the asset cache, so nothing fetched under the old mode
        // survives.
        FlurryAdModuleInternal.getInstance().getAdCacheManager().destroy()
        FlurryAdModuleInternal.getInstance().getAssetCacheManager().clear()
    }

    /**
     * Standard ad requests are made when in GDPR scope, or when the geo check has succeeded
     * and the user is not from the EU; otherwise limited ad requests are made.
     */
    private fun shouldDoStandardAdRequest(): Boolean {
        // && binds tighter than ||. For example, out of GDPR scope with a succeeded geo check and
        // isUserFromEu false gives STANDARD. With a failed or pending geo check it gives LIMITED
        // whatever isUserFromEu holds.
        return isGdprScope() || isGeoCheckSucceed() && !isUserFromEu
    }

    private fun hasCheckedGeoInCurrentSession(): Boolean {
        // CHECKING, SUCCEED and FAILED all count as already checked in this session.
        return geoCheckState != GeoCheckState.NOT_REQUIRED
    }

    private fun isGeoCheckSucceed(): Boolean{
        return geoCheckState == GeoCheckState.SUCCEED
    }

    private fun shouldDoGeoCheck(): Boolean {
        // A geo check is only useful outside GDPR scope, since scope alone already allows standard
        // requests.
        return !isGdprScope()
    }

    fun setAuxiliaryFetchListener(auxiliaryFetchListener: YahooNativeAd.AuxiliaryFetchListener?) {
        // May be null. Every call site uses ?. so the hold and clear notices are then skipped.
        this.auxiliaryFetchListener = auxiliaryFetchListener
    }

    companion object {
        private const val TAG = "FlurryAdConsentManager"

        private const val GEO_CHECK_ENDPOINT = "https://api.ads.flurry.com/geo/v1/user/location/current"
        private const val GEO_CHECK_ORIGIN = "Origin"
        private const val ORIGIN_STRING = "FlurrySDK"
        private const val GEO_CHECK_LOCATIONS = "locations"
        private const val GEO_CHECK_IS_EU = "isEU"

        // Number of retries when geo check has failed
        private const val MAX_RETRY = 2

        private var sInstance: FlurryAdConsentManager? = null

        /**
         * Return FlurryAdConsentManager singleton.
         */
        @Synchronized
        fun getInstance(context: Context): FlurryAdConsentManager {
            // @Synchronized makes only the first call create and register the instance. The
            // context passed in later calls is ignored.
            if (sInstance == null) {
                // Init a new instance
                val instance = FlurryAdConsentManager(context.applicationContext)
                // Registered with the consent source once, so onConsentChanged() fires for this
                // single instance.
                sInstance = instance
                // Register for consent changes
                j0.w(context.applicationContext).c_3.add(instance)
            }
            // Never null here, since the branch above assigns it.
            return sInstance as FlurryAdConsentManager
        }
    }
}
