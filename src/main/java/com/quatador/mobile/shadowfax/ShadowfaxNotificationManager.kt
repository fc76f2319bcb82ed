/*
 * Coordinates push-notification backends for each endpoint Uri: it registers the device,
 * associates it with identities, fetches associations and subscriptions, and manages
 * subscriptions. Each request first needs a registration id from mBEStateMap. Registration also
 * needs a push token, and association and registration need a non-empty cookie string. Accepted
 * work goes to a single-thread executor kept for that endpoint, so requests to one backend run in
 * the order they were submitted. Construction reads the bundled notification config, may start
 * Firebase token retrieval and sets up receivers. setPushToken triggers a registration-id refresh
 * once any backend has an id. cancelOldActiveNotification trims the status bar to a configured
 * maximum.
 */
package com.quatador.mobile.shadowfax

import com.yahoo.onepush.notification.comet.transport.HttpConnectionException
import android.annotation.TargetApi
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.service.notification.StatusBarNotification
import android.util.Log

import androidx.core.app.NotificationManagerCompat

import com.google.gson.JsonParser

import com.quatador.mobile.shadowfax.messaging.internal.SFXNotificationManager
import com.quatador.mobile.shadowfax.messaging.notification.SFXNotificationListener
import com.quatador.mobile.shadowfax.messaging.util.SFXCoreUtils
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

import java.net.HttpCookie
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor

import org.json.JSONException

/**
 * Base class for a push service, which subclasses supply through serviceType and the
 * token-listener methods. The constructor is marked as throwing JSONException because init calls
 * initRunningMode, which can throw it while reading the config asset. The default wrapper is built
 * from the same context, and later code uses it only to reach the platform NotificationManager.
 */
