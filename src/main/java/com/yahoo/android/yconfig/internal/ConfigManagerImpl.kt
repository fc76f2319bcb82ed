/*
 * Loads experiment configuration from a local cache and a bundled default file, fetches new
 * configuration over the network through a state machine, and gives out ConfigSection views of the
 * resulting snapshots. The init block sets the analytics sink and then runs configManagerSetup,
 * which builds the registry-bound parts and starts the first task on its own thread. Readers in
 * getDomainConfig and setupFirstLaunch wait on sParsingLock until notifyParsingComplete sets
 * mParsingComplete. Each fetch starts in startNetworkRequest, which builds a NetworkRequest and
 * starts the machine in the Starting state; outcomes come back through onFetchSuccess,
 * onFetchError and the companion's applyFetchedConfig, applyPendingConfig and
 * notifyConfigListeners, which post ConfigTask kinds to the main thread. Cache and setup work runs
 * on the single-thread mExecutor, so those steps run in the order they are queued.
 */
package com.yahoo.android.yconfig.internal

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.ConditionVariable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Pair
import androidx.appcompat.widget.x3
import com.quatador.mobile.analytics.AnalyticsKeys
import com.quatador.mobile.analytics.AnalyticsKt
import com.quatador.mobile.analytics.Config.EventTrigger
import com.quatador.mobile.analytics.Config.EventType
import com.quatador.mobile.analytics.Config.ReasonCode
import com.quatador.mobile.analytics.EventProperties
import com.yahoo.android.yconfig.Config
import com.yahoo.android.yconfig.ConfigError
import com.yahoo.android.yconfig.ConfigListener
import com.yahoo.android.yconfig.ConfigManagerError
import com.yahoo.android.yconfig.ConfigSection
import com.yahoo.android.yconfig.Environment
import com.yahoo.android.yconfig.RefreshCallback
import com.yahoo.android.yconfig.ResourceIds
import com.yahoo.android.yconfig.YConfig
import com.yahoo.android.yconfig.internal.analytics.AnalyticsSink
import com.yahoo.android.yconfig.internal.analytics.ExperimentAnalytics
import com.yahoo.android.yconfig.internal.data.ConfigDataStore
import com.yahoo.android.yconfig.internal.featureconfig.FeatureConfig
import com.yahoo.android.yconfig.internal.state.Starting
import com.yahoo.android.yconfig.internal.transport.ConfigTransport
import com.yahoo.android.yconfig.internal.transport.ConfigTransportFactory
import com.yahoo.android.yconfig.internal.utils.StringUtils
import com.yahoo.data.bcookieprovider.BCookieProviderFactory
import com.yahoo.data.bcookieprovider.CookieEntry
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.BCookieProviderImpl
import com.yahoo.mobile.client.share.apps.AppInfoUtil
import com.yahoo.mobile.client.share.logging.YConfigLog
import com.yahoo.mobile.client.share.util.StringUtil
import java.net.CookieManager
import java.net.CookieStore
import java.util.Collections
import java.util.Locale
import java.util.Properties
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import labrom.stateside.noandr.StateMachine
import labrom.stateside.rt.Scheduler
import labrom.stateside.rt.StateSideRegistry
import org.json.JSONException
import org.json.JSONObject

/**
 * Instances are meant to come from the companion's getInstance, which keeps one per process in
 * sConfigManager. Kotlin runs property initializers and init blocks in declaration order, so
 * mHandler, mListeners, mExecutor and performanceStartTime already exist when the init block at
 * the end calls configManagerSetup.
 */
class ConfigManagerImpl(context: Context?) : YConfig() {
    /**
     * Every listener and callback notification (ListenerNotifyTask, ConfigTask) is posted through
     * this handler, so those tasks run on the main thread whatever thread finished the fetch.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private lateinit var mAppContext: Context
    /**
     * Guarded by synchronizing on the list itself. registerListener compares by identity, so one
     * listener object appears at most once.
     */
    private val mListeners = mutableListOf<ConfigListener>()
    private var mMeta: ConfigMeta? = null
    private var mExperimentsManager: ConfigFetcher? = null
    private var mExperiments: ExperimentStore? = null
    private lateinit var mEnvironment: Environment
    private var mProcessor: FeatureConfig? = null
    private var mSnapShots: SnapshotHolder? = null
    private var mFetchCommand: NetworkRequest? = null
    private lateinit var mCacheFileName: String
    /**
     * Set by setup() while holding the instance lock, and cleared by handleFetchFinish and
     * clear(). While it is true, further setup() calls queue no new SETUP_TASK.
     */
    @Volatile
    private var mIsSetupRunning = false
    /**
     * Written only by notifyParsingComplete, under sParsingLock. getDomainConfig and
     * setupFirstLaunch wait on that lock until this is true.
     */
    @Volatile
    private var mParsingComplete = false
    /**
     * Becomes true in handleFetchFinish before the first-launch condition opens, so a thread woken
     * by that condition already reads true here.
     */
    @Volatile
    private var mIsSetupFinished = false
    private lateinit var mTransportFactory: ConfigTransportFactory
    private lateinit var mMachine: StateMachine
    private lateinit var mScheduler: Scheduler
    private lateinit var mBCookieProvider: CookieEntry
    private var mailFetchListener: RequestListener? = null
    /**
     * Guarded by synchronizing on the list. When there is no cached value,
     * refreshFromCacheThenFetch uses its size to let only the first waiting caller issue a
     * request.
     */
    private var mForceRefreshListeners = ArrayList<RefreshCallback>()
    /**
     * One worker thread, so setup, refreshes, resets, snapshot loads and property changes never
     * overlap and run in the order they were submitted.
     */
    private var mExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private var mFilterDataManager: FilterManager? = null
    private var mSdkInfoManager: SdkInfoManager? = null

    /**
     * Set to true only by startScheduledConfigUpdater, after the cached JSON parses to a non-null
     * result. loadOriginalSnapshot and setupFirstLaunch then skip loading again.
     */
    @Volatile
    private var mIsOriginalSnapshotLoadedWithCache = false
    private var mScheduledConfigUpdater: SnapshotManager? = null
    /**
     * setupFirstLaunch closes this before a blocking first-launch request, and handleFetchFinish
     * opens it. The waiting block() therefore returns when a fetch finishes or when the time left
     * runs out.
     */
    internal val mSetupFirstLaunchNWCondition = ConditionVariable()

    /**
     * A length in seconds. When it is positive, startNetworkRequest may sleep once for a random
     * 1..window seconds before a request.
     */
    @Volatile
    private var mDelayWindow = 0

    /**
     * Becomes true only after the delay sleep completes. If the sleep is interrupted it stays
     * false, so a later request may delay again.
     */
    @Volatile
    private var isDelayExecuted = false
    /**
     * Copied into each NetworkRequest as retryCount. setYConfigProperties sets it on the executor.
     */
    @Volatile
    private var mThrottleDuration = 0

    /**
     * Passed into every ConfigSection that getDomainConfig creates.
     */
    @Volatile
    private var mUseOnlyOriginalConfig = false
    /**
     * Activity start and stop callbacks change this count. Only the step from 0 to 1 calls
     * setup(), and a scheduled refresh runs setup() only while the count is positive.
     */
    private var mForegroundCount = 0

    /**
     * Captured while the instance is constructed, before init runs, so the debug log at the end of
     * configManagerSetup reports setup time in milliseconds.
     */
    private val performanceStartTime = SystemClock.elapsedRealtime()

