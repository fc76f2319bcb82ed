package com.valsatec.mobile.growth.verizonmediagrowth

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.datatheorem.android.trustkit.TrustKit
import com.quatador.mobile.analytics.Config
import com.valsatec.mobile.growth.verizonmediagrowth.analytics.AnalyticsUtil
import com.valsatec.mobile.growth.verizonmediagrowth.cache.LocalStore
import com.valsatec.mobile.growth.verizonmediagrowth.client.RateLimiter
import com.valsatec.mobile.growth.verizonmediagrowth.client.SubscriptionsClient
import com.valsatec.mobile.growth.verizonmediagrowth.config.FlaotConfig
import com.valsatec.mobile.growth.verizonmediagrowth.config.FlaotStore
import com.valsatec.mobile.growth.verizonmediagrowth.config.GrowthConfig
import com.valsatec.mobile.growth.verizonmediagrowth.config.NameSpaceConfig
import com.valsatec.mobile.growth.verizonmediagrowth.config.NameSpaceStore
import com.valsatec.mobile.growth.verizonmediagrowth.config.Parser
import com.valsatec.mobile.growth.verizonmediagrowth.config.SubscriptionStore
import com.valsatec.mobile.growth.verizonmediagrowth.config.SubscriptionsConfig
import com.valsatec.mobile.growth.verizonmediagrowth.config.TasteMakersConfig
import com.valsatec.mobile.growth.verizonmediagrowth.config.TasteMakersStore
import com.valsatec.mobile.growth.verizonmediagrowth.interfaces.IAsyncAuthCookieProvider
import com.valsatec.mobile.growth.verizonmediagrowth.interfaces.IAuthCookieProvider
import com.valsatec.mobile.growth.verizonmediagrowth.scheduler.GrowthScheduler
import com.valsatec.mobile.growth.verizonmediagrowth.status.NameSpaceError
import com.valsatec.mobile.growth.verizonmediagrowth.status.SubscriptionServiceError
import com.valsatec.mobile.growth.verizonmediagrowth.utils.MiscUtils
import com.yahoo.mobile.client.share.logging.Log
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.concurrent.thread
import org.json.JSONObject

/**
 * The GrowthManager class acts as the central component to manage config, data fields and configure
 * listeners
 */
object GrowthManager : GrowthScheduler.IScheduleListener, Application.ActivityLifecycleCallbacks {

    val TAG = GrowthManager::class.java.simpleName

    const val NAMESPACE_AUTH_FAILURE_PENALTY = 10

    private val mNameSpaceCallbacks = ArrayList<INameSpaceListener>()
    internal var mRefreshCallback : WeakReference<IRefreshListener>? = null

    private var mNameSpaceStore : NameSpaceStore? = null
    private var mSubscriptionStore : SubscriptionStore? = null
    private var mTasteMakersStore : TasteMakersStore? = null
    private var mFlaotStore : FlaotStore? = null

    private var mAuthCookieProvider: IAuthCookieProvider? = null
    internal var mAsyncAuthCookieProvider: IAsyncAuthCookieProvider? = null

    private var mLocalCachedData: String? = null
    private var mInitialized = false
    private val mHandler = Handler(Looper.getMainLooper())
    private var mResumedActivity: WeakReference<Activity>? = null

    private val mUpdateLock : Any = Any()

    // Base URL of the subscription profile service.
    private var mApiUrl: String = "https://subscriptions-profile-service.example/v1/subscriptions/app/profile"

    internal var mGrowthConfig : GrowthConfig? = null
    private var mSdkVersion : String = "unknown version"

    // Used to keep track of how many refresh request are sent per 5 minutes.
    // Values reset after the allocated time.
    const val NAMESPACE_REFRESH_ALLOWED_REQUESTS = 3
    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    const val NAMESPACE_REFRESH_TIME_MONITOR: Long = 5 * 60 * 1000 // (time is in milliseconds so it is 5 minutes)
    private val refreshRateLimiter = RateLimiter(timeout = NAMESPACE_REFRESH_TIME_MONITOR,
            maxCount = NAMESPACE_REFRESH_ALLOWED_REQUESTS)
    // A parameter to be flipped when a refresh is executed, used as a flag
    // to indicate whether it is a regular request or a refresh request.
    internal var mRefreshRequest : Boolean = false
    // A counter that keeps track of how many times our config got an auth failure from the service.
    // Reaching some defined threshold will trigger the reset of the namespace.
    internal var mNameSpaceAuthFailures : Int = 0