abstract class ShadowfaxNotificationManager @Throws(JSONException::class) constructor(
    context: Context,
    systemServiceWrapper: SystemServiceWrapper = SystemServiceWrapperImpl(context)
) : NotificationBackendStateManager,
    Shadowfax.TokenChangeListener {
    /**
     * Assigned in init from the constructor argument as given, after the cache has been touched
     * and before the cached push token is read.
     */
    val mAppContext: Context

    @JvmField
    protected var sfxNotificationListener: SFXNotificationListener<*>? = null

    /**
     * Assigned first in init, because initRunningMode calls areNotificationsEnabled, which reaches
     * the notification manager through this wrapper.
     */
    private val systemServiceWrapper: SystemServiceWrapper

    /**
     * map between notification backend endpoint and the notification backend state
     */
    @JvmField
    protected var mBEStateMap: MutableMap<Uri, NotificationBackendState> =
        ConcurrentHashMap()

    /**
     * single thread pool executor map by backend endpoint as the key
     */
    @JvmField
    var mSingleThreadPoolExecutorMap: MutableMap<Uri, ThreadPoolExecutor> = ConcurrentHashMap()

    /**
     * Null by default, so the countDown in register does nothing. When set, it is counted down
     * once asyncRegister has returned, which is after the request is queued, not after the network
     * call ends.
     */
    internal var asyncRegisterCBCountDownLatch: CountDownLatch? = null

    /**
     * Works like the register latch but for associate. It is released after asyncAssociate
     * returns, whether that call failed early or queued the request.
     */
    @JvmField
    var asyncAssociationCBCountDownLatch: CountDownLatch? = null

    /**
     * Checks and refreshes the registration id
     */
    @JvmField
    protected var mCheckAndRefreshRegistrationIdTask: CheckAndRefreshRegistrationIdTask =
        CheckAndRefreshRegistrationIdTask()

    /**
     * Set only by initRunningMode from the config JSON. When true, Firebase token retrieval starts
     * and the receivers are set up as enabled.
     */
    var isFCMAutoIntegration = false
        private set

    /**
     * Keeps this default when the config JSON yields no channel.
     */
    @JvmField
    var defaultChannelData = DefaultChannel()

    /**
     * Seeded from the cache in init and replaced only by setPushToken with a non-empty, different
     * value. asyncRegister refuses to run while it is null or blank.
     */
    private var mPushToken: String? = null

    private fun setYCMCustomTags() {
        val params: MutableMap<String, String> = HashMap()
        // Fixed SDK version tag attached to every crash report sent through the crash manager.
        params["shadowfax_sdk_ver"] = "10.1.0"
        YCrashManager.addTags(params)
    }

    init {
        this.systemServiceWrapper = systemServiceWrapper
        //Add SDK tags to the crash manager
        setYCMCustomTags()
        //update the cached endpoint
        ShadowfaxCache.updateCachedVierizonmediaDomainEndpoint(context)
        mAppContext = context
        mPushToken = ShadowfaxCache.getCachedPushToken(context)
        // Runs last, because it needs systemServiceWrapper and the cached state set above.
        initRunningMode(context)
    }

    @TargetApi(Build.VERSION_CODES.N)
    internal fun areNotificationsEnabled(): Boolean {
        val areNotificationsEnabled: Boolean
        // Below API N the check is skipped and notifications count as enabled.
        if (buildVersion < Build.VERSION_CODES.N) {
            return true
        }
        val notificationManagerCompat = notificationManager
        // A missing platform manager counts as disabled rather than as an error.
        areNotificationsEnabled =
            notificationManagerCompat != null && notificationManagerCompat.areNotificationsEnabled()
        return areNotificationsEnabled
    }

    /**
     * asyncAssociate called once Acookie load complete and gets passed the acookiedata
     */
    @Synchronized
    fun asyncAssociate(
        endpoint: Uri,
        request: AssociateRequest,
        deviceACookie: List<HttpCookie>,
        callback: IRequestCallback
    ) {
        // The JSON body is built before the registration-id check, so it is built even when the
        // call then fails.
        val jsonString = createAssociationData(request)
        val registrationId = getRegistrationId(endpoint)
        // No state for the endpoint, or a blank id, fails with code 4 and queues nothing.
        if (registrationId.isNullOrBlank()) {
            val errorMessage = mAppContext.getString(R.string.shadowfax_error_no_reg_id)
            callback.onError(4, errorMessage)
            return
        }
        val headerMap = createHeaderWithRegId(registrationId)

        //copy additional authentication headers
        if (request.authenticationHeaders != null) {
            // Caller headers are copied after the regid header, so a caller key of the same name
            // replaces the registration id.
            headerMap.putAll(request.authenticationHeaders!!)
        }

        //update cookie string
        val cookieStr = makeHeaderCookieString(request.accountAuthCookies, deviceACookie)
        // An empty string means no B, device A or account cookie was found. The call fails with
        // code 11 and is also reported as a handled exception.
        if (cookieStr.isEmpty()) {
            val errorMessage = mAppContext.getString(R.string.shadowfax_error_no_acookie)
            callback.onError(11, errorMessage)
            YCrashManager.logHandledException(RuntimeException(errorMessage))
            return
        }
        // Written last, so it replaces any Cookie header that came in through the authentication
        // headers.
        headerMap[COOKIE_KEY] = cookieStr

        //Associate through runnable
        val threadPoolExecutor = getThreadPoolExecutor(endpoint)
        threadPoolExecutor.execute(
            AssociateRequestRunnable(
                mAppContext,
                endpoint,
                headerMap,
                jsonString,
                callback
            )
        )
    }

    /**
     * Synchronized so that check-then-create is atomic on this instance. Without it, two threads
     * could each create an executor for the same endpoint, one would overwrite the other in the
     * map, and per-endpoint ordering would be lost.
     */
    @Synchronized
    private fun getThreadPoolExecutor(endpoint: Uri): ThreadPoolExecutor {
        var threadPoolExecutor = mSingleThreadPoolExecutorMap[endpoint]
        if (threadPoolExecutor == null) {
            threadPoolExecutor = ShadowfaxThreadPoolExecutorUtil.createNamedSingleThreadExecutor()
            mSingleThreadPoolExecutorMap[endpoint] = threadPoolExecutor
        }
        return threadPoolExecutor
    }

    /**
     * Public entry point for association. The device A cookies are loaded asynchronously, and all
     * checks and queuing happen in asyncAssociate from the loader's callback, so errors reach the
     * callback from that thread.
     */
    fun associate(endpoint: Uri, request: AssociateRequest, callback: IRequestCallback) {
        //Fetch the device A-cookie before associating
        ShadowfaxUtil.asyncGetDeviceACookieList(
            mAppContext
        ) { aCookiesData ->
            //process after 'A' cookie load complete
            val deviceACookie = ShadowfaxUtil.getACookieListFromACookieData(aCookiesData)
            asyncAssociate(endpoint, request, deviceACookie, callback)
            asyncAssociationCBCountDownLatch?.countDown()
        }
    }

    /**
     * A LinkedHashMap keeps the regid header first in insertion order when headers are iterated.
     */
    fun createHeaderWithRegId(registrationId: String): MutableMap<String, String> {
        val headerMap: MutableMap<String, String> = LinkedHashMap()
        headerMap[REQUEST_HEADER_X_RIVENDELL_REGID] = registrationId
        return headerMap
    }

    /**
     * Copies the request fields into a RequestData.Association and serializes it with the shared
     * Gson instance.
     */
    open fun createAssociationData(request: AssociateRequest): String {
        val requestObj = RequestData.Association()
        requestObj.operation = request.operation
        requestObj.useGuidAsValue = request.useGuidAsValue
        requestObj.type = request.type
        requestObj.value = request.value

        val attributeObj = request.attributesJson

        // Attributes are set only when the JSON is non-null and has at least one entry. It is
        // re-parsed from its string form into a Gson JsonObject so Gson writes it as a nested
        // object, and the result must be a JSON object or asJsonObject throws.
        if (attributeObj != null && attributeObj.length() > 0) {
            //Convert to JsonObject
            val attributesJsonObject = JsonParser.parseString(attributeObj.toString()).asJsonObject

            requestObj.attributes = attributesJsonObject
        }
        return ShadowfaxUtil.getGson().toJson(requestObj)
    }

    /**
     * Returns null when the environment flag is off. Any Throwable from listing, sorting or
     * cancelling is logged and reported, and null is returned instead of letting it propagate.
     */
    @Synchronized
    fun cancelOldActiveNotification(): StatusBarNotification? {
        if (!ShadowfaxEnvironment.isCancellingOldestActiveNotificationEnabled(mAppContext)) {
            return null
        }
        var oldestNotif: StatusBarNotification? = null
        try {
            val nm = notificationManagerCompat
            val activeSortedNotifications = descendSortActiveNotifications(getActiveNotifications())

            oldestNotif = cancelOldestActiveNotification(activeSortedNotifications, nm)
        } catch (e: Throwable) {
            Log.e(TAG, "+++ cancelOldActiveNotification(), exception:$e")
            YCrashManager.logHandledException(e)
        }
        return oldestNotif
    }

    /**
     * Expects the list newest first, as descendSortActiveNotifications returns it, and cancels
     * from the oldest end. Index 0, the newest, is never cancelled. Example: 6 active and a
     * maximum of 5 give a bound of 4, so indexes 5 and 4 are cancelled, 4 remain and the count
     * logged is 2. The value returned is the last one cancelled, here index 4, or null when
     * nothing was cancelled.
     */
    fun cancelOldestActiveNotification(
        activeNotifications: List<StatusBarNotification>,
        nmCompat: NotificationManagerCompat
    ): StatusBarNotification? {
        var oldestNotif: StatusBarNotification? = null
        var removedCount = 0
        // Start from the last index and should never reach 0 index
        var idx = activeNotifications.size - 1
        val maxAllowedCount = ShadowfaxEnvironment.getMaxActiveNotificationsCount(mAppContext) - 1
        // With a maximum of 1 or less, the bound is 0 or below, and the loop stops at index 1
        // because of idx > 0.
        while (idx > 0 && idx >= maxAllowedCount) {
            oldestNotif = activeNotifications[idx]
            nmCompat.cancel(oldestNotif.tag, oldestNotif.id)
            removedCount++
            idx--
        }
        logNotificationCancelled(removedCount)
        return oldestNotif
    }

    /**
     * Logs a notification_discarded event only when at least one notification was cancelled.
     */
    fun logNotificationCancelled(notificationCancelledCount: Int) {
        if (notificationCancelledCount > 0) {
            val params: MutableMap<String, String> = HashMap()
            params["error_type"] = "limit_reached"
            params["notification_cancelled_count"] = notificationCancelledCount.toString()
            EventLogger.getInstance().logNonUserInteractionEvent(
                "notification_discarded",
                params
            )
        }
    }

    /**
     * Drops null entries and entries tagged ranker_group in any letter case. An entry with a null
     * tag is kept, since equals against null is false. The rest are sorted by postTime, newest
     * first.
     */
    fun descendSortActiveNotifications(srcList: List<StatusBarNotification?>): List<StatusBarNotification> {
        val filterList: MutableList<StatusBarNotification> =
            ArrayList()
        for (notification in srcList) {
            if (notification != null && !"ranker_group".equals(
                    notification.tag,
                    ignoreCase = true
                )
            ) {
                filterList.add(notification)
            }
        }
        return filterList.sortedByDescending { it.postTime }
    }

    /**
     * Returns an empty list when the platform manager is unavailable. Otherwise it returns a
     * mutable copy of the manager's active notifications.
     */
    fun getActiveNotifications(): List<StatusBarNotification> {
        var allNotifications: MutableList<StatusBarNotification> =
            ArrayList()
        // isApiLevelAboveM always returns true, so this branch always runs.
        if (isApiLevelAboveM()) {
            val notificationManager = notificationManager
            if (notificationManager != null) {
                allNotifications = ArrayList(listOf(*notificationManager.activeNotifications))
            }
        }
        return allNotifications
    }

    /**
     * Same registration-id gate as the other requests (code 4). The POST then runs on the
     * endpoint's executor, so the callback fires on that worker thread.
     */
    fun getAssociations(
        endpoint: Uri,
        authenticationHeaders: Map<String, String>?,
        callback: IRequestCallback.GetAssociationCallback
    ) {
        val registrationId = getRegistrationId(endpoint)
        if (registrationId.isNullOrBlank()) {
            val errorMessage = mAppContext.getString(R.string.shadowfax_error_no_reg_id)
            callback.onError(4, errorMessage)
        } else {
            val headerMap = createHeaderWithRegId(registrationId)
            if (authenticationHeaders != null) {
                // Caller headers go in after the regid header, so a key of the same name overrides
                // it.
                headerMap.putAll(authenticationHeaders)
            }
            val threadPoolExecutor = getThreadPoolExecutor(endpoint)
            threadPoolExecutor.execute {
                // Set up event logging
                val logEventParams: MutableMap<String, String> =
                    LinkedHashMap()
                val startTime = SystemClock.elapsedRealtime()
                val builder = endpoint.buildUpon()
                // The path comes from a string resource and is appended without further encoding.
                builder.appendEncodedPath(mAppContext.getString(R.string.get_associations_path))
                // Pass to network API layer
                try {
                    // The request body is always the literal empty JSON object.
                    val response = ShadowfaxNetworkAPI.getInstance(mAppContext)
                        .executeJSONPost(
                            mAppContext,
                            builder.toString(),
                            headerMap,
                            "{}"
                        )

                    // Parse out response
                    val associationsJsonStr = ResponseData.GetAssociationsResponse(response).associations

                    // Convert string based JSON in to structured java object array
                    val associationList = Association.fromJSONArray(associationsJsonStr)
                    // Success telemetry records a fixed 200 and the time elapsed since startTime,
                    // measured on the elapsed-realtime clock.
                    EventLogger.getInstance().logTelemetryEvent(
                        "shfx_get_associations_success",
                        builder.toString(),
                        SystemClock.elapsedRealtime() - startTime,
                        200,
                        logEventParams
                    )
                    callback.onSuccess(associationList)
                } catch (he: HttpConnectionException) {
                    // Maps the HTTP failure to an event name, log params, error code and message.
                    // The same values feed both the telemetry event and the callback.
                    val failureLogInfo = ShadowfaxNetworkHandler.handleNetworkError(
                        "shfx_get_associations_failure",
                        "shfx_get_associations_network_failure", logEventParams,
                        he, mAppContext, endpoint
                    )
                    EventLogger.getInstance().logTelemetryEvent(
                        failureLogInfo.eventName,
                        builder.toString(),
                        SystemClock.elapsedRealtime() - startTime,
                        he.responseCode,
                        failureLogInfo.params
                    )
                    callback.onError(failureLogInfo.requestErrorCode, failureLogInfo.errorMsg)
                } catch (e: JSONException) {
                    // A parse failure is reported as code 6 and, unlike in getSubscriptions, no
                    // telemetry is logged.
                    callback.onError(
                        6,
                        ShadowfaxUtil.getErrorMessage(e.message)
                    )
                }
            }
        }
    }

    /**
     * Returns the live map rather than a copy, so callers see and change the same state.
     */
    internal fun getBEStateMap(): MutableMap<Uri, NotificationBackendState> {
        return mBEStateMap
    }

    internal fun getCheckAndRefreshRegistrationIdTask(): CheckAndRefreshRegistrationIdTask {
        return mCheckAndRefreshRegistrationIdTask
    }

    internal fun getSingleThreadPoolExecutorMap(): MutableMap<Uri, ThreadPoolExecutor> {
        return mSingleThreadPoolExecutorMap
    }

    internal val buildVersion: Int
        get() = ShadowfaxUtil.BuildVersionSDK_INT()

    /**
     * Read through the wrapper on every access and may be null, which areNotificationsEnabled and
     * getActiveNotifications treat as "no manager".
     */
    internal val notificationManager: NotificationManager?
        get() = systemServiceWrapper.getNotificationManager()

    /**
     * Builds a new compat wrapper from the stored context on each access.
     */
    val notificationManagerCompat: NotificationManagerCompat
        get() = NotificationManagerCompat.from(mAppContext)

    fun getPushToken(): String? {
        return mPushToken
    }

    /**
     * Get the registration Id
     * @return registration id value if available else null
     */
    fun getRegistrationId(endpoint: Uri): String? {
        // Null both when no state exists for the endpoint and when the state has no id. Callers
        // treat null and blank alike.
        val beState = mBEStateMap[endpoint]
        return beState?.registrationId
    }

    /**
     * Convert input endpoint address if it's an internally specified address (staging or production)
     * @return Rivendell endpoint String
     */
    fun getRivendellEndpoint(urlStr: String): String {
        // Only the two exact strings are mapped, with no normalisation. Any other input, even with
        // a trailing slash, is returned unchanged.
        var endpointUrl = urlStr
        if (urlStr == "https://dev-int-api.push.example") {
            endpointUrl = ShadowfaxCache.getRivendellEndpoint(mAppContext, "sdfx_endpoint_staging")
        } else if (urlStr == "https://api.push.example") {
            endpointUrl = ShadowfaxCache.getRivendellEndpoint(mAppContext, "sdfx_endpoint_prod")
        }
        return endpointUrl
    }

    fun getSubscriptions(
        endpoint: Uri,
        getSubscriptionRequest: GetSubscriptionRequest?,
        callback: IRequestCallback.IGetSubscriptionCallback
    ) {
        val registrationId = getRegistrationId(endpoint)
        if (registrationId.isNullOrBlank()) {
            val errorMessage = mAppContext.getString(R.string.shadowfax_error_no_reg_id)
            callback.onError(4, errorMessage)
        } else {
            val headerMap = createHeaderWithRegId(registrationId)
            // Authentication headers are optional here, and the request itself may be null.
            getSubscriptionRequest?.authenticationHeaders?.let { headerMap.putAll(it) }
            getThreadPoolExecutor(endpoint)
                .execute {
                    val logEventParams: MutableMap<String, String> =
                        LinkedHashMap()
                    val startTime = SystemClock.elapsedRealtime()
                    val builder = endpoint.buildUpon()
                    builder.appendEncodedPath(mAppContext.getString(R.string.get_subscriptions_path))
                    // Pass to network API layer
                    var response = ""
                    try {
                        val getSubs = RequestData.GetSubscriptions()
                        // Association fields are added to the body only when a request exists and
                        // asks for them. Otherwise the body carries no association.
                        if (getSubscriptionRequest != null && getSubscriptionRequest.isWithAssociation) {
                            getSubs.associationJson = RequestData.Subscription.createRawAssociation(
                                getSubscriptionRequest.useGuidAsValue, getSubscriptionRequest.type,
                                getSubscriptionRequest.value
                            )
                        }
                        response = ShadowfaxNetworkAPI.getInstance(mAppContext)
                            .executeJSONPost(mAppContext, builder.toString(), headerMap, getSubs.toJson())
                        // Parse out response
                        val subsJsonStr =
                            ResponseData.GetSubscriptionsResponse(response).subscriptions
                        // Convert string based JSON in to structured java object array
                        val subscriptionList =
                            Subscription.fromJSONArray(subsJsonStr)
                        EventLogger.getInstance().logTelemetryEvent(
                            "shfx_get_subscriptions_success",
                            builder.toString(),
                            SystemClock.elapsedRealtime() - startTime,
                            200,
                            logEventParams
                        )
                        callback.onSuccess(subscriptionList)
                    } catch (he: HttpConnectionException) {
                        val failureLogInfo = ShadowfaxNetworkHandler.handleNetworkError(
                            "shfx_get_subscriptions_failure",
                            "shfx_get_subscriptions_network_failure", logEventParams,
                            he, mAppContext, endpoint
                        )
                        EventLogger.getInstance().logTelemetryEvent(
                            failureLogInfo.eventName,
                            builder.toString(),
                            SystemClock.elapsedRealtime() - startTime,
                            he.responseCode,
                            failureLogInfo.params
                        )
                        callback.onError(
                            failureLogInfo.requestErrorCode,
                            failureLogInfo.errorMsg
                        )
                    } catch (e: JSONException) {
                        // The raw response is attached to the log params so malformed bodies can
                        // be diagnosed.
                        logEventParams["s_e_msg"] =
                            e.message + " response string: " + response
                        logEventParams["s_e_code"] = "6"
                        // The callback is invoked before the failure telemetry is sent. The
                        // telemetry uses 200 because the HTTP call succeeded and only parsing
                        // failed.
                        callback.onError(
                            6,
                            ShadowfaxUtil.getErrorMessage(e.message)
                        )
                        EventLogger.getInstance().logTelemetryEvent(
                            "shfx_get_subscriptions_failure",
                            builder.toString(),
                            SystemClock.elapsedRealtime() - startTime,
                            200,
                            logEventParams
                        )
                    }
                }
        }
    }

    /**
     * Called from init. It reads the bundled config asset, takes the default channel and the FCM
     * integration mode from it, and reports both to SFXNotificationManager before receivers are
     * set up.
     */
    @Synchronized
    @Throws(JSONException::class)
    fun initRunningMode(context: Context) {
        val jsonObject = ShadowfaxUtil.loadJsonFromAsset(
            "shadowfaxNotificationConfig.json", context
        )
        val notificationManager = SFXNotificationManager
        val channel =
            notificationManager.getDefaultChannelFromConfigJson(context, jsonObject)
        // A null channel from the config keeps the DefaultChannel created at field initialisation.
        if (channel != null) {
            this.defaultChannelData = channel
        }
        this.isFCMAutoIntegration = notificationManager.isFCMAutoIntegration(context, jsonObject)
        notificationManager.onNotifyFCMIntegrationType(this.isFCMAutoIntegration)

        if (this.isFCMAutoIntegration) {
            // Only in FCM auto mode. A received token goes to Shadowfax.setPushToken, and failures
            // are only logged and reported as handled exceptions.
            SFXCoreUtils.FirebaseTokenAgent()
                .start(object : IFirebaseTokenCallback {
                    override fun onTokenReceived(token: String?) {
                        Log.d(
                            TAG,
                            "FirebaseTokenAgent() onTokenReceived()"
                        )
                        Shadowfax.setPushToken(token)
                    }

                    override fun onTokenAgentInvoked() {
                        Log.d(
                            TAG,
                            "FirebaseTokenAgent() onTokenAgentInvoked"
                        )
                    }

                    override fun onError(errorCode: Int) {
                        Log.d(
                            TAG,
                            "FirebaseTokenAgent() onError(), errorCode: $errorCode token retrieval is failed"
                        )
                        YCrashManager.logHandledException(
                            java.lang.RuntimeException(
                                "FirebaseTokenAgent failed: $errorCode"
                            )
                        )
                    }
                })
        }
        val appContext = context.applicationContext
        // The application context is passed here, while mAppContext keeps the context the
        // constructor received.
        setupReceivers(appContext, this.isFCMAutoIntegration)
        val areENB = areNotificationsEnabled()
        // Reports whether the app's notifications are enabled, using the API-N check.
        notificationManager.onNotifyAppNotificationStatus(areENB)
    }

    /**
     * Unconditionally true, so getActiveNotifications never skips the platform query.
     */
    fun isApiLevelAboveM(): Boolean {
        return true
    }

    internal fun internalAddTokenChangeListener(tag: String, tokenChangeListener: Shadowfax.TokenChangeListener) {
        addTokenChangeListener(tag, tokenChangeListener)
    }

    abstract fun addTokenChangeListener(tag: String, tokenChangeListener: Shadowfax.TokenChangeListener)

    internal fun internalAssociate(endpoint: Uri, request: AssociateRequest, callback: IRequestCallback) {
        associate(endpoint, request, callback)
    }

    internal fun internalGetNotificationManagerCompat(): NotificationManagerCompat {
        return this.notificationManagerCompat
    }

    internal fun internalRegister(
        endpoint: Uri,
        request: RegisterRequest,
        isForcedRegistrationRequest: Boolean,
        callback: IRequestCallback
    ) {
        register(endpoint, request, isForcedRegistrationRequest, callback)
    }

    internal fun internalRemoveTokenChangeListener(tag: String) {
        removeTokenChangeListener(tag)
    }

    /**
     * Looked up in remote config on every read, not cached.
     */
    val isShfxNotificationReceivedEnabled: Boolean
        get() = ShadowfaxRemoteConfigManager.isFeatureEnabled(
            mAppContext,
            ShadowfaxRemoteConfigManager.Feature.SHFX_NOTIFICATION_RECEIVED_LOGGING_ENABLE
        )

    /**
     * State is created only when both the registration id and the hashed identifiers are cached
     * for this endpoint. A partial cache leaves the map without the endpoint.
     */
    internal fun loadBEStateFromCache(endpoint: Uri) {
        val lastRegistrationId = ShadowfaxCache.getCachedRegistrationId(mAppContext, endpoint)
        val lastRegisteredIdentifiers =
            ShadowfaxCache.getCachedRegisteredIdentifiers(mAppContext, endpoint)
        if (lastRegistrationId != null && lastRegisteredIdentifiers != null) {
            updateBEStateMap(endpoint, lastRegistrationId, lastRegisteredIdentifiers)
        }
    }

    /**
     * The B cookie is optional. The resulting string is empty only when every source yields
     * nothing, which callers reject with code 11.
     */
    fun makeHeaderCookieString(
        accountCookies: List<HttpCookie>,
        deviceACookies: List<HttpCookie>
    ): String {
        val bCookieData = ShadowfaxUtil.getBCookieData(mAppContext)
        return ShadowfaxUtil.formatCookieListToString(
            mergeAllHeaderCookie(accountCookies, deviceACookies, bCookieData)
        )
    }

    /**
     * Unlike associate and register, no cookies are loaded and no Cookie header is added. Only the
     * regid header and the request's authentication headers are sent.
     */
    fun manageSubscription(
        endpoint: Uri,
        request: SubscribeRequest,
        callback: IRequestCallback
    ) {
        val registrationId = getRegistrationId(endpoint)
        if (registrationId.isNullOrBlank()) {
            val errorMessage = mAppContext.getString(R.string.shadowfax_error_no_reg_id)
            callback.onError(4, errorMessage)
            return
        }
        val headerMap = createHeaderWithRegId(registrationId)

        //copy additional authentication headers
        headerMap.putAll(request.getAuthenticationHeaders())

        //Subscribe through runnable
        val threadPoolExecutor = getThreadPoolExecutor(endpoint)
        threadPoolExecutor.execute(
            SubscribeRequestRunnable(
                mAppContext,
                endpoint,
                headerMap,
                request,
                callback
            )
        )
    }

    /**
     * Merging of Header Cookie of different types
     * B-cookie is optional
     */
    fun mergeAllHeaderCookie(
        accountCookies: List<HttpCookie>,
        aCookies: List<HttpCookie>,
        bCookie: HttpCookie?
    ): List<HttpCookie> {
        // Later writes under the same key win. The B cookie goes in first under key "B", then the
        // device A cookies, then the account cookies, so an account cookie replaces a device
        // cookie of the same key.
        val cookiesMap: MutableMap<String, HttpCookie> =
            HashMap()
        if (bCookie != null) {
            cookiesMap["B"] = bCookie
        }

        //Set the value of aCookies first, filtering out the B-cookie
        ShadowfaxUtil.setInMapFilterOutBCookie(aCookies, cookiesMap)
        //Set the value of accountCookies as the last one in case of conflict on key with overwritten
        ShadowfaxUtil.setInMapFilterOutBCookie(accountCookies, cookiesMap)

        // The order follows HashMap iteration, which is not insertion order, so the cookie order
        // in the header is not fixed.
        val cookies: MutableList<HttpCookie> = ArrayList()
        for ((_, value) in cookiesMap) {
            cookies.add(value)
        }
        return cookies
    }

    /**
     * check and refresh registration id if changed
     */
    fun refreshRegistrationId() {
        // Passes this manager and the stored context to the shared refresh task, and is triggered
        // by setPushToken.
        mCheckAndRefreshRegistrationIdTask.execute(
            mAppContext,
            this@ShadowfaxNotificationManager,
            true
        )
    }

    /**
     * Registration API
     */
    fun register(
        endpoint: Uri,
        request: RegisterRequest,
        isForcedRegistrationRequest: Boolean,
        callback: IRequestCallback
    ) {
        //Fetch the device A-cookie before registering
        ShadowfaxUtil.asyncGetDeviceACookieList(
            mAppContext
        ) { aCookiesData ->
            //process after 'A' cookie load complete
            val deviceACookie = ShadowfaxUtil.getACookieListFromACookieData(aCookiesData)
            asyncRegister(endpoint, request, isForcedRegistrationRequest, deviceACookie, callback)
            asyncRegisterCBCountDownLatch?.countDown()
        }
    }

    /**
     * asyncRegister called once Acookie load complete and gets passed the acookiedata
     */
    @Synchronized
    private fun asyncRegister(
        endpoint: Uri,
        request: RegisterRequest,
        isForcedRegistrationRequest: Boolean,
        deviceACookie: List<HttpCookie>,
        callback: IRequestCallback
    ) {
        // Copied to a local so the value checked is the same value passed to the runnable, even if
        // setPushToken replaces the field meanwhile.
        val pushToken = mPushToken
        // A missing token fails with code 7 before any cache loading or cookie work.
        if (pushToken.isNullOrBlank()) {
            callback.onError(7, "Push token is not available. Try doing registration later")
            return
        }
        // Backend state is loaded lazily from the cache the first time an endpoint is registered
        // in this process.
        if (!mBEStateMap.containsKey(endpoint)) {
            loadBEStateFromCache(endpoint)
        }

        //update cookie string
        val cookieStr = makeHeaderCookieString(ArrayList(), deviceACookie)
        if (cookieStr.isEmpty()) {
            val errorMessage = mAppContext.getString(R.string.shadowfax_error_no_acookie)
            callback.onError(11, errorMessage)
            YCrashManager.logHandledException(RuntimeException(errorMessage))
            return
        }
        if (request.authenticationHeaders == null) {
            request.authenticationHeaders = HashMap()
        }
        // The map plus operator builds a new map, so the request's header map is replaced rather
        // than mutated. An existing Cookie entry is overwritten.
        request.authenticationHeaders = request.authenticationHeaders!! + (COOKIE_KEY to cookieStr)

        //Register through runnable
        getThreadPoolExecutor(endpoint).execute(
            RegisterRequestRunnable(
                mAppContext,
                endpoint,
                request,
                pushToken,
                isForcedRegistrationRequest,
                callback,
                this,
                serviceType
            )
        )
    }

    abstract fun createSFXNotificationListener(listener: Shadowfax.TokenChangeListener): SFXNotificationListener<*>

    /**
     * Passed to RegisterRequestRunnable with each registration. The companion constants give the
     * "fcm" and "adm" values.
     */
    abstract val serviceType: String

    fun setPushToken(pushToken: String?) {
        // Null, empty and unchanged tokens are ignored, so repeated delivery of the same token
        // neither writes the cache nor refreshes.
        if (pushToken == null || pushToken.isEmpty() || pushToken == mPushToken) {
            return
        }
        //Save pushToken as a member
        mPushToken = pushToken
        ShadowfaxCache.savePushToken(mAppContext, pushToken)

        // With no backend state yet, the token is only cached, and a later registration picks it
        // up from mPushToken.
        if (mBEStateMap.isEmpty()) {
            return
        }

        //If token is changed, refresh the registration id once any backend is registered
        for ((_, value) in mBEStateMap) {
            if (value.registrationId != null) {
                refreshRegistrationId()
                break
            }
        }
    }

    abstract fun removeTokenChangeListener(tag: String)

    /**
     * Sets up the notification receivers on a background thread
     */
    internal fun setupReceivers(context: Context, shouldEnable: Boolean) {
        // A new executor is created for each call. Calling shutdown right after execute lets the
        // queued runnable finish and then lets the thread end.
        val receiverExecutor =
            Executors.newSingleThreadExecutor()
        receiverExecutor.execute(SetupReceiversRunnable(shouldEnable, context))
        receiverExecutor.shutdown()
    }

    /**
     * Replaces any existing state for the endpoint with a new NotificationBackendState.
     */
    fun updateBEStateMap(
        endpoint: Uri,
        registrationId: String,
        lastHashedRegisteredIdentifiers: String
    ) {
        val beState =
            NotificationBackendState(mAppContext, endpoint, lastHashedRegisteredIdentifiers)
        mBEStateMap[endpoint] = beState
    }

    companion object {
        const val TAG = "ShadowfaxNotifyManager"

        const val REQUEST_HEADER_X_RIVENDELL_REGID = "x-rivendell-regid"

        /**
         * Format pattern for a tag, an integer code and a message. For example, ("Register", 4,
         * "no id") formats as "Register code: 4, message:no id".
         */
        const val ERROR_MESSAGE = "%s code: %d, message:%s"

        /***
         * Header key for the cookie string
         */
        private const val COOKIE_KEY = "Cookie"

        /**
         * Event name constant, not used by the methods in this class.
         */
        const val EVENT_ERROR_UNHANDLED = "unhandledError"

        const val SERVICE_TYPE_FCM = "fcm"
        const val SERVICE_TYPE_ADM = "adm"

        /**
         * Sets the auto-mode flag in the event logger
         * @param autoMode
         */
        @Synchronized
        @JvmStatic
        fun setIsAutoModeInEventLogger(autoMode: Boolean) {
            EventLogger.setIsAutoMde(autoMode)
        }
    }
}