    /**
     * Builds the parts in a fixed order: the registry for the application context, then meta,
     * scheduler, transport factory, SDK info, environment, feature processor, stores, snapshot
     * manager and filters. The FIRST_TASK thread, the _ycinit attribute and the cookie requests
     * come only after all of these fields are assigned. A null context throws
     * IllegalArgumentException before anything is created.
     */
    private fun configManagerSetup(context: Context?) {
        requireNotNull(context) { "Null context" }
        mAppContext = context.applicationContext
        val reg: StateSideRegistry
        // The lookup and the insert happen under the registry class lock. Two managers built for
        // one application context therefore share one StateSideRegistry, with its machine and
        // scheduler, instead of racing to create two. resetSingleton removes the entry.
        synchronized(StateSideRegistry::class.java) {
            val registries = StateSideRegistry.registries
            var found = registries[mAppContext] as StateSideRegistry?
            if (found == null) {
                found = StateSideRegistry()
                registries[mAppContext] = found
            }
            reg = found
        }
        mMachine = reg.machine
        ConfigDataStore.appContext = mAppContext
        // For a package "com.example.app" this gives "com.example.app.experiments". clear()
        // deletes the cache file with this name.
        mCacheFileName = mAppContext.packageName + ".experiments"
        mMeta = ConfigMeta(mAppContext)
        reg.register(mMeta)
        mScheduler = reg.scheduler
        mTransportFactory = ConfigTransportFactory(mAppContext)
        // Collection and storage of sdk name and version
        mSdkInfoManager = SdkInfoManager(mAppContext)
        // Must run before the device info below reads mEnvironment. mEnvironment is lateinit, and
        // reading it earlier would throw.
        initEnvironment()
        val processor = FeatureConfig()
        val appVersion = AppInfoUtil.getAppVersion(mAppContext)
        val deviceType = if (StringUtils.isTablet(mAppContext)) "tablet" else "smartphone"
        val packageName = mAppContext.packageName
        val locale = Locale.getDefault().toString()
        val sdkVersion = Build.VERSION.SDK_INT.toString()
        val deviceInfo = x3()
        deviceInfo.a_6 = appVersion
        deviceInfo.b = deviceType
        deviceInfo.c = sdkVersion
        deviceInfo.d = packageName
        deviceInfo.e = locale
        deviceInfo.f_2 = mEnvironment
        deviceInfo.g_2 = mSdkInfoManager
        processor.appInfo = deviceInfo
        mProcessor = processor
        reg.register(processor)
        mExperiments = ExperimentStore()
        reg.register(mExperiments)
        mSnapShots = SnapshotHolder()
        // The key set is assigned before the holder is registered and before any snapshot code can
        // add to it.
        mSnapShots!!.keys = HashSet()
        reg.register(mSnapShots)
        // The manager is built around mSnapShots. startScheduledConfigUpdater writes the default
        // snapshot through its holder, and getDomainConfig hands mSnapShots to every
        // ConfigSection.
        mScheduledConfigUpdater = SnapshotManager(
            mSnapShots!!
        )
        reg.register(mScheduledConfigUpdater)
        mFilterDataManager = FilterManager(mAppContext)
        //execute this task during startup
        val initTask = ConfigTask(this, FIRST_TASK)
        Thread(initTask, "YInitYConfigSDK").start()
        //Log initialization time
        sEventsLogger!!.setAttribute("_ycinit", System.currentTimeMillis().toString())

        mBCookieProvider = BCookieProviderFactory.getProvider(context)
        (mBCookieProvider as BCookieProviderImpl).fetchCookieWithPreference(CookieSetCallback(1))

        (mBCookieProvider as BCookieProviderImpl).requestCookies(CookieSyncListener(this))
        // Elapsed time since construction began, measured with the monotonic clock, so wall-clock
        // changes do not affect it.
        YConfigLog.debug("YCONFIG", "performanceTime: " + (SystemClock.elapsedRealtime() - performanceStartTime))
        //Instantiate mail Fetch Listener
        mailFetchListener = com.google.android.material.snackbar.e(this)
    }

    /**
     * Calls logError on the sink once for each of the five attribute names. Does nothing when no
     * sink is set.
     */
    private fun removeGlobalParams() {
        val analytics = getAnalytics()
        if (analytics != null) {
            analytics.logError("_ycupd")
            analytics.logError("_ycupdidx")
            analytics.logError("_ycidx")
            analytics.logError("_t")
            analytics.logError("test")
        }
    }

    /**
     * Reads the traffic splitter environment from the resources.
     */
    private fun initEnvironment() {
        // The resource value is compared ignoring case. Null or any unknown value leaves
        // PRODUCTION: "staging" gives STAGING, "qa" gives PRODUCTION.
        val env: String? = mAppContext.getString(ResourceIds.TRAFFIC_SPLITTER_ENV)
        mEnvironment = Environment.PRODUCTION
        if (env == null) {
            mEnvironment = Environment.PRODUCTION
        } else if (env.equals("PRODUCTION", ignoreCase = true)) {
            mEnvironment = Environment.PRODUCTION
        } else if (env.equals("STAGING", ignoreCase = true)) {
            mEnvironment = Environment.STAGING
        } else if (env.equals("DEV", ignoreCase = true)) {
            mEnvironment = Environment.DEV
        }
    }

    /**
     * Returns the pair (latest index, cached payload). The index is the "latest" key of the YUID
     * map, or "" when the map or key is missing. The payload is read only for a non-empty index,
     * and a null read becomes "". An exception is counted and returns what was set so far, for
     * example (index, "") when the payload read throws.
     */
    private val cacheConfig: Pair<String, String>
        private get() {
            SystemClock.elapsedRealtime()
            var managerJsonString = ""
            var latest = ""
            try {
                val managerJson = ConfigDataStore.readYuidMap()
                latest = (managerJson ?: JSONObject()).optString("latest")
                if (!StringUtil.isEmpty(latest)) {
                    managerJsonString = ConfigDataStore.readCachedParsedData(latest) ?: ""
                }
            } catch (e: Exception) {
                increaseErrorCounter()
                YConfigLog.errorWithException("YCONFIG", "Exception while reading YUIDMapping!", e)
            }
            return Pair.create(latest, managerJsonString)
        }

    /* Function for mail forceRefresh variant fetching */
    private fun getCachedVariants(yuid: CookieStore): ArrayList<String> {
        // Reads the cookie named Y, ignoring case; when there are several, the last one wins. With
        // no usable cookie it returns an empty list without reading the store. Otherwise it parses
        // the cookie JSON into a ParserResult and returns the distinct variant names, which are
        // the values of experimentsMetaInfo, in no fixed order. A parse failure is counted,
        // reported as NOT_VALID_JSON, and gives an empty list.
        val assignedBuckets: MutableSet<String> = HashSet()
        var cacheYuidMapping = ""
        for (cookie in yuid.cookies) {
            if (cookie.name.equals("Y", ignoreCase = true)) {
                cacheYuidMapping = cookie.value
                cacheYuidMapping = StringUtils.decodeValue(cacheYuidMapping)
            }
        }
        if (StringUtils.isEmpty(cacheYuidMapping)) {
            return ArrayList(assignedBuckets)
        }
        val yuidCookieData = ConfigDataStore.buildCookieJson(cacheYuidMapping)
        val gsonParserResult: ParserResult? = try {
            com.google.gson.Gson().fromJson(yuidCookieData, ParserResult::class.java)
        } catch (e: Exception) {
            increaseErrorCounter()
            if (getAnalytics() != null) {
                val error = ConfigError(
                    ConfigManagerError.Category.NOT_VALID_JSON,
                    e.toString()
                )
                val errorDescription = hashMapOf(
                    "exp_det" to "Error while reading cached variants for Mail App forceRefresh"
                )
                getAnalytics()!!.logEvent(error.code, errorDescription)
            }
            null
        }
        if (gsonParserResult != null) {
            assignedBuckets.addAll(gsonParserResult.experimentsMetaInfo.values)
        }
        return ArrayList(assignedBuckets)
    }

    /* Function for combined variant fetching*/
    private fun getCachedCombinedVariants(yuid: CookieStore): List<CombinedVariant> {
        // Same cookie lookup as getCachedVariants. Combined variants are preferred; only when they
        // are null or empty does each experimentsMetaInfo entry become CombinedVariant(variant,
        // experiment id, null, null). For example {"123":"v1"} gives one CombinedVariant with
        // value "v1" and id 123. A parse failure gives an empty list.
        val combinedVariantSet = HashSet<CombinedVariant>()
        var cacheYuidMapping = ""
        for (cookie in yuid.cookies) {
            if (cookie.name.equals("Y", ignoreCase = true)) {
                cacheYuidMapping = cookie.value
                cacheYuidMapping = StringUtils.decodeValue(cacheYuidMapping)
            }
        }
        if (StringUtils.isEmpty(cacheYuidMapping)) {
            return ArrayList(combinedVariantSet)
        }
        val yuidCookieData = ConfigDataStore.buildCookieJson(cacheYuidMapping)
        val gsonParserResult: ParserResult? = try {
            com.google.gson.Gson().fromJson(yuidCookieData, ParserResult::class.java)
        } catch (e: Exception) {
            increaseErrorCounter()
            if (getAnalytics() != null) {
                val error = ConfigError(
                    ConfigManagerError.Category.NOT_VALID_JSON,
                    e.toString()
                )
                val errorDescription = hashMapOf(
                    "exp_det" to "Error while reading cached variants for Mail App forceRefresh"
                )
                getAnalytics()!!.logEvent(error.code, errorDescription)
            }
            null
        }
        if (gsonParserResult != null) {
            val combinedVariantList = gsonParserResult.combinedVariants
            if (combinedVariantList != null && combinedVariantList.isNotEmpty()) {
                combinedVariantSet.addAll(combinedVariantList)
            } else if (gsonParserResult.experimentsMetaInfo.isNotEmpty()) {
                for ((key, value) in gsonParserResult.experimentsMetaInfo) {
                    // The key must be a decimal integer string, because toInt runs outside the try
                    // above.
                    val expKey = key.toInt()
                    combinedVariantSet.add(CombinedVariant(value, expKey, null, null))
                }
            }
        }
        return ArrayList(combinedVariantSet)
    }

    private fun notifyParsingComplete() {
        // The flag is set and notifyAll is called under the same lock the waiters hold while they
        // check it. A waiter therefore cannot miss the signal between reading false and calling
        // wait.
        synchronized(sParsingLock) {
            mParsingComplete = true
            (sParsingLock as Object).notifyAll()
        }
    }