    /**
     * INIT WITH PROVIDER AND OPTIONAL LISTENER
     */

    @Synchronized
    fun init(context: Context, nameSpace: String, userId: String, appVersion: String, apiUrl: String?, authCookieProvider: IAuthCookieProvider, nameSpaceListener: INameSpaceListener?){
        // Only the first successful init takes effect. Later calls, including initWithConfig,
        // return early. A failed init leaves the flag false so it can be retried.
        if (mInitialized) {
            return
        }

        try{
            // An empty URL is treated as not provided.
            val uri: String? = if(apiUrl?.isEmpty() == false){
                apiUrl
            } else {
                null
            }

            mAuthCookieProvider = authCookieProvider

            try{
                TrustKit.initializeWithNetworkSecurityConfiguration(context)
            } catch (e: IllegalStateException) {
                Log.i(TAG, "Trustkit already initialized: ${e.message}")
            }

            val config = GrowthConfig.Builder()
                    .applicationContext(context)
                    .nameSpace(nameSpace)
                    .userId(userId)
                    .appVersion(appVersion)
                    .apiUrl(uri)
                    .sdkVersion(mSdkVersion)
                    .build()

            // Setup all the globals.
            setupNameSpaceConfig(config)

            // Register the name space listener if it is provided.
            nameSpaceListener?.let{ registerCallback(it) }

            AnalyticsUtil.logGrowthSDKEvent(AnalyticsUtil.GrowthSDKEvents.GROWTH_SDK_NAMESPACE_INIT,
                    Config.EventTrigger.UNCATEGORIZED,
                    HashMap<String, String>().apply { put(AnalyticsUtil.GROWTH_SDK_NAMESPACE, config.nameSpace!!) })

            // Set last, so an exception in any step above leaves the SDK uninitialized.
            mInitialized = true
        } catch (e : Exception){
            Log.d(TAG, "Failed to initialize Growth SDK: ${e.message}")
        }
    }

    /**
     * Calling the following function will unregister the provider that was previously registered through
     * the init function
     */
    @Synchronized
    fun unRegisterAuthCookieProvider(){
        // Requests made after this find no cookies and report NO_COOKIES_ERROR.
        mAuthCookieProvider = null
        mAsyncAuthCookieProvider = null
    }


    fun getNameSpaceConfig(): NameSpaceConfig {
        // Throws if no config has been set yet.
        return NameSpaceConfig(mGrowthConfig?.nameSpace!!, mNameSpaceStore)
    }

    fun getNameSpaceConfig(nameSpace: String): NameSpaceConfig {
        return NameSpaceConfig(nameSpace, mNameSpaceStore)
    }


    fun getSubscriptionsConfig() : SubscriptionsConfig{
        return SubscriptionsConfig(mSubscriptionStore)
    }

    fun getFlaotConfig() : FlaotConfig {
        return FlaotConfig(mFlaotStore)
    }

    fun getTasteMakersConfig() : TasteMakersConfig{
        return TasteMakersConfig(mTasteMakersStore)
    }

    interface INameSpaceListener{
        fun onNameSpaceFetched()
        fun onNameSpaceError(error: NameSpaceError)
    }

    fun registerCallback(nameSpaceListener: INameSpaceListener) {
        synchronized(mNameSpaceCallbacks){
            // Identity comparison, so two equal but distinct listener objects can both be
            // registered.
            val isAlreadyAdded = mNameSpaceCallbacks.any{ it === nameSpaceListener }
            if(!isAlreadyAdded){
                mNameSpaceCallbacks += nameSpaceListener
            } else {
                Log.w(TAG, "The listener is already registered")
            }
        }
    }

    fun unRegisterCallback(nameSpaceListener: INameSpaceListener) {
        synchronized(mNameSpaceCallbacks){
            mNameSpaceCallbacks.removeAll { it === nameSpaceListener }
        }
    }

    interface IRefreshListener{
        fun onRefreshNameSpaceComplete()
        fun onRefreshNameSpaceError(error: NameSpaceError)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Start and resume both resume the scheduler. Pause pauses it, as do stop and destroy of
        // the most recently resumed activity.
        GrowthScheduler.resume()
    }

