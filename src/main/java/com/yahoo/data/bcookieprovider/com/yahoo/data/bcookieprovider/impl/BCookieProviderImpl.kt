package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl

import android.content.Context
import android.os.Looper
import android.util.Log
import androidx.compose.foundation.lazy.layout.e1
import com.google.android.gms.measurement.internal.e0
import com.google.android.gms.measurement.internal.n2
import com.google.android.gms.measurement.internal.w1
import com.facebook.imagepipeline.nativecode.PipelineUtils
import com.quatador.mobile.privacy.ActionRunnable
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.IdentifierProvider
import com.quatador.mobile.privacy.VerboseLog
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
import com.yahoo.data.bcookieprovider.internal.CookieListener
import com.yahoo.data.bcookieprovider.internal.ProviderConfig
import java.net.CookieManager
import java.net.CookieStore
import java.net.HttpCookie
import java.util.Arrays
import java.util.Properties
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicReference

class BCookieProviderImpl : ThreadBoundActor, CookieEntry,
    CookieReadyListener, IdentifierProvider {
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

    val selfCallback: CookieListener

    var listeners: MutableSet<ResultCallback>? = CopyOnWriteArraySet()

    /**
     * Providers whose A1, A3 and A1S cookies are added to outgoing cookie stores
     */
    val a1sProviders = HashSet<ACookieData>()
    @Volatile
    @JvmField
    var cookieData = BCookieData()
    var initialized: Boolean = false
    val pendingCallbacks: MutableList<ResultCallback> = ArrayList<ResultCallback>()
    var lastCookieValue: String? = ""
    var lastCookieName: String? = ""
    var lastCookieDomain: String? = ""
    val emptyString: String? = ""
    var pendingValue: String? = ""
    /** The queue [actor] holds its work until the first cookie data is complete. */
    var queuePaused = true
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
        val optOutOfTargeting = properties?.getProperty("ConfigOptionTargetingOptOut", "0") ?: "0"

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

        // Takes the consent value and its cookies in on the provider's own queue.
        selfCallback = CookieListener { value, cookies ->
            submit { applyConsentCookies(value, cookies as List<HttpCookie?>?) }
        }

        val consentListener = BCookieConsentListener(this)

        var privacyApiClient: PrivacyNetwork = PrivacyApiClient.executorHolder
        privacyApiClient.getDefaultTracker()
        PrivacyApiClient.executorHolder.executeTask(ActionRunnable(this, 4))
        privacyApiClient = PrivacyApiClient.executorHolder
        val consentApi = privacyApiClient.getPrivacyStore(context)

        // Adds the listener to the copy-on-write handler map, retrying when another thread changed it meanwhile
        val handlerRegistry: e1 = consentApi.bCookieListeners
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
            VerboseLog.v(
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
                val a1Cookie = provider.a1CookieHttpCookie
                val a3Cookie = provider.a3CookieHttpCookie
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
        val disabledFlag = com.facebook.imagepipeline.core.BCookieRefresh()
        val preferences =
            context.getApplicationContext()
                .getSharedPreferences("disableBcookiePreference", Context.MODE_PRIVATE)
        // The opt-out flag is read per call, so changing the preference affects the next fetch
        // without a restart.
        disabledFlag.b = preferences.getBoolean(
            "disableBCookie",
            false
        )
        val cookieFetchTask = Runnable { mergeRefresh(disabledFlag) }
        val task = w1(this, listener, this, disabledFlag, cookieFetchTask, 4)
        submit(task)
    }

    /** The B cookie as the privacy SDK's `bcookie` identifier, once there is one. */
    override fun getIdentifiers(): Map<String, String> {
        val cookie = cookieData.primaryCookie ?: return emptyMap()
        return mapOf("bcookie" to cookie.value)
    }

    /** Registers an observer of the cookie data; it gets the current data once that is complete. */
    fun addCookieListener(listener: ResultCallback) {
        listeners!!.add(listener)
        scheduleCallback(this, listener)
    }

    fun hasValidCookie(): Boolean {
        val cookie = cookieData.primaryCookie
        return cookie != null && !cookie.hasExpired()
    }

    /** The A-cookie provider has new cookies: its current ones go into every store handed out. */
    fun onACookiesChanged() {
        synchronized(a1sProviders) {
            a1sProviders.clear()
            a1sProviders.add(acookieClient.getCurrentCookie())
        }
        cookieData = copyCookieData(this, cookieData)
        scheduleCallback(this, null)
    }

    /**
     * The cookie fetch: reuses the B cookie stored on disk while it lasts, else makes one from the
     * device id and stores it (none while the "disableBCookie" preference is set); adds the
     * targeting opt-out and the consent values, then runs [done], which merges [refresh] in.
     */
    fun fetchCookies(listener: PageListener?, refresh: com.facebook.imagepipeline.core.BCookieRefresh, done: Runnable) {
        if (listener != null) synchronized(pageListeners) { pageListeners.add(listener) }
        if (!refresh.b) {
            val stored = arrayOfNulls<BCookieData>(1)
            configStore.execute(CookieDataReader(0, configStore, stored))
            var cookie = stored[0]?.primaryCookie
            if (cookie == null || cookie.hasExpired()) {
                if (consentHandler.bcookie == null) BCookieGenerator.initDeviceId(consentHandler)
                val value = BCookieGenerator.encodeBcookie(consentHandler, consentHandler.bcookie)
                cookie = PipelineUtils.makeCookie(ProviderConfig.bcookieExpiration, "B", value)
                configStore.execute(
                    CookieWriter(
                        configStore, cookie.domain, cookie.path, cookie.value, cookie.maxAge.toInt(),
                        cookie.secure.toString(), cookie.isHttpOnly.toString(), cookie.version.toString(), cookie.comment
                    )
                )
                refresh.f = consentHandler.bcookie
                refresh.l = consentHandler.sourceName
            }
            refresh.c = cookie
            refresh.a = (ProviderConfig.bcookieExpiration / (24 * 60 * 60)).toInt()
        }
        refresh.g = targetingHandler.closed
        val consent = PrivacyApiClient.executorHolder.getPrivacyStore(context).getCurrentConsentRecord()
        // The tracker sends these two as its opt-out (`_yoo`) and limit-ad-tracking (`_lat`) flags:
        // opted out with the targeting opt-out or without GDPR consent; no advertising id is read here.
        refresh.n = targetingHandler.closed || !consent.isGdprConsentGiven
        refresh.j = false
        val value = ConsentCookies.buildConsentString(consent.consentRecordMap)
        val cookies = ConsentCookies.buildCookies(value, cookieWriter.domains) as List<HttpCookie>?
        cookieWriter.cookieValue = value
        pendingValue = value
        cookieList = cookies?.toMutableList()
        refresh.o = value
        refresh.p = cookies
        done.run()
    }

    /**
     * Merges a refresh into the cookie data: a refreshed value replaces the stored one only when it
     * is not null (the lifetime only when not 0). Waiting page listeners get status 0; observers are
     * told when something changed.
     */
    @Synchronized
    fun mergeRefresh(refreshed: com.facebook.imagepipeline.core.BCookieRefresh) {
        Log.d("BCookieProvider", "Async force refresh finished")
        val data = cookieData
        var changed = false
        fun <T> merged(new: T?, old: T?): T? {
            if (new == null) return old
            if (new != old) changed = true
            return new
        }
        var primaryCookie = data.primaryCookie
        if (refreshed.c != null) {
            if (!PipelineUtils.sameCookie(refreshed.c, primaryCookie)) changed = true
            primaryCookie = refreshed.c
        }
        var secondaryCookie = data.secondaryCookie
        if (refreshed.d != null) {
            if (!PipelineUtils.sameCookie(refreshed.d, secondaryCookie)) changed = true
            secondaryCookie = refreshed.d
        }
        val advertiserId = merged(refreshed.h, data.advertiserId)
        val advertiserIdHash = if (refreshed.h == null) data.androidId
            else if (PipelineUtils.isNullOrEmpty(advertiserId)) "" else PipelineUtils.sha1Hex(advertiserId)
        val uuid = merged(refreshed.i, data.uuid)
        val deviceIdSource = merged(refreshed.j, data.deviceIdSource)
        val optedOut = merged(refreshed.g, data.optedOut)
        val deviceId = merged(refreshed.f, data.deviceId)
        val amazonAdvertiserId = merged(refreshed.k, data.amazonAdvertiserId)
        val amazonAdvertiserIdHash = if (refreshed.k == null) data.appVersion
            else if (PipelineUtils.isNullOrEmpty(amazonAdvertiserId)) "" else PipelineUtils.sha1Hex(amazonAdvertiserId)
        val sourceTag = merged(refreshed.l, data.sourceTag)
        val clientId = merged(refreshed.m, data.clientId)
        var expiryDays = data.expiryDays
        if (refreshed.a != 0) {
            if (refreshed.a != expiryDays) changed = true
            expiryDays = refreshed.a
        }
        val hasConsent = merged(refreshed.n, data.hasConsent)
        if (refreshed.o != null && refreshed.o != data.userAgent) changed = true
        val cookieStore: CookieStore = CookieManager().getCookieStore()
        if (primaryCookie != null) cookieStore.add(null, primaryCookie)
        if (secondaryCookie != null) cookieStore.add(null, secondaryCookie)
        cookieList?.forEach { cookieStore.add(null, it) }
        for (cookie in this.cookieStore.getCookies()) cookieStore.add(null, cookie)
        addA1sCookies(cookieStore)
        cookieData = BCookieData(
            primaryCookie, secondaryCookie, optedOut, deviceId, deviceIdSource, advertiserId, advertiserIdHash,
            uuid, amazonAdvertiserId, amazonAdvertiserIdHash, sourceTag, clientId, expiryDays, hasConsent,
            lastCookieValue, lastCookieName, lastCookieDomain, emptyString, pendingValue, cookieStore
        )
        val waiting = synchronized(pageListeners) { ArrayList(pageListeners).also { pageListeners.clear() } }
        if (waiting.isNotEmpty()) Log.d("BCookieProvider", "Force refresh finished. Callback triggered.")
        for (listener in waiting) listener?.onPageLoaded(0, this)
        if (changed) scheduleCallback(this, null)
    }

    /**
     * Sends the cookie data to [callback], or to every observer when it is null. Until the data
     * first holds a B cookie the queue of blocking reads stays paused and nothing is sent.
     */
    fun notifyCookieChange(callback: ResultCallback?) {
        Log.d("BCookieProvider", "Cookie did change notification received")
        if (!initialized) initialized = cookieData.primaryCookie != null
        synchronized(this) {
            if (initialized && queuePaused) {
                actor.releaseSlot()
                queuePaused = false
                Log.d("BCookieProvider", "Cookies available queue resumed")
            }
        }
        if (queuePaused) {
            Log.d("BCookieProvider", "Cookies available queue is still paused")
            return
        }
        val snapshot = copyCookieData(this, cookieData)
        if (callback == null) {
            for (observer in listeners!!) observer.deliver(this, snapshot)
        } else {
            callback.deliver(this, snapshot)
        }
    }

    /** Rebuilds the consent (OOC) cookies from the current user's consent record. */
    fun refreshConsentCookies() {
        val consent = PrivacyApiClient.executorHolder.getPrivacyStore(context).getCurrentConsentRecord()
        val value = ConsentCookies.buildConsentString(consent.consentRecordMap)
        cookieWriter.cookieValue = value
        selfCallback.onCookies(value, ConsentCookies.buildCookies(value, cookieWriter.domains))
    }

    /** Keeps the consent value and cookies, rebuilds the cookie data with them and tells every observer. */
    fun applyConsentCookies(value: String?, cookies: List<HttpCookie?>?) {
        pendingValue = value
        cookieList = cookies?.toMutableList()
        cookieData = copyCookieData(this, cookieData)
        scheduleCallback(this, null)
    }

    /**
     * Adds the given cookies to the provider's own store on its queue; the cookie data is rebuilt
     * with them, [listener] gets status 0 and every observer the new data.
     */
    fun setCookies(cookies: CookieStore, listener: PageListener?) {
        submit {
            for (cookie in cookies.getCookies()) cookieStore.add(null, cookie)
            cookieData = copyCookieData(this, cookieData)
            listener?.onPageLoaded(0, this)
            scheduleCallback(this, null)
        }
    }

    /** The GUID and session (or auth) token of the signed-in user whose cookies the provider proxies; empty for none. */
    @Volatile var userGuid: String? = ""
    @Volatile var userSession: String? = ""

    /** The user's B cookie that [setBCookie] put in the provider's store. */
    var userBCookie: HttpCookie? = null

    /**
     * Takes the signed-in user (and their B cookie, if given). An empty GUID drops the proxied
     * session: the user's B cookie leaves the store.
     */
    fun setUserSession(guid: String?, session: String?, cookie: HttpCookie?) {
        userGuid = guid
        userSession = session
        if (guid.isNullOrEmpty()) {
            submit {
                userBCookie?.let { cookieStore.remove(null, it) }
                userBCookie = null
                cookieData = copyCookieData(this, cookieData)
                scheduleCallback(this, null)
            }
        } else if (cookie != null) {
            setBCookie(cookie)
        }
    }

    /** Puts the signed-in user's B cookie in the provider's store, as [setCookies] does. */
    fun setBCookie(cookie: HttpCookie) {
        userBCookie = cookie
        setCookies(CookieManager().cookieStore.apply { add(null, cookie) }, null)
    }

    companion object {
        const val DEFAULT_FLAG = 0

        @JvmStatic
        fun scheduleCallback(provider: BCookieProviderImpl, callback: ResultCallback?) {
            provider.submit { provider.notifyCookieChange(callback) }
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