    /**
     * Reads "default_config.json" through a transport, running it synchronously on the calling
     * thread. The response body is stored only when the transport reports no error. Any exception
     * while creating or running the transport is counted and gives an empty string.
     */
    private val defaultPayload: String?
        private get() {
            var holder: androidx.sqlite.db.StringHolder? = null
            val DEFAULT_CONFIG = "default_config.json"
            try {
                val result = androidx.sqlite.db.StringHolder(4)
                val transport: ConfigTransport =
                    ConfigTransportFactory(mAppContext).createTransport(DEFAULT_CONFIG, null)
                transport.run()
                if (transport.error == null) {
                    try {
                        result.b = transport.responseBody
                    } catch (e: Exception) {
                        increaseErrorCounter()
                        YConfigLog.warnWithException("Invalid json format in default config file.", e)
                    }
                }
                holder = result
            } catch (e: Exception) {
                increaseErrorCounter()
                YConfigLog.errorWithException("YCONFIG", "Exception while accessing default config manager!", e)
            }
            return if (holder != null) holder.b else ""
        }

    /**
     * Returns "0" while there is no experiment store; otherwise the store's version, read under
     * the store's lock. Each request's parameters carry this value.
     */
    private val latestChangeIndex: String
        get() = if (mExperiments == null) {
            "0"
        } else synchronized((mExperiments as ExperimentStore)) { (mExperiments as ExperimentStore).version }

    /**
     * Stores the wall-clock time of the fetch as "lastFetch" using apply(), which writes
     * asynchronously. Skipped when meta has no preferences. Unlike the forced path, it posts
     * nothing.
     */
    private fun handleFetchSuccess() {
        val meta = mMeta!!
        val currentTimeMillis = System.currentTimeMillis()
        val preferences = meta.prefs
        if (preferences != null) {
            preferences.edit().putLong("lastFetch", currentTimeMillis).apply()
        }
    }

    /**
     * Kind 1 is the listener path; handleForceFetchError posts the same task with kind 0 for
     * forced refreshes.
     */
    private fun handleFetchError(error: ConfigError) {
        mHandler.post(ListenerNotifyTask(this, error, 1))
    }

    /**
     * Resets both index attributes to "0", deletes the cache file named v2Prefix plus the index,
     * and then clears the YUID mapping. The delete runs under the ConfigDataStore class lock and
     * is skipped for an empty index. Any exception is counted and logged, never rethrown.
     */
    private fun recoverFromBadJsonFile(prevUpdateIdx: String?) {
        try {
            if (getAnalytics() != null) {
                getAnalytics()!!.setAttribute("_ycupdidx", "0")
                getAnalytics()!!.setAttribute("_ycidx", "0")
            }
            synchronized(ConfigDataStore::class.java) {
                if (!StringUtils.isEmpty(prevUpdateIdx)) {
                    ConfigDataStore.deleteCacheFile(ConfigDataStore.v2Prefix + prevUpdateIdx)
                }
            }
            ConfigDataStore.clearYuidMapping()
        } catch (e: Exception) {
            increaseErrorCounter()
            YConfigLog.warnWithException("Exception ", e)
        }
    }

    /**
     * Builds the startup snapshot in four steps. It parses defaults from the bundled payload,
     * overlays the cached ParserResult on them, sets the default snapshot, and applies the merged
     * values with the flag true. It then publishes the values and snapshot keys to analytics. The
     * caller supplies the payloads; loadOriginalSnapshot and callStartScheduledConfigUpdater both
     * call it.
     */
    private fun startScheduledConfigUpdater(
        defaultPayload: String?,
        cachePayloadStr: String,
        prevUpdateIdx: String
    ) {
        SystemClock.elapsedRealtime()
        var savedConfig: MutableMap<PropertyKey, Any?> = HashMap()
        val yUpdIdx = StringBuilder()
        val parser = Parser()
        var isFailedInParsing = false
        // Feature defaults are parsed first. If that throws, savedConfig stays the empty map and
        // the experiment defaults are skipped. Either failure counts one error.
        try {
            savedConfig = parser.parseDefaultFeatures(
                mProcessor!!,
                defaultPayload,
                null
            )
        } catch (e: Exception) {
            isFailedInParsing = true
        }
        try {
            if (!isFailedInParsing) {
                savedConfig.putAll(
                    parser.parseDefaultExps(
                        mProcessor!!,
                        defaultPayload,
                        null
                    )
                )
            }
        } catch (e: Exception) {
            isFailedInParsing = true
        }
        if (isFailedInParsing) {
            increaseErrorCounter()
        }
        var propertyValueMapping: HashMap<PropertyKey, ConfigValue> = HashMap()
        var experimentsMetaInfoMapping: HashMap<String, String> = HashMap()
        var checkPoint: List<Long> = ArrayList()
        var logString = ""
        var yBucketGaLog: HashMap<String, String> = HashMap()
        try {
            // Gson returns null for an empty string, which keeps the empty maps and lists. A JSON
            // error instead resets the cache for prevUpdateIdx and reports NOT_VALID_JSON, and the
            // method goes on with defaults alone.
            val mapping = com.google.gson.Gson().fromJson(cachePayloadStr, ParserResult::class.java)
            if (mapping != null) {
                propertyValueMapping = parser.convertToPropertyKeyAndValueQueue(
                    mapping.propertyValues
                )
                experimentsMetaInfoMapping = mapping.experimentsMetaInfo
                checkPoint = mapping.checkPoints
                logString = mapping.logString
                yBucketGaLog = mapping.yBucketGaLog
                // Set only here, after a non-null parse. A failed or empty cache leaves it false,
                // and setupFirstLaunch then tries the network.
                mIsOriginalSnapshotLoadedWithCache = true
            }
        } catch (e: Exception) {
            increaseErrorCounter()
            recoverFromBadJsonFile(prevUpdateIdx)
            if (getAnalytics() != null) {
                val error = ConfigError(
                    ConfigManagerError.Category.NOT_VALID_JSON,
                    e.toString()
                )
                val errorDescription = hashMapOf(
                    "exp_det" to "Cache file will be replaced with empty file"
                )
                getAnalytics()!!.logEvent(error.code, errorDescription)
            }
        }
        //Fill in default values where the cached configuration has none
        if (savedConfig != null) {
            // A cached value wins when its featureValue is set. A cached entry with a null
            // featureValue takes the default, and a key missing from the cache gets a new
            // ConfigValue(0) holding the default. Defaults {a:1, b:2} with cache {a:null, c:3}
            // give a=1, b=2, c=3.
            for ((key, value) in savedConfig) {
                if (propertyValueMapping.containsKey(key)) {
                    val configValue = propertyValueMapping[key]
                    if (configValue!!.featureValue == null) {
                        propertyValueMapping[key]!!.featureValue = value
                    }
                } else {
                    val defaultConfig = ConfigValue(0)
                    defaultConfig.featureValue = value
                    propertyValueMapping[key] = defaultConfig
                }
            }
        }
        //initial value of propertyValueMapping will be defaults if cache doesn't have configuration.
        val snapshotManager = mScheduledConfigUpdater!!
        val defaultValues = HashMap<PropertyKey, Any?>()
        // The snapshot map is built from each ConfigValue's value, not its featureValue; entries
        // with a null key are dropped.
        for ((key, configValue) in propertyValueMapping) {
            val value = configValue.value
            if (key != null) {
                defaultValues[key] = value
            }
        }
        // The default snapshot is assigned while holding snapshotManager.lock.
        // refreshFromCacheThenFetch never sets the default snapshot; it only calls applyConfig.
        synchronized(snapshotManager.lock) {
            snapshotManager.holder.defaultSnapshot = com.google.firebase.messaging.o(
                defaultValues,
                experimentsMetaInfoMapping,
                logString,
                yBucketGaLog
            )
        }
        // Startup passes true as the last argument, while refreshFromCacheThenFetch passes false
        // for the same call.
        mScheduledConfigUpdater!!.applyConfig(
            propertyValueMapping,
            experimentsMetaInfoMapping,
            checkPoint,
            logString,
            yBucketGaLog,
            true
        )
        // The values are joined with commas, so ["a","b"] becomes "a,b".
        sEventsLogger!!.setAttribute("_t", TextUtils.join(",", mSnapShots!!.collectValues()))
        sEventsLogger!!.setExperiments(mSnapShots!!.snapshotKeys())
        //log the updated index
        if (yUpdIdx.isNotEmpty()) {
            sEventsLogger!!.setAttribute("_ycidx", yUpdIdx.toString())
        }
    }

