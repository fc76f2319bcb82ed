package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl

import android.content.Context
import android.os.Looper
import android.util.Log
import androidx.compose.foundation.lazy.layout.e1
import androidx.core.provider.l
import com.google.android.gms.measurement.internal.e0
import com.google.android.gms.measurement.internal.n2
import com.google.android.gms.measurement.internal.w1
import com.quatador.mobile.privacy.ActionRunnable
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.Logger2
import com.quatador.mobile.privacy.PrivacyApiClient
import com.quatador.mobile.privacy.PrivacyNetwork
import com.evnolin.mobile.acookieprovider.ACookieData
import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.evnolin.mobile.acookieprovider.CookieReadyListener
import com.yahoo.actorkit.ThreadBoundActor
import com.yahoo.actorkit.ThreadPoolActor
import com.yahoo.actorkit.SerialActor
import com.yahoo.data.bcookieprovider.BCookieData
import com.yahoo.data.bcookieprovider.CookieEntry
import com.yahoo.data.bcookieprovider.PageListener
import com.yahoo.data.bcookieprovider.ResultCallback
import java.net.CookieManager
import java.net.CookieStore
import java.net.HttpCookie
import java.util.Arrays
import java.util.Properties
import java.util.concurrent.atomic.AtomicReference

class BCookieProviderImpl : ThreadBoundActor, CookieEntry,
    CookieReadyListener {
    val context: Context

    val actor: SerialActor = createSerialQueue()
    var enabled: Boolean = true
    var properties: Properties?

    val configStore: DiskCache

    val metaTagHandler: ValueActor

    val consentHandler: BCookieGenerator

    val targetingHandler: ActorStateHolder

    val cookieWriter: ConsentCookies

    val reader: ValueActor

    val selfCallback: com.doublesymmetry.kotlinaudio.players.d

    var listeners: MutableSet<ResultCallback>? = null

    /**
     * Providers whose A1, A3 and A1S cookies are added to outgoing cookie stores
     */
    val a1sProviders = HashSet<ACookieData>()
    var cookieData = BCookieData()
    var initialized: Boolean = false
    val pendingCallbacks: MutableList<ResultCallback> = ArrayList<ResultCallback>()
    var lastCookieValue: String? = ""
    var lastCookieName: String? = ""
    var lastCookieDomain: String? = ""
    val emptyString: String? = ""
    var pendingValue: String? = ""
    var fetching = false
    var cookieList: MutableList<HttpCookie?>? = ArrayList<HttpCookie?>()
    val cookieStore: CookieStore = CookieManager().getCookieStore()
    val allowedSuffixes: MutableList<String?>? = Arrays.asList<String?>(
        "ao",
        "AO",
        "B",
        "b",
        "OOC",
        "ooc",
        "A1",
        "a1",
        "A1S",
        "a1s",
        "A3",
        "a3"
    )
    val pageListeners: ArrayList<PageListener?>

    constructor(context: Context?, properties: Properties?) : this(
        context, properties, ThreadPoolActor()
    )

    private constructor(context: Context?, properties: Properties?, threadPool: ThreadPoolActor?) : super(
        threadPool, false
    ) {
        // Context is required; a null one fails at construction rather than at first use.
        if (context == null) {
            throw IllegalArgumentException("Context should not be null")
        }
        this.context = context
        pageListeners = ArrayList()
        this.properties = properties

        configStore = DiskCache(threadPool, context, e0(11))

        metaTagHandler = ValueActor(threadPool, false)
        metaTagHandler.value = context.applicationContext

        targetingHandler = ActorStateHolder(threadPool, false)
        targetingHandler.store = configStore

        //Read if the targeting Opt-out is set via configs
        val optOutOfTargeting = properties!!.getProperty("ConfigOptionTargetingOptOut", "0")

        if (optOutOfTargeting.equals("1", ignoreCase = true) ||
            optOutOfTargeting.equals("true", ignoreCase = true)
        ) targetingHandler.closed = true
        else targetingHandler.closed = false

        consentHandler = BCookieGenerator(threadPool, configStore, context.getApplicationContext())

        cookieWriter = ConsentCookies(threadPool, false)
        cookieWriter.cookieValue = ""

        cookieWriter.domains = HashSet<String?>()
        cookieWriter.context = context
        cookieWriter.diskCache = configStore

        reader = ValueActor(threadPool, false)
        reader.value = configStore

        selfCallback = com.doublesymmetry.kotlinaudio.players.d(27, this, this)

        val consentListener = BCookieConsentListener(this)

        var privacyApiClient: PrivacyNetwork = PrivacyApiClient.executorHolder
        privacyApiClient.getDefaultTracker()
        PrivacyApiClient.executorHolder.executeTask(ActionRunnable(this, 4))
        privacyApiClient = PrivacyApiClient.executorHolder
        val consentApi = privacyApiClient.getPrivacyStore(context)

        // Adds the listener to the copy-on-write handler map, retrying when another thread changed it meanwhile
        val handlerRegistry: e1 = consentApi.handlerRegistry
        // The registry swaps the whole map atomically, so each attempt copies the current map and
        // only replaces it if no other thread swapped it in between.
        val handlers = handlerRegistry.d_2 as AtomicReference<HashMap<Any?, Any?>>
        val maxAttempts = handlerRegistry.b_4
        var attempt = 1
        var registered = false
        // With maxAttempts of 3, three lost compare-and-set races leave the listener unregistered
        // and only a log line records it.
        while (attempt <= maxAttempts) {
            val current = handlers.get()
            val updated = HashMap(current)
            updated[consentListener] = null
            if (handlers.compareAndSet(current, updated)) {
                registered = true
                break
            }
            attempt++
        }
        if (!registered) {
            Logger2.v(
                handlerRegistry.c as String,
                "CopyOnWriteMap.put(key = " + consentListener + ", value = null) failed after " + maxAttempts + " attempts",
                null
            )
        }

        // Registering as an observer makes onCookieReady run whenever the A-cookie provider has
        // data.
        acookieClient = ACookieProvider.getInstance(context)
        acookieClient.addObserver(this)
    }

    val acookieClient: ACookieProvider

    override fun onCookieReady(data: ACookieData?) {
        submit(n2(27, this, this))
    }

    /**
     * Cookie values in hash map. The pairs are "name"->"value".
     *
     * @return Map object that contains the bcookie name and value as strings, empty map if no cookie
     * is available
     */
    override fun getValues(): HashMap<String?, String?> {
        val cookies = HashMap<String?, String?>()
        val cookie = arrayOfNulls<BCookieData>(1)
        // execute runs the fetcher and waits, so cookie[0] is filled by the time it is read; a
        // null result would throw here.
        execute(SharedCookieFetcher(this, cookie, 1))
        val cookieCookie = cookie[0]!!.primaryCookie
        if (cookieCookie != null) {
            cookies.put("bcookie", cookieCookie.value)
            return cookies
        }
        // Falls back to the cookie stored on disk when the in-memory data has no primary cookie.
        val active: BCookieData? = this.cachedCookieData
        if (active != null && active.primaryCookie != null) cookies.put(
            "bcookie",
            active.primaryCookie!!.value
        )
        return cookies
    }

    /**
     * Adds the A1, A3 and A1S cookies of every registered provider to the given CookieStore
     *
     * @param store - CookieStore to add cookies to.
     */
    fun addA1sCookies(store: CookieStore) {
        // A provider that throws while building its A1S header is not caught; only parse errors
        // and null headers are.
        if (acookieClient != null && a1sProviders != null) {
            for (provider in a1sProviders) {
                val a1Cookie = provider.getA1CookieHttpCookie()
                val a3Cookie = provider.getA3CookieHttpCookie()
                if (a1Cookie != null) {
                    store.add(null, a1Cookie)
                }
                if (a3Cookie != null) {
                    store.add(null, a3Cookie)
                }
                val a1sCookie = provider.getA1SCookieHeader()

                try {
                    // Only the first cookie parsed from the A1S header is added.
                    val cookies = HttpCookie.parse(a1sCookie)
                    if (!cookies.isEmpty()) {
                        store.add(null, cookies.get(0))
                    }
                } catch (e: IllegalArgumentException) {
                    Log.d("BCookieProvider", "Invalid A1SCookie string")
                } catch (e: NullPointerException) {
                    Log.d("BCookieProvider", "A1SCookie string is null")
                }
            }
        }
    }


    /**
     * Queues a cookie request for the given callback. A null callback is ignored.
     *
     * @param listener callback listener, result will be sent to callback object
     */
    fun requestCookies(listener: ResultCallback?) {
        // A null listener is dropped without queuing any work.
        if (listener == null) return
        execute(n2(23, this, listener))
    }

    /**
     * Returns the values of the cookie stored
     *
     * @return BCookieData object
     */
    val cachedCookieData: BCookieData?
        get() {
            val sharedPref: ThreadBoundActor? = configStore
            if (sharedPref == null) {
                Log.e("BCookieProvider", "BCookie provider not initialized")
                // Returns empty data instead of null when no store exists.
                return BCookieData()
            }
            val response = arrayOfNulls<BCookieData>(1)
            // The reader runs on the store's actor and blocks until response[0] is filled.
            sharedPref.execute(CookieDataReader(0, sharedPref, response))
            return response[0]

        }

    /**
     * Gets the BCookie data, triggers bcookie update if cookie is not valid. Must not be called
     * from the main thread.
     *
     * @return BCookieData object
     */
    val cookieBlocking: BCookieData?
        get() {
            // Blocks on actor work and may trigger a fetch, which would stall the UI thread.
            if (Looper.myLooper() == Looper.getMainLooper()) throw IllegalArgumentException("Get cookie data should not be triggered from main ui thread")
            val isCookieValid = booleanArrayOf(false)
            execute(n2(24, this, isCookieValid))
            // An invalid cookie triggers a fetch before the read, so the read that follows sees
            // the refreshed data when the fetch finishes first.
            if (!isCookieValid[0]) fetchCookieWithPreference(null)
            val ref = arrayOfNulls<BCookieData>(1)
            val cookieFetcher = SharedCookieFetcher(this, ref, 0)
            actor.execute(cookieFetcher)
            return ref[0]
        }

    /**
     * Schedules a cookie fetch; the "disableBCookie" preference is read and passed to the task.
     *
     * @param listener callback object from page
     */
    fun fetchCookieWithPreference(listener: PageListener?) {
        val disabledFlag = com.facebook.imagepipeline.core.l()
        val preferences =
            context.getApplicationContext()
                .getSharedPreferences("disableBcookiePreference", Context.MODE_PRIVATE)
        // The opt-out flag is read per call, so changing the preference affects the next fetch
        // without a restart.
        disabledFlag.b = preferences.getBoolean(
            "disableBCookie",
            false
        )
        val cookieFetchTask = l(27, this, disabledFlag, this, false)
        val task = w1(this, listener, this, disabledFlag, cookieFetchTask, 4)
        submit(task)
    }

    companion object {
        const val DEFAULT_FLAG = 0

        @JvmStatic
        fun scheduleCallback(provider: BCookieProviderImpl, callback: ResultCallback) {
            provider.submit(l(26, provider, callback, provider, false))
        }

        @JvmStatic
        fun copyCookieData(provider: BCookieProviderImpl, data: BCookieData): BCookieData {
            val secondaryCookie: HttpCookie? = data.secondaryCookie
            val primaryCookie: HttpCookie? = data.primaryCookie
            val optedOut: Boolean? = data.optedOut
            val deviceId: String? = data.deviceId
            val deviceIdSource: Boolean? = data.deviceIdSource
            val advertiserId: String? = data.advertiserId
            val androidId: String? = data.androidId
            val uuid: String? = data.uuid
            val amazonAdvertiserId: String? = data.amazonAdvertiserId
            val appVersion: String? = data.appVersion
            val sourceTag: String? = data.sourceTag
            val clientId: String? = data.clientId
            val expiryDays: Int = data.expiryDays
            val hasConsent: Boolean? = data.hasConsent
            val cookieStore: CookieStore = CookieManager().getCookieStore()
            // The secondary cookie is added before the primary one, so when both share a name,
            // domain and path the primary one replaces it.
            if (secondaryCookie != null) cookieStore.add(null, secondaryCookie)
            if (primaryCookie != null) cookieStore.add(null, primaryCookie)
            if (provider.cookieList != null) {
                for (cookie in provider.cookieList!!) {
                    cookieStore.add(null, cookie)
                }
            }
            // The provider's own store and cookie list are copied into a fresh store; the returned
            // data does not share the provider's store object.
            for (cookie in provider.cookieStore.getCookies()) {
                cookieStore.add(null, cookie)
            }
            provider.addA1sCookies(cookieStore)
            return BCookieData(
                primaryCookie, secondaryCookie, optedOut,
                deviceId, deviceIdSource, advertiserId, androidId, uuid, amazonAdvertiserId,
                appVersion, sourceTag, clientId, expiryDays, hasConsent,
                provider.lastCookieValue, provider.lastCookieName, provider.lastCookieDomain,
                provider.emptyString, provider.pendingValue, cookieStore
            )
        }
    }
}