    override fun onActivityResumed(activity: Activity) {
        mResumedActivity = WeakReference(activity)
        GrowthScheduler.resume()
    }

    override fun onActivityPaused(activity: Activity) {
        GrowthScheduler.pause()
    }

    override fun onActivityStopped(activity: Activity) {
        if (mResumedActivity?.get() === activity) {
            GrowthScheduler.pause()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (mResumedActivity?.get() === activity) {
            GrowthScheduler.pause()
        }
    }

    override fun onScheduled() {
        // Scheduled updates are skipped while a refresh is pending. The flag is cleared only once
        // a refresh success or error has been posted to the main thread.
        if (!mRefreshRequest) {
            updateNameSpace(mGrowthConfig?.nameSpace!!)
        }
    }

    /**
     * The following function is responsible of coordinating the refresh of the data in the config.
     * If available the authorization cookie provider will be fetched and pushed to the
     * subscription request.
     */
    fun refresh(refreshListener: IRefreshListener) {
        if(!mInitialized){
            return
        }

        // The limiter counts this call even when it is rejected: at most 3 refreshes per 5 minute
        // window (300000 ms).
        if(rateLimitRefreshRequest()){
            Log.w(TAG, "Refresh Request exceeds limits: $NAMESPACE_REFRESH_ALLOWED_REQUESTS")
            return
        }

        thread(start = true) {
            try {
                // Set before the request starts, so onScheduled skips its update until the refresh
                // outcome has been posted.
                mRefreshRequest = true
                // Held weakly, so a listener that has been collected just gets no callback and is
                // not kept alive by this object.
                mRefreshCallback = WeakReference(refreshListener)
                refreshNameSpace(nameSpace = mGrowthConfig?.nameSpace!!)
            } catch (e: Exception){
                // Unexpected error.
                Log.d(TAG, "Error in Refresh: ${e.message}")
                notifyRefreshError(NameSpaceError(NameSpaceError.Type.UPDATE_ERROR, "Subscription request refresh error"))
            }
        }
    }

    /**
     * SECTION FOR UI PROXY
     * This section handles the creation of the UI runnable that is responsible to trigger the
     * UI callback on the Main Thread
     */

    internal fun handleRequestError(error: NameSpaceError){
        this.notifyFetchError(error)
    }


    /**
     * SECTION FOR NAME SPACE OPERATIONS
     */
    private fun setupNameSpaceConfig(growthConfig : GrowthConfig) {

        mGrowthConfig = growthConfig
        growthConfig.apiUrl?.let { mApiUrl = it }
        // Overwritten here after init has already passed the earlier value to the GrowthConfig
        // builder.
        mSdkVersion = "1.1.5"
        thread(start = true) {
            try{
                val nameSpace = growthConfig.nameSpace
                if (nameSpace != null) {
                    // Before we go fetch the data from the internet we should try and load whatever locally
                    // stored inside the cache.
                    loadNameSpace(nameSpace)
                    // Start an update if cached data has been loaded or not, this is to setup a baseline
                    // data.
                    updateNameSpace(nameSpace)
                }
            } catch (e: Exception){
                Log.d(TAG, "Failure to setup nameSpace config: ${e.message}")
            } finally {
                // Handle the lifecycle events through the activity callback section
                growthConfig.application?.apply {
                    this.registerActivityLifecycleCallbacks(this@GrowthManager)
                }
                // Register the host app callback for timer events.
                GrowthScheduler.init(growthConfig, this@GrowthManager)
            }
        }
    }

    /**
     * This function will parse and load the data inside the cache.
     */
    internal fun loadNameSpace(nameSpace: String) {
        try {
            // Shares mUpdateLock with handleRequestComplete and resetNameSpace, so a cache load
            // cannot interleave with a response swap or a reset.
            synchronized(mUpdateLock){
                val localStore = LocalStore(nameSpace)
                mGrowthConfig?.applicationContext?.let { context ->
                    localStore.init(context)
                    // No cached file leaves the stores null until the first successful response.
                    mLocalCachedData = localStore.readCachedData()
                    mLocalCachedData?.let {

                        val jsonResponse = Parser(it)
                        val nameSpaceMap = jsonResponse.parse()
                        val subscriptions = jsonResponse.parseSubscriptions()
                        val tasteMakers = jsonResponse.parseTastemakers()
                        val flaot = jsonResponse.parseFlaots(nameSpace, nameSpaceMap)

                        // We do need to make sure that if in case namespace changed
                        // that the config gets updated to reflect the change.
                        mNameSpaceStore = NameSpaceStore(mGrowthConfig?.nameSpace!!, nameSpaceMap)
                        mSubscriptionStore = SubscriptionStore(subscriptions)
                        mTasteMakersStore = TasteMakersStore(tasteMakers)
                        mFlaotStore = FlaotStore(flaot)
                    }
                }
            }
        } catch (e : Exception){
            Log.d(TAG, "Error in loadNameSpace: ${e.message}")
        }
    }

    internal fun handleRequestComplete(responseBody: String, isRefresh: Boolean){
        try{
            // This section of code parses the nameSpace into a local Plain Object
            // that can be then stored in a global object.
            synchronized(mUpdateLock){
                // An empty body leaves the stores and the cache as they are, yet the success
                // listeners below are still notified.
                if(responseBody.isNotEmpty()){
                    val jsonResponse = Parser(responseBody)
                    val nameSpaceMap = jsonResponse.parse()
                    val subscriptions = jsonResponse.parseSubscriptions()
                    val tasteMakers = jsonResponse.parseTastemakers()
                    val flaot = jsonResponse.parseFlaots(mGrowthConfig?.nameSpace, nameSpaceMap)
                    // Throws if no config is set. That is caught below and reported as a data
                    // error.
                    val nameSpace = mGrowthConfig?.nameSpace!!

                    // If data fetch was successful we can store the data into the local cache
                    // which will be replaced or updated depending on the implementation.
                    storeResponse(nameSpace, responseBody)

                    // We do need to make sure that if in case namespace changed
                    // that the config gets updated to reflect the change.
                    mNameSpaceStore = NameSpaceStore(nameSpace, nameSpaceMap)
                    mSubscriptionStore = SubscriptionStore(subscriptions)
                    mTasteMakersStore = TasteMakersStore(tasteMakers)
                    mFlaotStore = FlaotStore(flaot)
                }
            }

            // This is where we will check if we need to communicate the refresh status back to the
            // client or trigger listeners depending on the request.
            if(isRefresh){
                notifyRefreshComplete()
            } else {
                notifyFetchComplete()
            }
        } catch (e: Exception) {
            Log.d(TAG, "Error in handleRequestComplete: ${e.message}")
            // The data failed to be be updated, or error indicates corruption in the data stream.
            val error = NameSpaceError(NameSpaceError.Type.DATA_ERROR, "Error in susbscription data")
            if(isRefresh){
                notifyRefreshError(error)
            } else {
                notifyFetchError(error)
            }
        }
    }

    private fun notifyFetchComplete() {
        // Listeners run on the main thread while holding the list lock. Each listener's exception
        // is logged so the others still run.
        mHandler.post{
            synchronized(mNameSpaceCallbacks){
                for (nameSpaceCallback in mNameSpaceCallbacks) {
                    try {
                        nameSpaceCallback.onNameSpaceFetched()
                    } catch (e: Exception){
                        Log.d(TAG, "App thrown exception: $e")
                    }
                }
            }
        }
    }

    private fun notifyFetchError(error: NameSpaceError) {
        mHandler.post{
            synchronized(mNameSpaceCallbacks){
                for (nameSpaceCallback in mNameSpaceCallbacks) {
                    try {
                        nameSpaceCallback.onNameSpaceError(error)
                    } catch (e: Exception){
                        Log.d(TAG, "App thrown exception: $e")
                    }
                }
            }
        }
    }

    private fun notifyRefreshComplete() {
        mHandler.post{
            try {
                mRefreshCallback?.get()?.onRefreshNameSpaceComplete()
            } catch (e: Exception){
                Log.d(TAG, "App thrown exception: $e")
            } finally {
                // Clearing the flag inside the posted runnable keeps scheduled updates held off
                // until after the listener has run.
                mRefreshRequest = false
            }
        }
    }

    internal fun notifyRefreshError(error: NameSpaceError) {
        mHandler.post{
            try {
                mRefreshCallback?.get()?.onRefreshNameSpaceError(error)
            } catch (e: Exception){
                Log.d(TAG, "App thrown exception: $e")
            } finally {
                mRefreshRequest = false
            }
        }
    }

    /**
     * storeResponse
     *
     * This function store the response of the service into the local cache.
     */
    private fun storeResponse(nameSpace : String, response : String) {
        try{
            val localStore = LocalStore(nameSpace)
            mGrowthConfig?.applicationContext?.let { context ->
                localStore.init(context)
                localStore.storeResponse (JSONObject(response))
            }
        } catch (e: Exception){
            Log.d(TAG, "Error in storeResponse: ${e.message}")
        }
    }


    /**
     *
     *  resetNameSpace
     *
     *  This function has responsibility to reset the nameSpace and trigger removal of the local cache to retrieve a
     *  clean version of the subscription profile.
     */
    internal fun resetNameSpace(nameSpace : String) {
        try{
            synchronized(mUpdateLock){
                val localStore = LocalStore(nameSpace)
                mGrowthConfig?.applicationContext?.let {
                    // Clears out the name space if within the process a switch namespace was detected
                    // or a reset of namespace has occurred.
                    mNameSpaceStore = null
                    mSubscriptionStore = null
                    mTasteMakersStore = null
                    mFlaotStore = null
                    // Clear out the cycle as it will be carried to the new name space instead of
                    // a fresh start.
                    mNameSpaceAuthFailures = 0
                    localStore.init(it)
                    // The cache file is deleted so that a later loadNameSpace cannot bring back
                    // the old profile.
                    localStore.deleteFile()
                }
            }
        } catch (e : Exception){
            Log.d(TAG, "Error in reset of nameSpace: ${e.message}")
        }
    }

    internal fun refreshNameSpace(nameSpace: String){
        var cookies = ""
        // If both providers are set, the async provider's cookies replace the sync ones.
        mAuthCookieProvider?.apply { cookies = this.getAuthCookies() }
        mAsyncAuthCookieProvider?.apply {
            // The following call will block the thread that calls itself and will return to it once
            // the call is complete. This guarantees that the cookies will be returned properly.
            runBlocking {
                // The main thread starts the launched job and the provider call runs on IO.
                // runBlocking holds the calling thread until join returns, so cookies is filled
                // before the blank check below.
                CoroutineScope(Dispatchers.Main).launch{
                    withContext(Dispatchers.IO){
                        // Launches the background and returns back to the main
                        // thread with result.
                        cookies = mAsyncAuthCookieProvider!!.getAsyncAuthCookies()
                    }
                }.join()
            }
        }

        // No cookies, most likely the user has not been logged in yet or there was an issue with
        // the auth providers. An error is reported instead of sending the request.
        if(cookies.isBlank()){
            val error = NameSpaceError(NameSpaceError.Type.NO_COOKIES_ERROR, "Subscription request is invalid without auth cookies")
            notifyRefreshError(error)
        } else {
            val subscriptionClient : SubscriptionsClient = SubscriptionsClient(userId = cookies,
                    nameSpace = nameSpace,
                    userAgentString = MiscUtils.getUserAgentString(mGrowthConfig!!.applicationContext!!),
                    appVersion = mGrowthConfig!!.appVersion!!,
                    apiUrl = mApiUrl,
                    sdkVersion = mSdkVersion,
                    device = mGrowthConfig!!.device!!,
                    platform = mGrowthConfig!!.platform!!,
                    bucket = mGrowthConfig!!.bucket!!,
                    partnerCode = mGrowthConfig!!.partnerCode!!,
                    cobrandCode = mGrowthConfig!!.cobrandCode!!,
                    optionalFeilds = mGrowthConfig!!.optionalFields!!,
                    enableSSLPinning = mGrowthConfig!!.enableSSLPinning!!,
                    subscriptionsClientRequestListener = object : SubscriptionsClient.ISubscriptionsClientRequestListener{
                        override fun onRequestComplete(response: String) {
                            // The flag is read when the response arrives, not when the request
                            // starts. A scheduled update that completes while a refresh is pending
                            // is therefore reported to the refresh listener.
                            handleRequestComplete(response, mRefreshRequest)
                        }

                        override fun onRequestError(error: SubscriptionServiceError) {

                            val serviceRequestErrorType : NameSpaceError.Type = when(error.type){
                                SubscriptionServiceError.Type.SERVICE_REQUEST_ERROR ->
                                    NameSpaceError.Type.SERVICE_REQUEST_ERROR
                                SubscriptionServiceError.Type.SERVICE_AUTH_ERROR -> {
                                    mNameSpaceAuthFailures++
                                    if(mNameSpaceAuthFailures >= NAMESPACE_AUTH_FAILURE_PENALTY){
                                        this@GrowthManager.resetNameSpace(nameSpace)
                                    }
                                    NameSpaceError.Type.SERVICE_AUTH_ERROR
                                }
                                else ->
                                    NameSpaceError.Type.SERVICE_ERROR
                            }

                            // ALL REQUEST FAILURE
                            val subscriptionUpdateError = NameSpaceError(serviceRequestErrorType, "Subscription service request failed")
                            notifyRefreshError(subscriptionUpdateError)
                        }
                    }
            )

            subscriptionClient.makeSubscriptionServiceRequest()
        }
    }

    private fun rateLimitRefreshRequest(): Boolean {
        return refreshRateLimiter.rateLimitedWithIncrement()
    }

    internal fun updateNameSpace(nameSpace: String){

        try{
            var cookies = ""
            mAuthCookieProvider?.apply { cookies = this.getAuthCookies() }
            mAsyncAuthCookieProvider?.apply {
                // The following call will block the thread that calls itself and will return to it once
                // the call is complete. This guarantees that the cookies will be returned properly.
                runBlocking {
                    // Same handoff as in refreshNameSpace: the caller waits on join until the IO
                    // call has stored the cookies.
                    CoroutineScope(Dispatchers.Main).launch{
                        withContext(Dispatchers.IO){
                            // Launches the background and returns back to the main
                            // thread with result.
                            cookies = mAsyncAuthCookieProvider!!.getAsyncAuthCookies()
                        }
                    }.join()
                }
            }




            // No cookies, most likely the user has not been logged in yet or there was an issue with
            // the auth providers. An error is reported instead of sending the request.
            if(cookies.isBlank()){
                val error = NameSpaceError(NameSpaceError.Type.NO_COOKIES_ERROR, "Subscription request is invalid without auth cookies")
                handleRequestError(error)
            } else {
                val subscriptionClient : SubscriptionsClient = SubscriptionsClient(userId = cookies,
                        nameSpace = nameSpace,
                        userAgentString = MiscUtils.getUserAgentString(mGrowthConfig!!.applicationContext!!),
                        appVersion = mGrowthConfig!!.appVersion!!,
                        apiUrl = mApiUrl,
                        sdkVersion = mSdkVersion,
                        device = mGrowthConfig!!.device!!,
                        platform = mGrowthConfig!!.platform!!,
                        bucket = mGrowthConfig!!.bucket!!,
                        partnerCode = mGrowthConfig!!.partnerCode!!,
                        cobrandCode = mGrowthConfig!!.cobrandCode!!,
                        optionalFeilds = mGrowthConfig!!.optionalFields!!,
                        enableSSLPinning = mGrowthConfig!!.enableSSLPinning!!,
                subscriptionsClientRequestListener = object : SubscriptionsClient.ISubscriptionsClientRequestListener{
                    override fun onRequestComplete(response: String) {
                        handleRequestComplete(response, false)
                    }

                    override fun onRequestError(error: SubscriptionServiceError) {

                        val serviceRequestErrorType : NameSpaceError.Type = when(error.type){
                            SubscriptionServiceError.Type.SERVICE_REQUEST_ERROR ->
                                NameSpaceError.Type.SERVICE_REQUEST_ERROR
                            SubscriptionServiceError.Type.SERVICE_AUTH_ERROR -> {
                                mNameSpaceAuthFailures++
                                if(mNameSpaceAuthFailures >= NAMESPACE_AUTH_FAILURE_PENALTY){
                                    this@GrowthManager.resetNameSpace(nameSpace)
                                }
                                NameSpaceError.Type.SERVICE_AUTH_ERROR
                            }
                            else ->
                                NameSpaceError.Type.SERVICE_ERROR
                        }

                        // ALL REQUEST FAILURE
                        val subscriptionUpdateError = NameSpaceError(serviceRequestErrorType, "Subscription service request failed")
                        handleRequestError(subscriptionUpdateError)
                    }
                }
                )

                subscriptionClient.makeSubscriptionServiceRequest()
            }
        } catch (e : Exception) {
            val serviceuestErrorType = NameSpaceError.Type.UPDATE_ERROR
            // ALL REQUEST FAILURE
            val subscriptionUpdateError = NameSpaceError(serviceuestErrorType, "Subscription request update error")
            handleRequestError(subscriptionUpdateError)
        }
    }

    /**
     * SECTION FOR CONFIG INITIALIZATION
     */

    @Synchronized
    fun initWithConfig(growthConfig: GrowthConfig, authCookieProvider: IAuthCookieProvider, nameSpaceListener: INameSpaceListener?){
        // When the SDK is disabled in the config, nothing is set up and later refresh calls return
        // early.
        if (mInitialized || !growthConfig.enableGrowthSDK) {
            return
        }

        try{
            // The provider is set first: setupNameSpaceConfig starts the fetch that reads it.
            mAuthCookieProvider = authCookieProvider

            // Setup all the globals.
            setupNameSpaceConfig(growthConfig)

            growthConfig.initSSLPinningProvider?.apply {
                // Pinning is set up only when both flags are true. A null enableSSLPinning here
                // throws and aborts init.
                if(this && growthConfig.enableSSLPinning!!){
                    try{
                        TrustKit.initializeWithNetworkSecurityConfiguration(growthConfig.applicationContext!!)
                    } catch (e: IllegalStateException) {
                        Log.i(TAG, "Trustkit already initialized: ${e.message}")
                    }
                }
            }

            // Register the name space listener if it is provided.
            nameSpaceListener?.let{ registerCallback(it) }

            // Log the init event
            AnalyticsUtil.logGrowthSDKEvent(AnalyticsUtil.GrowthSDKEvents.GROWTH_SDK_NAMESPACE_INIT,
                    Config.EventTrigger.UNCATEGORIZED,
                    HashMap<String, String>().apply { put(AnalyticsUtil.GROWTH_SDK_NAMESPACE, growthConfig.nameSpace!!) })

            mInitialized = true
        } catch (e : Exception){
            Log.d(TAG, "Failed to initialize Growth SDK: ${e.message}")
        }
    }

    @Synchronized
    fun initWithConfig(growthConfig: GrowthConfig, asyncAuthCookieProvider: IAsyncAuthCookieProvider, nameSpaceListener: INameSpaceListener?){
        if (mInitialized || !growthConfig.enableGrowthSDK) {
            return
        }

        try{
            // The provider is set first: setupNameSpaceConfig starts the fetch that reads it.
            mAsyncAuthCookieProvider = asyncAuthCookieProvider

            // Setup all the globals.
            setupNameSpaceConfig(growthConfig)

            growthConfig.initSSLPinningProvider?.apply {
                if(this && growthConfig.enableSSLPinning!!){
                    try{
                        TrustKit.initializeWithNetworkSecurityConfiguration(growthConfig.applicationContext!!)
                    } catch (e: IllegalStateException) {
                        Log.i(TAG, "Trustkit already initialized: ${e.message}")
                    }
                }
            }

            // Register the name space listener if it is provided.
            nameSpaceListener?.let{ registerCallback(it) }

            // Log the init event
            AnalyticsUtil.logGrowthSDKEvent(AnalyticsUtil.GrowthSDKEvents.GROWTH_SDK_NAMESPACE_INIT,
                    Config.EventTrigger.UNCATEGORIZED,
                    HashMap<String, String>().apply { put(AnalyticsUtil.GROWTH_SDK_NAMESPACE, growthConfig.nameSpace!!) })

            mInitialized = true
        } catch (e : Exception){
            Log.d(TAG, "Failed to initialize Growth SDK: ${e.message}")
        }
    }


    /**
     * SECTION FOR USER INTERACTION
     */

    // This function should be called whenever a user account is changed so that Growth
    // Manager kicks off a data refresh calls to obtain latest user profile data based
    // on the updated account.
    @Synchronized
    fun userAccountChanged(forceUpdate: Boolean){
        // Do nothing for non-initialized state unless forced
        if (!mInitialized && !forceUpdate) {
            return
        }

        thread(start = true) {
            try{
                mGrowthConfig?.nameSpace?.apply {
                    // Reset the name space and update it will provoke a fetch from the service.
                    this@GrowthManager.resetNameSpace(this)
                    this@GrowthManager.updateNameSpace(this)
                }
            } catch (e : Exception){
                Log.d(TAG, "userAccountChanged failed with error: ${e.message}")
            }
        }
    }

}