    /* Loads the original snapshot on the executor and waits up to the given timeout */
    private fun loadOriginalSnapshotSync(timeout: Long): Boolean {
        // The load is queued behind any earlier executor work, and this thread waits at most
        // timeout ms. On timeout or interrupt it returns whatever success holds, which may be
        // false while the load is still running. Catching the interrupt clears the thread's
        // interrupt flag.
        val latch = CountDownLatch(1)
        val success = BooleanArray(1)
        mExecutor.execute { loadOriginalSnapshot(success, latch) }
        try {
            latch.await(timeout, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            YConfigLog.debug("YCONFIG", "Exception during CountDownLatch await: $e")
        }
        return success[0]
    }

    /**
     * success[0] becomes true when the original snapshot is already loaded from the cache, or is
     * after this load. A thrown exception only bumps the error counter. The latch is counted down
     * after the array is written, and countDown happens-before await returns, so the waiting
     * thread sees the value.
     */
    internal fun loadOriginalSnapshot(success: BooleanArray, latch: CountDownLatch) {
        // Nothing is loaded unless both the index and the payload are non-empty; otherwise success
        // stays false.
        if (!mIsOriginalSnapshotLoadedWithCache) {
            val pair = cacheConfig
            val first = pair.first as String
            val second = pair.second as String
            if (!first.isEmpty() && !second.isEmpty()) {
                try {
                    // The defaultPayload getter reads the bundled file again on every call.
                    startScheduledConfigUpdater(defaultPayload, second, first)
                    if (mIsOriginalSnapshotLoadedWithCache) {
                        success[0] = true
                    }
                } catch (ex: Exception) {
                    increaseErrorCounter()
                }
            }
        } else {
            success[0] = true
        }
        latch.countDown()
    }

    /**
     * A force refresh: with no cached variants for the signed-in user, the callback waits for the
     * network request; else the cached config is applied and the callback hears that the refresh
     * started and completed before the request is issued.
     */
    internal fun refreshFromCacheThenFetch(callback: RefreshCallback?, requestType: NetworkRequestType) {
        // Uses the decoded value of the last cookie named Y in the provider's store, or "" when
        // there is none, as the key for the cached value.
        var yuid: String? = ""
        for (cookie in (mBCookieProvider as BCookieProviderImpl).cookieData.cookieStore.cookies) {
            if (cookie.name.equals("Y", ignoreCase = true)) {
                yuid = StringUtils.decodeValue(cookie.value)
            }
        }
        val fromCache = ConfigDataStore.getCachedValue(yuid)
        var documentVersion = ""
        val documentRevision: JSONObject? = ConfigDataStore.readYuidMap()
        if (documentRevision != null) {
            documentVersion = documentRevision.optString("latest")
        }
        // With no cached value, the callback joins the waiting list. If that makes more than one
        // entry, a request is already waiting and this call returns. Caller A makes the list size
        // 1 and requests; caller B makes it 2 and returns. A null callback on an empty list still
        // requests.
        if (StringUtils.isEmpty(fromCache)) {
            synchronized(mForceRefreshListeners) {
                if (callback != null) {
                    mForceRefreshListeners.add(callback)
                }
                if (mForceRefreshListeners.size > 1) {
                    return
                }
            }
            startNetworkRequest(requestType)
            return
        }
        YConfigLog.debug("YCONFIG", "We have found cached exp data. We will load from cache")
        val parser = Parser()
        // A parse failure bumps the error counter, restores the cache of the document version and
        // reports NOT_VALID_JSON. The model is then null, so the updater receives empty maps and
        // lists.
        val model: ParserResult? = try {
            com.google.gson.Gson().fromJson(fromCache, ParserResult::class.java)
        } catch (ex: Exception) {
            increaseErrorCounter()
            recoverFromBadJsonFile(documentVersion)
            if (getAnalytics() != null) {
                val error = ConfigError(ConfigManagerError.Category.NOT_VALID_JSON, ex.toString())
                getAnalytics()!!.logEvent(error.code, hashMapOf("exp_det" to "Cache file will be replaced with empty file"))
            }
            null
        }
        // Without an updater nothing is applied, but the experiment keys are still sent to
        // analytics below.
        if (mScheduledConfigUpdater != null) {
            var values = HashMap<PropertyKey, ConfigValue>()
            var metaInfo = HashMap<String, String>()
            var checkPoints: List<Long> = ArrayList()
            var logString = ""
            var yBucketGaLog = HashMap<String, String>()
            if (model != null) {
                values = parser.convertToPropertyKeyAndValueQueue(model.propertyValues)
                metaInfo = model.experimentsMetaInfo
                checkPoints = model.checkPoints
                logString = model.logString
                yBucketGaLog = model.yBucketGaLog
            }
            mScheduledConfigUpdater!!.applyConfig(values, metaInfo, checkPoints, logString, yBucketGaLog, false)
        }
        sEventsLogger!!.setExperiments(mSnapShots!!.snapshotKeys())
        // On this path the callback is not added to mForceRefreshListeners. It hears started and
        // completed right away, before the network request is made.
        if (callback != null) {
            callback.onRefreshStarted()
            callback.onRefreshCompleted()
        }
        startNetworkRequest(requestType)
    }

    /**
     * Builds properties with reason code USER_ANALYTICS, space id 0 and no labels, and ends opted
     * in because the last setOptedOut call passes false. Nothing is sent when no sink is set.
     */
    private fun logEvent(eventName: String) {
        if (getAnalytics() != null) {
            val eventType = EventType.STANDARD
            val eventTrigger = EventTrigger.UNCATEGORIZED
            val params = EventProperties(0)
            params.setOptedOut(true)
            val reasonCode = ReasonCode.USER_ANALYTICS
            params.put(AnalyticsKeys.reasonCode, reasonCode)
            params.put(AnalyticsKeys.spaceId, 0L)
            params.setOptedOut(false)
            params.setLabels(null)
            AnalyticsKt.logEvent(eventName, eventType, eventTrigger, params)
        }
    }

    /**
     * Posts the force fetch finished task to the main thread
     */
    private fun handleForceFetchFinish() {
        mHandler.post(ConfigTask(this, FORCE_FETCH_FINISHED_TASK))
    }

    private fun handleForceFetchError(error: ConfigError) {
        mHandler.post(ListenerNotifyTask(this, error, 0))
    }

    /**
     * Records "lastFetch" like handleFetchSuccess, then posts the SUCCESS task to the main thread.
     */
    private fun handleForceFetchSuccess() {
        val meta = mMeta!!
        val currentTimeMillis = System.currentTimeMillis()
        val preferences = meta.prefs
        if (preferences != null) {
            preferences.edit().putLong("lastFetch", currentTimeMillis).apply()
        }
        mHandler.post(ConfigTask(this, SUCCESS))
    }

    /** A fetch failed: a forced refresh tells its callbacks, a regular fetch the listeners. */
    internal fun onFetchError(error: ConfigError, forceRefresh: Boolean) {
        if (forceRefresh) handleForceFetchError(error) else handleFetchError(error)
    }

    /** A fetch succeeded: the time is recorded, and a forced refresh's callbacks hear it started. */
    internal fun onFetchSuccess(forceRefresh: Boolean) {
        if (forceRefresh) handleForceFetchSuccess() else handleFetchSuccess()
    }

    /**
     * The flags are written before the condition opens. A setupFirstLaunch thread woken by open()
     * therefore sees setup as finished, and the next setup() can queue work again.
     */
    private fun handleFetchFinish() {
        mIsSetupFinished = true
        mIsSetupRunning = false
        mSetupFirstLaunchNWCondition.open()
        mHandler.post(ConfigTask(this, FETCH_FINISHED_TASK))
    }

    /**
     * Holds the same instance lock as setup(), so it cannot interleave with setup's check-and-set.
     * It deletes the cache file, clears meta and the listeners, and resets the running flag.
     */
    @Synchronized
    fun clear() {
        ConfigDataStore.deleteCacheFile(mCacheFileName)
        mMeta!!.clearAll()

        //listeners
        synchronized(mListeners) { mListeners.clear() }
        mIsSetupRunning = false
    }

    override fun setExperimentationEnabled(enabled: Boolean) {
        mMeta!!.enabled = enabled
    }

    /**
     * Clamps to the range 300000 to 3600000 ms. For example, 60000 becomes 300000, 7200000 becomes
     * 3600000, and 900000 is kept.
     */
    override fun setMinimumFetchInterval(timeInMillis: Long) {
        //Should be atleast 5minutes and atmost 60minutes
        if (timeInMillis > 3600000) {
            mMeta!!.refreshIntervalMillis = 3600000
        } else if (timeInMillis < 300000) {
            mMeta!!.refreshIntervalMillis = 300000
        } else {
            mMeta!!.refreshIntervalMillis = timeInMillis
        }
    }

    override fun forceRefresh(callback: RefreshCallback?) {
        forceRefresh(callback, NetworkRequestType.FORCE_REFRESH)
    }

    /**
     * After optIn() the callback hears started and completed at once and nothing is fetched.
     * Otherwise the cookie and cache reads run on the executor, so the caller never blocks on
     * them.
     */
    fun forceRefresh(callback: RefreshCallback?, reqType: NetworkRequestType) {
        if (optInStatus) {
            if (callback != null) {
                callback.onRefreshStarted()
                callback.onRefreshCompleted()
            }
            return
        }
        mExecutor.execute { refreshFromCacheThenFetch(callback, reqType) }
    }

    /**
     * Always issues a request, even when other callbacks are waiting, and never checks the cache.
     * The request runs on the calling thread, which the request delay may put to sleep.
     */
    fun cautiouslyForceFetchNewConfig(callback: RefreshCallback?) {
        synchronized(mForceRefreshListeners) {
            if (callback != null) {
                mForceRefreshListeners.add(callback)
            }
        }
        startNetworkRequest(NetworkRequestType.CAUTIOUSLY_FORCE_REFRESH)
    }

    /**
     * There are three outcomes: disabled logs only, already running is skipped, and otherwise the
     * flag is set and SETUP_TASK is queued. The instance lock makes the check and set atomic, so
     * two concurrent calls queue one task.
     */
    @Synchronized
    override fun setup() {
        if (!mMeta!!.enabled) {
            if (mMeta!!.debugEnabled) {
                YConfigLog.debug("YCONFIG", "Experimentation is disabled. Does not to fetch.")
            }
        } else if (mIsSetupRunning) {
            if (mMeta!!.debugEnabled) {
                YConfigLog.debug("YCONFIG", "Preventing re-entry...")
            }
        } else {
            mIsSetupRunning = true
            if (mMeta!!.debugEnabled) {
                YConfigLog.debug("YCONFIG", "Setup started")
            }
            mExecutor.execute(ConfigTask(this, SETUP_TASK))
        }
    }

    override fun getAppConfig(): ConfigSection {
        return getDomainConfig(mAppContext.packageName)
    }

    override fun getDomainConfig(configDomainName: String?): ConfigSection {
       return getDomainConfig(configDomainName, null)
    }

    /**
     * Blocks the caller, on any thread, until parsing completes. The loop re-checks the flag after
     * every wake-up, and an interrupt is logged before waiting resumes, so an interrupt does not
     * release the caller. Each call returns a new ConfigSection that shares sSetupLock and
     * mSnapShots.
     */
    override fun getDomainConfig(configDomainName: String?, cachePolicy: Config.CachePolicy?): ConfigSection {
        synchronized(sParsingLock) {
            while (!mParsingComplete) {
                try {
                    (sParsingLock as Object).wait()
                } catch (e: InterruptedException) {
                    YConfigLog.errorWithException("YCONFIG", "Interrupted Exception!", e)
                }
            }
        }
        return ConfigSection(configDomainName, sSetupLock, mSnapShots, mUseOnlyOriginalConfig)
    }

    override fun isSetupFinished(): Boolean {
        return mIsSetupFinished
    }

    /**
     * Returns the default snapshot's map as it is, not copied. When the holder, snapshot or map is
     * null it returns a new empty map.
     */
    override fun getCachedYBucketGaLog(): HashMap<String, String> {
        val snapshotHolder = mSnapShots ?: return HashMap<String, String>()
        val defaultSnapshot = snapshotHolder.defaultSnapshot
            ?: return HashMap<String, String>()
        val yBucketGaLog = defaultSnapshot.d as HashMap<String, String>?
        return if (yBucketGaLog != null) {
            yBucketGaLog
        } else HashMap<String, String>()
    }

    /**
     * Same as getCachedYBucketGaLog, but reads the latest snapshot instead of the default one.
     */
    override fun getLatestYBucketGaLog(): HashMap<String, String> {
        val snapshotHolder = mSnapShots ?: return HashMap<String, String>()
        val latestSnapshot = snapshotHolder.snapshot ?: return HashMap<String, String>()
        val yBucketGaLog = latestSnapshot.d as HashMap<String, String>?
        return if (yBucketGaLog != null) {
            yBucketGaLog
        } else HashMap<String, String>()
    }

    override fun registerSdkIntoYconfig(sdkName: Int, sdkVersion: Int): YConfig {
        // Both resource ids are resolved with getString; an unknown id throws before anything is
        // stored.
        return registerSdkIntoYconfig(mAppContext.getString(sdkName), mAppContext.getString(sdkVersion))
    }

    /**
     * The pair goes into extras, under the extras lock, only when both strings are non-empty. The
     * preference write below happens in every case.
     */
    override fun registerSdkIntoYconfig(sdkName: String, sdkVersion: String): YConfig {
        val sdkInfoManager = mSdkInfoManager!!
        synchronized(sdkInfoManager.extras) {
            if (!StringUtil.isEmpty(sdkName) && !StringUtil.isEmpty(sdkVersion)) {
                sdkInfoManager.extras.put(sdkName, sdkVersion)
            } else {
                YConfigLog.debug("YCONFIG", "SDK_NAME and/or SDK_VERSION is/are empty.")
            }
        }
        sdkInfoManager.preferences.edit().putString(sdkName, sdkVersion).apply()
        return this
    }

    /**
     * Gives the distinct values of the latest snapshot's assignment map, in no fixed order, or an
     * empty list when any part is missing.
     */
    val latestYAssignedBuckets: List<String>
        get() {
            val snapshotHolder = mSnapShots
                ?: return ArrayList<String>()
            val latestSnapshot = snapshotHolder.snapshot
            val assignedBuckets: MutableSet<String> = HashSet()
            if (latestSnapshot != null) {
                val latestYAssignedBuckets = latestSnapshot.c_2 as HashMap<String, String>?
                if (latestYAssignedBuckets != null) {
                    assignedBuckets.addAll(latestYAssignedBuckets.values)
                }
            }
            return ArrayList(assignedBuckets)
        }

    /**
     * Reads the default snapshot, not the latest one, despite the local variable's name.
     */
    val yAssignedBuckets: List<String>
        get() {
            val snapshotHolder = mSnapShots
                ?: return ArrayList<String>()
            val latestSnapshot = snapshotHolder.defaultSnapshot
            val assignedBuckets: MutableSet<String> = HashSet()
            if (latestSnapshot != null) {
                val latestYAssignedBuckets = latestSnapshot.c_2 as HashMap<String, String>?
                if (latestYAssignedBuckets != null) {
                    assignedBuckets.addAll(latestYAssignedBuckets.values)
                }
            }
            return ArrayList(assignedBuckets)
        }

    /**
     * Joins the default-snapshot buckets and then the latest-snapshot buckets without removing
     * duplicates between them. Default {x, y} and latest {y} give three entries, with y twice.
     */
    val selectedVariants: List<String>
        get() {
            if (mSnapShots == null) {
                return ArrayList()
            }
            val uniqueVariants = ArrayList<String>()

            //get default snapshot variants
            uniqueVariants.addAll(yAssignedBuckets)
            //get latest snapshot variants
            uniqueVariants.addAll(latestYAssignedBuckets)

            return uniqueVariants
        }

    /**
     * Null listeners are ignored. An identity match logs a warning and leaves the list unchanged.
     */
    override fun registerListener(listener: ConfigListener?) {
        if (listener == null) {
            return
        }
        synchronized(mListeners) {
            val max = mListeners.size
            for (i in 0 until max) {
                if (mListeners[i] === listener) {
                    YConfigLog.warn("The listener is already registered")
                    return
                }
            }
            mListeners.add(listener)
        }
    }

    /**
     * Removes only the first identity match; an unknown listener changes nothing.
     */
    fun unregisterListener(listener: ConfigListener?) {
        if (listener == null) {
            return
        }
        synchronized(mListeners) {
            val max = mListeners.size
            for (i in 0 until max) {
                if (mListeners[i] === listener) {
                    mListeners.removeAt(i)
                    break
                }
            }
        }
    }

    /**
     * Null until setExperimentsManager supplies a fetcher. The result is an unmodifiable view
     * taken under the store's lock, so later changes to the store show through it.
     */
    val experiments: Map<String, Experiment>?
        get() {
            val manager = mExperimentsManager ?: return null
            val store = manager.experimentCache
            return synchronized(store) { Collections.unmodifiableMap(store.experimentsByName) }
        }

    fun selectVariant(experimentName: String?, variantName: String?) {
        if (mExperimentsManager != null) {
            mExperimentsManager!!.selectVariant(experimentName, variantName)
        }
    }

    fun loadAllExperimentsAndVariants() {
        if (mExperimentsManager != null) {
            // Runs the fetch on the calling thread with the shared transport factory; does nothing
            // when there is no fetcher.
            mExperimentsManager!!.fetchExperiments(mTransportFactory)
        }
    }

    fun reset(hardReset: Boolean) {
        YConfigLog.debug("YCONFIG", "Triggered reset() with isHardReset: $hardReset")
        // Queued on the executor, so the reset runs after any setup or refresh already queued.
        mExecutor.execute(androidx.media3.ui.ConfigResetTask(this, hardReset, 4))
    }

    /**
     * Queues one FETCH_NW_REQUEST_ON_INIT task only while guids remain. callMailFetchDone removes
     * the finished guid and calls this again, so the guids are worked through until the map is
     * empty.
     */
    private fun triggerNetworkRequestForEachGuid() {
        if (mGuidCookieStoreMap.size <= 0) {
            return
        }
        mExecutor.execute(ConfigTask(this, FETCH_NW_REQUEST_ON_INIT))
    }

    fun setFilterData(filterKey: String, filterData: String?) {
        mFilterDataManager!!.saveFilter(filterKey, filterData)
    }

    fun getFilterData(filterKey: String): String? {
        return mFilterDataManager!!.filters[filterKey] as String?
    }

    /**
     * Removes the key from the preferences and from the in-memory filters. Returns true only when
     * the in-memory value was non-empty.
     */
    fun removeFilterData(key: String): Boolean {
        mFilterDataManager!!.getFilterPreferences()
            .edit()
            .remove(key)
            .apply()
        return !StringUtils.isEmpty(mFilterDataManager!!.filters.remove(key) as String?)
    }

    /**
     * Runs setup(), then replaces the shared companion map with a copy that drops empty guids. It
     * reads the cached variants for each guid on the caller's thread and then queues the fetches.
     * A second call replaces the guids a first call left waiting.
     */
    fun getAllVariantsAndRefresh(ecidCookieMap: HashMap<String, CookieStore>): HashMap<String, List<CombinedVariant>> {
        setup()
        // Add new list of cookies to the Ecid cookiestore map
        val combinedVariantsHashmap = HashMap<String, List<CombinedVariant>>()
        mGuidCookieStoreMap = getCopyOfCookieStoreMap(ecidCookieMap)
        for ((key, value) in mGuidCookieStoreMap) {
            val combinedVariantList = getCachedCombinedVariants(value)
            combinedVariantsHashmap[key] = combinedVariantList
        }

        //Trigger Network Fetch for each Ecid cookie in the HashMap
        triggerNetworkRequestForEachGuid()
        return combinedVariantsHashmap
    }

    /**
     * Same flow as getAllVariantsAndRefresh, but each guid maps to its distinct variant names
     * instead of combined variants.
     */
    fun mailGetVariantsAndRefresh(ecidCookieMap: HashMap<String, CookieStore>): HashMap<String, List<String>> {
        setup()
        val variantsHashmap = HashMap<String, List<String>>()
        mGuidCookieStoreMap = getCopyOfCookieStoreMap(ecidCookieMap)
        for ((key, value) in mGuidCookieStoreMap) {
            variantsHashmap[key] = getCachedVariants(value)
        }
        triggerNetworkRequestForEachGuid()
        return variantsHashmap
    }

    fun getCachedYBucketAdTargetingParams(): HashMap<String, String> {
        return com.facebook.drawee.backends.pipeline.BucketTargeting.j(getCachedYBucketGaLog())
    }

    fun getLatestYBucketAdTargetingParams(): HashMap<String, String> {
        return com.facebook.drawee.backends.pipeline.BucketTargeting.j(getLatestYBucketGaLog())
    }

    /**
     * Sets the cookies asynchronously through the b-cookie provider.
     *
     * @param cookies
     */
    fun setCookies(cookies: CookieStore?) {
        // A null store is ignored. The provider sets the cookies asynchronously and reports to
        // CookieSetCallback(0); startup passes 1 instead.
        if (cookies == null) {
            return
        }
        val callback = CookieSetCallback(0)
        val provider = mBCookieProvider as BCookieProviderImpl
        provider.setCookies(cookies, callback)
    }

    /**
     * Copies the map of guid's and cookie stores, leaving out entries with an empty guid
     *
     * @param inputMap - input map of guid's and cookie stores
     * @return map of guid's and cookie stores without empty guid keys
     */
    private fun getCopyOfCookieStoreMap(inputMap: HashMap<String, CookieStore>): MutableMap<String, CookieStore> {
        // A ConcurrentHashMap rejects null values, so a null CookieStore entry with a non-empty
        // guid throws NullPointerException here.
        val emptyGuidCookieStoreMap = ConcurrentHashMap<String, CookieStore>()
        for ((guid, cookieStore) in inputMap) {
            if (!StringUtils.isEmpty(guid)) {
                emptyGuidCookieStoreMap[guid] = cookieStore
            }
        }
        return emptyGuidCookieStoreMap
    }

    /** Notifies that the latest snapshot has been refreshed  */
    fun handleLatestSnapshotRefreshed() {
        mHandler.post(ConfigTask(this, SNAPSHOT_REFRESHED))
    }

    /**
     * Only the step from 0 to 1 starts setup. Two activities starting give counts 1 and 2, which
     * means one setup call.
     */
    override fun onActivityStart() {
        mForegroundCount++
        if (mForegroundCount == 1) {
            if (mMeta!!.debugEnabled) {
                YConfigLog.debug("YCONFIG", "App enters foreground. Fetch again.")
            }
            setup()
        }
    }

    override fun onActivityStop() {
        mForegroundCount--
    }

    private fun notifySetupFinished() {
        // Wakes threads waiting on sSetupLock, the lock each ConfigSection receives.
        synchronized(sSetupLock) { (sSetupLock as Object).notifyAll() }
    }

    fun getSharedPreferencesForDomain(configDomainName: String): SharedPreferences {
        // For package "com.example.app" and domain "news" the file is
        // "com.example.app_yconfig_preferences_news".
        return mAppContext.getSharedPreferences(
            mAppContext.packageName + "_yconfig_preferences_" + configDomainName,
            Context.MODE_PRIVATE
        )
    }

    fun setYConfigProperties(properties: Properties) {
        // Each option that is present is set on the executor, after the work queued before it.
        mExecutor.execute {
            // toBoolean is true only for "true" in any case. Delay and throttle values that are
            // not integers are ignored and leave the previous value: "5" sets 5, "abc" changes
            // nothing.
            properties[YConfig.USE_ONLY_ORIGINAL_CONFIG]?.let { mUseOnlyOriginalConfig = it.toString().toBoolean() }
            properties[YConfig.KEY_DELAY_WINDOW]?.toString()?.toIntOrNull()?.let { mDelayWindow = it }
            properties[YConfig.KEY_THROTTLE_NETWORK_REQUEST]?.toString()?.toIntOrNull()?.let { mThrottleDuration = it }
        }
    }

    companion object {
        /**
         * Volatile, so the double-checked locking in getInstance sees a fully constructed
         * instance.
         */
        @Volatile
        private var sConfigManager: YConfig? = null

        @JvmStatic
        private var sIsOptedIn = false

        private var sCookieStore: CookieStore = CookieManager().cookieStore

        /**
         * Shared by all instances. getAllVariantsAndRefresh and mailGetVariantsAndRefresh replace
         * it whole, callMailFetchDone removes entries, and resetGuidMap empties it.
         */
        private var mGuidCookieStoreMap: MutableMap<String, CookieStore> = ConcurrentHashMap()
        private const val RECOVERED_JSON_PAYLOAD = "{ \"experiments\" : {} }"

        /**
         * Each counter is raised under its own lock, but the getters read it without one.
         */
        private val sNetworkComCounterLock = Object()
        private val sErrorCounterLock = Object()
        private val sSetupLock = Object()
        private val sParsingLock = Object()
        private var sNetworkComCounter = 0
        private var sErrorCounter = 0
        /**
         * Each construction assigns a new sink in init before setup, so the non-null assertions in
         * configManagerSetup hold.
         */
        private var sEventsLogger: AnalyticsSink? = null

        /**
         * Double-checked locking on the YConfig class means the first caller's context builds the
         * instance, and later contexts are ignored. A null context makes the constructor throw,
         * and the field stays null.
         */
        @JvmStatic
        fun getInstance(context: Context?): YConfig {
            if (sConfigManager == null) {
                synchronized(YConfig::class.java) {
                    if (sConfigManager == null) {
                        sConfigManager = ConfigManagerImpl(context)
                    }
                }
            }
            return sConfigManager!!
        }

        @JvmStatic
        @Deprecated("")
        fun getInstance(context: Context?, isRobolectric: Boolean): YConfig? {
            if (sConfigManager == null) {
                synchronized(YConfig::class.java) {
                    if (sConfigManager == null) {
                        sConfigManager = ConfigManagerImpl(context)
                    }
                }
            }
            return sConfigManager!!
        }

        @get:JvmStatic
        val internalInstance: ConfigManagerImpl?
            get() = (if (sConfigManager == null) {
                null
            } else sConfigManager as ConfigManagerImpl?)

        /**
         * Clears the singleton and drops this context's registry, so the next getInstance builds a
         * new registry, machine and scheduler.
         */
        @JvmStatic
        fun resetSingleton(context: Context) {
            sConfigManager = null
            val applicationContext = context.applicationContext
            StateSideRegistry.registries.remove(applicationContext)
        }

        @JvmStatic
        fun getEventsLogger(): AnalyticsSink? {
            return sEventsLogger
        }

        @JvmStatic
        fun resetGuidMap() {
            mGuidCookieStoreMap.clear()
        }

        @JvmStatic
        val guidCookieStoreMap: Map<String, CookieStore>
            get() = mGuidCookieStoreMap

        /**
         * From then on, forceRefresh answers its callbacks at once and startNetworkRequest returns
         * without a request.
         */
        @JvmStatic
        fun optIn() {
            sIsOptedIn = true
        }

        @JvmStatic
        val optInStatus: Boolean
            get() = sIsOptedIn

        @JvmStatic
        val errorCounter: Int
            get() = sErrorCounter

        @JvmStatic
        fun getAnalytics(): AnalyticsSink? {
            return sEventsLogger
        }

        /**
         * Increases the error counter
         */
        @JvmStatic
        fun increaseErrorCounter() {
            synchronized(sErrorCounterLock) { sErrorCounter++ }
        }

        @JvmStatic
        fun getNetworkComCounter(): Int {
            return sNetworkComCounter
        }

        /**
         * Increase the number of network com counter
         */
        @JvmStatic
        fun increaseNetworkComCounter() {
            synchronized(sNetworkComCounterLock) { sNetworkComCounter++ }
        }

        // The manager's parts, read and called by the Java tasks and states of this package.
        @JvmStatic
        fun peekForceRefreshListeners(manager: ConfigManagerImpl): ArrayList<RefreshCallback> = manager.mForceRefreshListeners

        @JvmStatic
        fun peekListeners(manager: ConfigManagerImpl): MutableList<ConfigListener> = manager.mListeners

        @JvmStatic
        fun peekProcessor(manager: ConfigManagerImpl): FeatureConfig? = manager.mProcessor

        @JvmStatic
        fun peekMachine(manager: ConfigManagerImpl): StateMachine = manager.mMachine

        @JvmStatic
        fun peekExperiments(manager: ConfigManagerImpl): ExperimentStore? = manager.mExperiments

        @JvmStatic
        fun peekEnvironment(manager: ConfigManagerImpl): Environment = manager.mEnvironment

        @JvmStatic
        fun peekSdkInfoManager(manager: ConfigManagerImpl): SdkInfoManager? = manager.mSdkInfoManager

        @JvmStatic
        fun peekMeta(manager: ConfigManagerImpl): ConfigMeta? = manager.mMeta

        @JvmStatic
        fun peekMailFetchListener(manager: ConfigManagerImpl): RequestListener? = manager.mailFetchListener

        @JvmStatic
        fun peekExperimentsManager(manager: ConfigManagerImpl): ConfigFetcher? = manager.mExperimentsManager

        /**
         * experiments, selectVariant, loadAllExperimentsAndVariants and optInSetup do nothing
         * until a fetcher is set here.
         */
        @JvmStatic
        fun setExperimentsManager(manager: ConfigManagerImpl, fetcher: ConfigFetcher?) {
            manager.mExperimentsManager = fetcher
        }

        @JvmStatic
        fun peekAppContext(manager: ConfigManagerImpl): Context = manager.mAppContext

        @JvmStatic
        fun getExecutor(manager: ConfigManagerImpl): ExecutorService = manager.mExecutor

        /**
         * Reads the bundled default file synchronously on the caller's thread.
         */
        @JvmStatic
        fun callGetDefaultPayload(manager: ConfigManagerImpl): String? = manager.defaultPayload

        @JvmStatic
        fun callStartScheduledConfigUpdater(manager: ConfigManagerImpl, defaultPayload: String?, cachePayload: String, prevUpdateIdx: String) {
            manager.startScheduledConfigUpdater(defaultPayload, cachePayload, prevUpdateIdx)
        }

        @JvmStatic
        fun callNotifyParsingComplete(manager: ConfigManagerImpl) {
            manager.notifyParsingComplete()
        }

        @JvmStatic
        fun callStartNetworkRequest(manager: ConfigManagerImpl, requestType: NetworkRequestType) {
            manager.startNetworkRequest(requestType)
        }

        @JvmStatic
        fun callStartNetworkRequestWithParams(
            manager: ConfigManagerImpl, requestType: NetworkRequestType, changeIndex: String, yuid: CookieStore?,
            requestListener: RequestListener?, environment: Environment
        ) {
            manager.startNetworkRequest(requestType, changeIndex, yuid, requestListener, environment)
        }

        // The fetch states' names for the manager's steps when a fetch is done (Done): the
        // fetch's finish, a forced refresh's finish and the listeners' update.
        /**
         * The last step of a finished fetch (Done): the next refresh runs once the refresh
         * interval has passed, while an activity of the app is in the foreground (a later
         * foreground start fetches anyway). It shares the meta's retry timer, which the next fetch
         * cancels when it starts.
         */
        @JvmStatic
        fun scheduleNextRefresh(manager: ConfigManagerImpl) {
            val meta = manager.mMeta ?: return
            // The old timer is cancelled under retryLock before the new one is stored, so this
            // method leaves at most one pending timer. A new java.util.Timer runs its task on its
            // own thread.
            synchronized(meta.retryLock) {
                meta.cancelRetry()
                val timer = java.util.Timer()
                timer.schedule(object : java.util.TimerTask() {
                    override fun run() {
                        // The foreground count is checked when the timer fires, not when it is
                        // scheduled.
                        if (manager.mForegroundCount > 0) {
                            manager.setup()
                        }
                    }
                }, meta.refreshIntervalMillis)
                meta.retryTimer = timer
            }
        }

        /**
         * The mail-refresh listener's step when a mail request is done (Done's task
         * `measurement.internal.n2` kind 19): the guid it was made for leaves the map and the
         * next guid's request is issued.
         */
        @JvmStatic
        fun callMailFetchDone(manager: ConfigManagerImpl, guid: String?) {
            // A null guid removes nothing, but the next request is still triggered.
            if (guid != null) {
                mGuidCookieStoreMap.remove(guid)
            }
            manager.triggerNetworkRequestForEachGuid()
        }

        @JvmStatic
        fun applyFetchedConfig(manager: ConfigManagerImpl) {
            manager.handleFetchFinish()
        }

        @JvmStatic
        fun applyPendingConfig(manager: ConfigManagerImpl) {
            manager.handleForceFetchFinish()
        }

        @JvmStatic
        fun notifyConfigListeners(manager: ConfigManagerImpl) {
            manager.handleLatestSnapshotRefreshed()
        }

        /**
         * Task kinds passed to ConfigTask; each value is distinct among these constants.
         */
        private const val FIRST_TASK = 3
        private const val SETUP_TASK = 4
        private const val SUCCESS = 0
        private const val FETCH_NW_REQUEST_ON_INIT = 2
        private const val FETCH_FINISHED_TASK = 6
        private const val FORCE_FETCH_FINISHED_TASK = 1
        private const val SNAPSHOT_REFRESHED = 5
    }

    init {
        // Must come before configManagerSetup, which asserts sEventsLogger is non-null.
        sEventsLogger = ExperimentAnalytics()
        configManagerSetup(context)
    }

    /**
     * @return true if the callback is loaded with cache config, false otherwise. The false only means the
     * snapshot callback is loaded with default config.
     */
    fun setupFirstLaunch(timeout: Long): Boolean {
        var timeout = timeout
        // Throws IllegalArgumentException on the main thread, because the method can block for up
        // to the whole timeout.
        require(!(Looper.getMainLooper() == Looper.myLooper())) { "setupFirstLaunch should not be called from Main thread" }
        if (timeout <= 0) {
            // Any value of zero or less, such as 0 or -5, becomes 10000 ms.
            timeout = 10000 // set default to 10 seconds
        }
        val start = System.currentTimeMillis()
        synchronized(sParsingLock) {
            // All steps share one budget measured from start. With a 3000 ms timeout and parsing
            // done at 1200 ms, about 1800 ms remain for the loads and the network wait.
            while (!mParsingComplete && System.currentTimeMillis() - start < timeout) {
                try {
                    (sParsingLock as Object).wait(timeout)
                } catch (e: InterruptedException) {
                    YConfigLog.errorWithException("YCONFIG", "setupFirstLaunch" + ": Interrupted Exception!", e)
                }
            }
        }

        // go on only while the timeout has not passed
        if (System.currentTimeMillis() - start <= timeout) {
            val remaining = timeout - (System.currentTimeMillis() - start)
            // early out if original snapshot is already loaded
            if (mIsOriginalSnapshotLoadedWithCache) {
                YConfigLog.debug("YCONFIG", "setupFirstLaunch: original snapshot is loaded with cache configuration")
                startFirstLaunchNetworkRequestAsync(mEnvironment)
                return true
            }
            // if original snapshot is not loaded, try loading it again
            if (loadOriginalSnapshotSync(remaining)) {
                YConfigLog.debug("YCONFIG", "setupFirstLaunch: original snapshot is loaded with cache configuration successfully")
                startFirstLaunchNetworkRequestAsync(mEnvironment)
                return true
            }

            if (System.currentTimeMillis() - start <= timeout) {
                val blockTime = timeout - (System.currentTimeMillis() - start)
                // Closed before the request starts, so an earlier open() cannot make the block
                // below return at once.
                mSetupFirstLaunchNWCondition.close()
                // if still not loaded, try fetching configuration synchronously
                startFirstLaunchNetworkRequestAsync(Environment.BLOCKING)
                YConfigLog.debug("YCONFIG", "setupFirstLaunch: waiting for network request to fetch configuration")
                // Returns when handleFetchFinish opens the condition or after blockTime ms,
                // whichever comes first.
                mSetupFirstLaunchNWCondition.block(blockTime)

                if (System.currentTimeMillis() - start <= timeout) {
                    // if still not loaded, try loading it again
                    val success = loadOriginalSnapshotSync(timeout - (System.currentTimeMillis() - start))
                    YConfigLog.debug(
                        "YCONFIG",
                        "setupFirstLaunch" + if (success) ": original snapshot is loaded with cache configuration successfully" else ": original snapshot is NOT loaded with cache configuration"
                    )
                    return success
                }
            }
        }
        return false
    }

    /**
     * execute an immediate network request
     */
    private fun startFirstLaunchNetworkRequestAsync(environment: Environment) {
        // Queued on the executor with type SETUP_FIRST_LAUNCH, an empty change index and no cookie
        // store or listener.
        mExecutor.execute {
            startNetworkRequest(NetworkRequestType.SETUP_FIRST_LAUNCH, "", null, null, environment)
        }
    }

    /**
     * Steps in order: an opt-in check, an optional one-time random delay, a connectivity check,
     * then a new NetworkRequest started in the Starting state. Without a connected network it only
     * logs, so nothing is queued and no callback runs. mFetchCommand is replaced on each call.
     */
    private fun startNetworkRequest(
        requestType: NetworkRequestType, changeIndex: String, yuid: CookieStore?,
        requestListener: RequestListener?, environment: Environment
    ) {
        if (optInStatus) {
            return
        }

        // delay the network request if needed
        if (mDelayWindow > 0) {
            // The delay is skipped when shouldDelayRequest is false, or when the package named
            // below is installed, which getPackageInfo reports by not throwing
            // NameNotFoundException.
            if (!isDelayExecuted && ConfigDataStore.shouldDelayRequest()) {
                val ydbPackageName = "com.yahoo.data.debugger"
                var ydbInstalled = true
                try {
                    mAppContext.packageManager.getPackageInfo(ydbPackageName, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    ydbInstalled = false
                }
                if (!ydbInstalled) {
                    try {
                        // The sleep runs on whatever thread called this, the executor or a direct
                        // caller such as cautiouslyForceFetchNewConfig.
                        Thread.sleep(getNetworkDelayTime(mDelayWindow))
                        isDelayExecuted = true
                    } catch (e: InterruptedException) {
                        YConfigLog.debug("YCONFIG", "Exception while delaying the network request")
                    }
                }
            }
        }
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        val manager = mAppContext
            .getSystemService("connectivity") as ConnectivityManager?
        if (manager != null) {
            val networkInfo = manager.activeNetworkInfo
            if (networkInfo != null && networkInfo.isConnected) {
                // True for the three forced request types; it is handed to the scheduler callback
                // built below.
                val isForceRefresh = requestType == NetworkRequestType.FORCE_REFRESH ||
                        requestType == NetworkRequestType.CAUTIOUSLY_FORCE_REFRESH ||
                        requestType == NetworkRequestType.MAIL_FORCE_REFRESH
                val reqType = requestType.toString()
                mFetchCommand = NetworkRequest()
                mFetchCommand!!.transport = mTransportFactory.createTransport(
                    environment.getUrl(
                        mMeta!!.debugEnabled, mAppContext
                    ),
                    com.google.android.material.shape.l(
                        mAppContext,
                        mSdkInfoManager!!.getSdkInfoList(),
                        "", latestChangeIndex,
                        mFilterDataManager!!.filters, "",
                        "", yuid, requestType, reqType
                    )
                )
                mFetchCommand!!.requestType = requestType
                mFetchCommand!!.listener = requestListener
                mFetchCommand!!.context = mAppContext
                mFetchCommand!!.retryCount = mThrottleDuration
                // The transport's lastChangeIndex is the caller's changeIndex, while the request
                // parameters above carry latestChangeIndex.
                mFetchCommand!!.transport.lastChangeIndex = changeIndex
                mFetchCommand!!.scheduler = androidx.appcompat.app.FetchOutcomeCallback(this, isForceRefresh, 13)
                mScheduler.start(mMachine.stateOf(Starting::class.java), mFetchCommand!!)
                return
            }
            YConfigLog.debug("YCONFIG", "Network is not reachable")
        }
        YConfigLog.debug("YCONFIG", "Network is not reachable")
    }

    private fun startNetworkRequest(requestType: NetworkRequestType) {
        startNetworkRequest(requestType, "", null, null, mEnvironment)
    }

    /**
     * nextInt(window) gives 0 to window-1, so a window of 3 gives 1000, 2000 or 3000 ms. The
     * window must be positive, which the caller's check ensures.
     */
    private fun getNetworkDelayTime(window: Int): Long {
        val ran = Random()
        return (ran.nextInt(window) + 1) * 1000.toLong()
    }

    /**
     * Fetches experiments synchronously and reads the latest payload's experiment-to-variant map.
     * It overlays the stored bucket selection, then selects each variant whose experiment is
     * known. Payload {e1:v1, e2:v2} with stored {e2:v9} selects e1:v1 and e2:v9.
     */
    fun optInSetup() {
        if (mExperimentsManager != null) {
            mExperimentsManager!!.fetchExperiments(mTransportFactory)
            val configFetcher: ConfigFetcher? = mExperimentsManager
            val payload = configFetcher!!.latestPayload
            var exps: JSONObject
            exps = if (StringUtils.isEmpty(payload)) {
                JSONObject()
            } else {
                var experiments: Map<String, String> = HashMap()
                try {
                    val data = com.google.gson.Gson().fromJson(payload, ParserResult::class.java)
                    if (data != null) {
                        experiments = data.experimentsMetaInfo
                    }
                } catch (e: Exception) {
                    // A parse failure leaves the map empty, so no variant comes from the payload.
                    YConfigLog.error(
                        "YCONFIG",
                        "Parsing default bucket selection has encountered an exception"
                    )
                }
                JSONObject(experiments)
            }
            val bucketSelection = ConfigDataStore.readBucketSelection()

            //If absent, nothing needs to be done to bucket selection
            if (bucketSelection != null) {
                val merging = JSONObject()
                val experimentKeys = exps.keys()
                val bucketKeys = bucketSelection.keys()
                try {
                    while (experimentKeys.hasNext()) {
                        val experiment = experimentKeys.next() as String?
                        merging.put(experiment, exps.optString(experiment))
                    }
                    // Stored selections are put after the payload's, so they win on a shared key.
                    while (bucketKeys.hasNext()) {
                        val bucket = bucketKeys.next() as String?
                        merging.put(bucket, bucketSelection.optString(bucket))
                    }
                } catch (e: JSONException) {
                    YConfigLog.debug("YCONFIG", "Merging bucket selection has encountered an exception")
                }
                YConfigLog.debug("YCONFIG", "Final bucket selection is $merging")
                exps = merging
            }
            YConfigLog.debug("YCONFIG", "Current bucket selection is " + exps.toString())
            // The inner synchronized on the same cache object is re-entrant, and names with no
            // known experiment are skipped.
            synchronized(configFetcher.experimentCache) {
                val field: Iterator<String?> = exps.keys()
                while (field.hasNext()) {
                    val experimentName = field.next()
                    val store = configFetcher.experimentCache
                    val experimentMap = synchronized(store) { Collections.unmodifiableMap(store.experimentsByName) }
                    val experiment = experimentMap[experimentName] as Experiment?
                    if (experiment != null) {
                        val name = experiment.name
                        configFetcher.selectVariant(name, exps.optString(name))
                    }
                }
            }
        }
    }

    /**
     * Sets the same device-info field that configManagerSetup filled from mEnvironment; it does
     * not change mEnvironment.
     */
    fun setBuildEnvironment(environment: Environment) {
        //set the traffic splitter environment
        mProcessor!!.appInfo!!.f_2 = environment
    }

    /**
     * Affects requests that use mEnvironment, such as startNetworkRequest(requestType) and the
     * first-launch request after a cache hit, but not the processor's device info.
     */
    fun setEnvironment(environment: Environment) {
        mEnvironment = environment
    }

    fun setIsDebug(isDebug: Boolean) {
        mMeta!!.debugEnabled = isDebug
    }

    fun getAppConfig(cachePolicy: Config.CachePolicy): ConfigSection {
        return getDomainConfig(mAppContext.packageName, cachePolicy)
    }

}
