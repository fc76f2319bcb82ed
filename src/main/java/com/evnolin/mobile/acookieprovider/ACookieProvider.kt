/*
 * Keeps A1, A3 and pce cookie strings per account, persists them in shared preferences, creates a
 * fallback cookie when an account has none, and serves them whole or matched to a web domain. A
 * read tries cookieCache first, then the stored string set; an account other than "device" with
 * nothing stored takes a copy of the device cookie; if nothing is found, getOrCreateCookie falls
 * back to one generated cookie stored under the without-BID key. The active account is persisted
 * and restored in init, and switchAccount and saveCookies clear the per-domain caches built from
 * it. Async calls hand results to listeners on ACookieThreadManager executors, while synchronized
 * methods guard the caches and the current account.
 */
package com.evnolin.mobile.acookieprovider

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.os.ConditionVariable
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.webkit.CookieManager

import com.google.android.gms.measurement.internal.c0
import com.quatador.mobile.privacy.PrivacyCache
import com.quatador.mobile.privacy.PrivacyUtils

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit

/**
 * ACookieProvider provides unified API for account-based A Cookie provision.
 */
class ACookieProvider(pContext: Context) {
    /**
     * Only the application context is kept, so holding this singleton for the process lifetime
     * does not keep a shorter-lived context alive.
     */
    private val appContext: Context = pContext.applicationContext
    /**
     * Notified by notifyCookieChanged and migrateToV1 on the listener executor; being
     * copy-on-write, iteration works on a snapshot while addObserver or removeObserver run.
     */
    private val observers: CopyOnWriteArrayList<CookieReadyListener> = CopyOnWriteArrayList()
    private val cookieListeners: CopyOnWriteArrayList<CookieKeysListener> = CopyOnWriteArrayList()
    /**
     * Always a normalized id once switchAccount has run; init sets it from preferences, with
     * "device" as the default.
     */
    private var currentAccount: String? = null
    private val logTag = "privacy-cookies"
    /**
     * Keyed by normalized account id and also by the without-BID key; filled lazily from
     * preferences by getCachedCookie.
     */
    private val cookieCache: ConcurrentHashMap<String, ACookieData> = ConcurrentHashMap()
    /**
     * Results of findCookieForDomain for the current account only, so it is cleared whenever that
     * account changes or its cookies are saved.
     */
    private val domainCookieCache: ConcurrentHashMap<String, ACookieData> = ConcurrentHashMap()
    /**
     * The current account's cookie expanded over every top-level domain; an empty set means it has
     * not been built yet.
     */
    private var cookieSetCache = CopyOnWriteArraySet<ACookieData>()
    private val topLevelDomains: Set<String>

    companion object {
        // Holds the active account and the domain set; cookie strings live in the separate file
        // named below.
        private const val prefsRequestCookiesName = "acookie_provider_default"
        private const val prefsCookiesName = "acookie_provider_cookie_data"
        // Set to false by createCookieData and to true by migrateToV1, so migrateToV1 notifies
        // observers again after a new cookie is generated.
        private const val acookieMigrationKey = "ACookiePromotedToV1TempId"
        private const val lastPromotedCookieAccount = "last_promoted"
        // Used for a null or empty account id, and kept as a copy of the latest non-device account
        // cookie.
        private const val legacyCookieAccount = "device"
        private const val withoutBidCookieAccount = "acookie_without_bid"
        private const val activeAccountKey = "acookie_provider_current_account"
        private const val topLevelDomainsKey = "acookie_provider_top_level_domains"
        private val aCookieExpirationTime = TimeUnit.DAYS.toSeconds(365L)
        // A domain set stored in preferences replaces these defaults entirely rather than adding
        // to them.
        private val defaultTopLevelDomains = setOf(
            "24-7.pet", "247.vacations", "5min.com", "anyprice.com", "aol.ca",
            "aol.co.uk", "aol.com", "aol.de", "aol.fr", "aol.jp",
            "aolcdn.com", "aollistens.com", "aolsearch.com", "autos.parts", "autos24-7.com",
            "baby.guide", "binoz.com", "boxely.com", "buildseries.com", "cambio.com",
            "cashay.com", "checkonce.com", "chowist.com", "citypedia.com", "compuserve.com",
            "couponbear.com", "dailyfinance.com", "diylife.com", "ehealth247.com", "engadget.com",
            "enow.com", "fashion.life", "fast.rentals", "fearuswomen.com", "find.furniture",
            "foodbegood.com", "furniture.deals", "gamer.site", "getnetscape.com", "glamorbank.com",
            "golocal.guru", "greendaily.com", "health.zone", "health247.com", "helping.com",
            "homesessive.com", "housingwatch.com", "intheknow.com", "instore.com", "instoreautos.com",
            "instorecars.com", "instoredownloads.com", "instorehomes.com", "insurance24-7.com", "intoautos.com",
            "job-sift.com", "kitchepedia.com", "know-legal.com", "kol.com", "leadlocal.com",
            "learn-247.com", "localday.com", "login.aol.com", "login.engadget.com", "login.yahoo.com", "luxist.com",
            "makers.com", "money-a2z.com", "netbusiness.com", "netdeals.com", "netfind.com",
            "netscape.com", "oneadserver.aol.com", "onebyaol.com", "pets.world", "searchjam.com",
            "see-it.live", "shopfone.com", "sport-king.com", "tech24.deals", "tech247.co",
            "thegifts.co", "think24-7.com", "umbat.com", "valsatec.com", "viral.site",
            "walletpop.com", "wavezie.com", "when.com", "wimzi.com", "wmconnect.com",
            "wow.com", "yahoo.com", "yahoo.com.hk", "yahoo.com.tw", "yahoo.net",
            "yahoohealth.com", "yahoofinance.com", "yahooinc.com", "ygm.com", "yshop.tw"
        )

        @Volatile
        private var instance: ACookieProvider? = null

        @JvmStatic
        fun getInstance(context: Context): ACookieProvider {
            // The volatile field plus a second check inside the lock stops two racing threads from
            // building two instances.
            return instance ?: synchronized(this) {
                instance ?: ACookieProvider(context.applicationContext).also {
                    instance = it
                }
            }
        }

        // Overwrites A3 on the domain with an empty value and a Max-Age, so the WebView store
        // drops the old value.
        private fun clearCookie(cookieManager: CookieManager, domain: String) {
            val url = "https://$domain"
            cookieManager.setCookie(url, "A3=; Secure; Max-Age=3; Domain=$domain")
        }

        // Tag 0 carries a single value byte with no length, while tags 1, 2 and 7 carry a length
        // byte. For example, a 16-byte nonce with a BID gives 2 + 6 + 18 + 10 = 36 bytes, which
        // encode to 48 Base64 characters.
        private fun buildCookieString(cookieName: String, cookie: ACookieSeed): String {
            val stream = ByteArrayOutputStream(256)
            // Tag 0: version
            stream.write(0)
            // write(int) keeps only the low 8 bits, so the version takes exactly one byte; the
            // same holds for the nonce length below.
            stream.write(cookie.version.toInt())
            // Tag 1: 4-byte little-endian timestamp
            stream.write(1)
            stream.write(4)
            val buffer = ByteBuffer.allocate(4)
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            // The seconds value is truncated to 32 bits, then written low byte first.
            buffer.putInt(cookie.timestampSeconds.toInt())
            stream.write(buffer.array(), 0, 4)
            // Tag 2: length-prefixed random bytes
            val randomBytes = cookie.nonce
            stream.write(2)
            stream.write(randomBytes.size)
            stream.write(randomBytes, 0, randomBytes.size)
            // Tag 7: optional BID
            val bid = cookie.deviceIdBytes
            if (bid != null) {
                stream.write(7)
                stream.write(8)
                stream.write(bid, 0, bid.size)
            }
            val encoded = stream.toByteArray()
            // URL-safe output with no padding and no line breaks can sit in a cookie value without
            // escaping.
            val base64Cookie = android.util.Base64.encodeToString(encoded, android.util.Base64.NO_WRAP or android.util.Base64.NO_PADDING or android.util.Base64.URL_SAFE)
            // Only A1 and A3 get a SameSite attribute; any other name leaves it off.
            val sameSiteValue = when (cookieName) {
                "A1" -> "Lax"
                "A3" -> "None"
                else -> null
            }
            val baseString = "$cookieName=d=$base64Cookie; Path=/; Domain=yahoo.com; Secure; HttpOnly"
            return if (sameSiteValue != null) "$baseString; SameSite=$sameSiteValue" else baseString
        }

        private fun normalizeAccount(account: String?): String {
            // A null or empty id maps to "device", so such callers share one stored cookie.
            return if (account.isNullOrEmpty()) legacyCookieAccount else account
        }

        internal fun hasSyncMarker(cookie: ACookieData): Boolean {
            // Both letter cases are accepted, and the check reads only the A1 string.
            return cookie.a1CookieString.contains("&S=") || cookie.a1CookieString.contains("&s=")
        }

        private fun splitCookies(cookie: String): List<String> {
            // Drops blank pieces but keeps their leading spaces, e.g. "A1=x; Path=/;" gives
            // ["A1=x", " Path=/"].
            return cookie.split(";").filter { it.trim().isNotEmpty() }
        }
    }

    @Synchronized
    fun switchAccount(accountId: String?) {
        val normalizedAccount = normalizeAccount(accountId)

        // Switching to the account already active does nothing, and observers are not notified.
        if (normalizedAccount != currentAccount) {
            log("Current account changed. Before: $currentAccount. After: $normalizedAccount")
            // For a new non-device account, this also copies the device cookie under that
            // account's key.
            val userCookieData = getCachedCookie(normalizedAccount)

            // The chosen account's cookie becomes the device cookie in memory and in storage,
            // matching what saveCookies does for the current account.
            if(normalizedAccount != legacyCookieAccount && userCookieData != null){
                log("Sync device cookie with current account: $normalizedAccount")
                log("Save A Cookie of account: $legacyCookieAccount. Cookie: ${userCookieData.a1CookieString}; ${userCookieData.a3CookieString}")
                cookieCache[legacyCookieAccount] = userCookieData
                saveCookieData(userCookieData, legacyCookieAccount)
                PrivacyCache.saveLastConsentChangeTime(appContext, null)
            }

            if (userCookieData != null) {
                notifyCookieChanged(userCookieData)
            } else {
                // The task started here calls the synchronized getCurrentCookie, so from another
                // thread it waits until this method returns and then reads the new currentAccount.
                fetchCookie(normalizedAccount) { data ->
                    notifyCookieChanged(data)
                }
            }

            // Persisted so init restores this account on the next start.
            val prefs = appContext.getSharedPreferences(prefsRequestCookiesName, Context.MODE_PRIVATE)
            prefs?.edit()?.putString(activeAccountKey, normalizedAccount)?.apply()
            // Both caches hold data derived from the old account, so they are emptied before
            // currentAccount changes.
            cookieSetCache.clear()
            domainCookieCache.clear()
            currentAccount = normalizedAccount
        }
    }

    @Synchronized
    fun addObserver(observer: CookieReadyListener) {
        observers.add(observer)
    }

    init {
        val prefs = appContext.getSharedPreferences(prefsRequestCookiesName, Context.MODE_PRIVATE)
        // With no preferences object, currentAccount stays null; normalizeAccount later treats
        // that as "device".
        this.currentAccount = if (prefs != null) PrivacyUtils.getString(activeAccountKey, prefs, legacyCookieAccount) else null

        // Persisted domains; the defaults are kept when reading fails
        topLevelDomains = if (prefs != null) {
            var persistedTopLevelDomains: Set<String>? = defaultTopLevelDomains
            try {
                persistedTopLevelDomains = prefs.getStringSet(topLevelDomainsKey, defaultTopLevelDomains)
            } catch (e: Exception) {
            }
            // A read that throws keeps the defaults, and a null result gives no domains.
            persistedTopLevelDomains ?: emptySet()
        } else {
            emptySet()
        }
        // Logging in log() is enabled only for debuggable builds.
        val isDebug = appContext.applicationInfo != null && (appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        DeviceIds.isDebug = isDebug
    }
    @Synchronized
    private fun expandToDomains(data: ACookieData?): Set<ACookieData> {
        val result = HashSet<ACookieData>()
        // A null cookie gives an empty set, which getCookieSetAsync takes as a sign that the cache
        // is not built.
        if (data == null) return result
        val a1Cookies = splitCookies(data.a1CookieString)
        val a3Cookies = data.a3CookieString?.let { splitCookies(it) }
        val pceCookies = data.pceCookieString?.let { splitCookies(it) }
        // Each entry of topLevelDomains yields one ACookieData, built from the same split cookie
        // pieces.
        for (domain in topLevelDomains) {
            val a1Expanded = c0.f(domain, a1Cookies)
            val a3Expanded = a3Cookies?.let { a3 -> c0.f(domain, a3) }
            val pceExpanded = pceCookies?.let { pce -> c0.f(domain, pce) }
            result.add(ACookieData(a1Expanded, a3Expanded, pceExpanded))
        }
        return result
    }
    private fun createCookieData(shouldCreateBIDCookie: Boolean): ACookieData {
        // Only the A1 seed can carry device data; the A3 seed is always built without it.
        val a1Cookie = if(shouldCreateBIDCookie) ACookieSeed(appContext, true) else ACookieSeed()
        val cookiePrefs = getCookiePrefs()
        cookiePrefs?.edit()?.putBoolean(acookieMigrationKey, false)?.apply()
        val a3Cookie = ACookieSeed()

        val a1String = buildCookieString("A1", a1Cookie)
        val a3String = buildCookieString("A3", a3Cookie)
        // A newly created cookie never has a pce part.
        val cookieData = ACookieData(a1String, a3String, null)
        log("New V0 A Cookie with BID ${shouldCreateBIDCookie} generated: $a1String; $a3String")

        return cookieData
    }
    @Synchronized
    fun getCurrentCookie(): ACookieData {
        log("Getting A Cookie for current account: ${currentAccount}")
        // Falls back to the shared without-BID cookie when the current account has none.
        return getOrCreateCookie(currentAccount)
    }

    /** The current account's cookie for [domain] when one is stored, else null. */
    fun getCookieData(domain: String): ACookieData? = getCachedCookie(currentAccount)?.let { findCookieForDomain(it, domain) }

    /** The account whose cookie [loadCookieData] loads: the current one. */
    val cookieRequest: String? get() = currentAccount

    /** The cookie of [account] for [domain], made when the account has none. */
    fun loadCookieData(account: String?, domain: String): ACookieData? = findCookieForDomain(getOrCreateCookie(account), domain)

    fun getCookieAsync(callback: CookieLoadListener) {
        // The account read here is used only for the cache lookup; on a miss, the background task
        // reads currentAccount again.
        val accountIdStr = currentAccount
        log("Getting A Cookie for current account with callback: ${accountIdStr}")
        fetchCookie(accountIdStr, callback)
    }

    fun getCookieForDomain(domain: String, callback: com.facebook.imagepipeline.cache.h) {
        // Domain results are first taken from domainCookieCache, then derived from the current
        // account's cached cookie, and stored back only when a top-level domain matched.
        var resultCookieData: ACookieData? = synchronized(this) {
            var cookieData = domainCookieCache[domain]
            if (cookieData == null) {
                val mainCookieData = getCachedCookie(currentAccount)
                if (mainCookieData != null) {
                    cookieData = findCookieForDomain(mainCookieData, domain)
                    if (cookieData != null) {
                        domainCookieCache[domain] = cookieData
                    }
                }
            }
            cookieData
        }
        if (resultCookieData != null) {
            // A hit is delivered on the callback executor, so the callback never runs on the
            // calling thread.
            ACookieThreadManager.callbackThreadsExecutor.execute {
                callback.invoke(resultCookieData)
            }
            return
        }
        // On this path the callback can receive null when the domain matches no top-level domain.
        getCookieAsync { cookieData ->
            resultCookieData = synchronized(this) {
                var domainCookieData = domainCookieCache[domain]
                if (domainCookieData == null) {
                    domainCookieData = findCookieForDomain(cookieData, domain)
                    if (domainCookieData != null) {
                        domainCookieCache[domain] = domainCookieData
                    }
                }
                domainCookieData
            }
            callback.invoke(resultCookieData)
        }
    }

    @Synchronized
    private fun getOrCreateCookie(accountIdStr: String?): ACookieData {
        val normalizedAccount = normalizeAccount(accountIdStr)
        val accountCookie = getCachedCookie(normalizedAccount)
        // Any account with no stored cookie gets the same without-BID cookie.
        val cookieData = accountCookie ?: getWithoutBidCookie()
        // A new object is returned, so callers never hold the instance kept in cookieCache.
        return ACookieData(cookieData.a1CookieString, cookieData.a3CookieString, cookieData.pceCookieString)
    }

    /**
     * A hit delivers the cached cookie for accountIdStr; a miss delivers getCurrentCookie, which
     * reads the current account when the task runs.
     */
    internal fun fetchCookie(accountIdStr: String?, cookieLoadListener: CookieLoadListener) {
        val accountCookie = getCachedCookie(accountIdStr)

        if (accountCookie == null) {
            ACookieThreadManager.aCookieThreadExecutor.execute {
                val updatedCookieData = getCurrentCookie()
                cookieLoadListener.onCookieLoaded(updatedCookieData)
            }
        } else {
            ACookieThreadManager.callbackThreadsExecutor.execute {
                cookieLoadListener.onCookieLoaded(accountCookie)
            }
        }
    }

    /**
     * Every id other than "device", "last_promoted" included, with nothing stored receives the
     * stored device cookie, which is also saved under that id.
     */
    private fun getAccountCookie(accountGuid: String): ACookieData? {
        if(accountGuid == legacyCookieAccount) {
            return readCookieData(legacyCookieAccount)
        }
        else {
            val existingAccountCookie = readCookieData(accountGuid)
            if(existingAccountCookie == null) {
                val legacyCookieData = readCookieData(legacyCookieAccount)
                if (legacyCookieData != null) {
                    saveCookieData(legacyCookieData, accountGuid)
                }
                return legacyCookieData
            }
            return existingAccountCookie
        }
    }

    @Synchronized
    fun getCachedCookie(accountIdStr: String?): ACookieData? {
        val normalizedAccount = normalizeAccount(accountIdStr)
        var accountCookie = cookieCache[normalizedAccount]

        if (accountCookie == null) {
            accountCookie = getAccountCookie(normalizedAccount)
        }
        accountCookie?.let {
            cookieCache[normalizedAccount] = it
        }
        return accountCookie
    }

    fun getCookiePrefs(): SharedPreferences? {
        return appContext.getSharedPreferences(prefsCookiesName, Context.MODE_PRIVATE)
    }

    fun getCookieSetAsync(cookieListener: CookieKeysListener) {
        // Built under the lock and published by replacing the field, so later callers reuse it
        // until a switch, save or reset clears it.
        val cookieData = synchronized(this) {
            var cachedData = cookieSetCache
            if (cachedData.isEmpty()) {
                cachedData = CopyOnWriteArraySet(expandToDomains(getCachedCookie(currentAccount)))
                cookieSetCache = cachedData
            }
            cachedData
        }
        if (cookieData.isNotEmpty()) {
            // A plain copy is handed out, so the listener never holds the live cache.
            val cookieSet = cookieData.toSet()
            ACookieThreadManager.callbackThreadsExecutor.execute {
                cookieListener.onCookieKeysUpdated(cookieSet)
            }
            return
        }

        // The expanded result of this fallback is not written into cookieSetCache.
        getCookieAsync { newData ->
            cookieListener.onCookieKeysUpdated(expandToDomains(newData))
        }
    }

    fun getDeviceBid(): String? {
        // The cached "bid" value is consulted only on the main thread; other threads, empty values
        // and read errors go to DeviceIds.legacyBCookie.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                val cached = PrivacyCache.getPrivacyString(appContext, "bid", null)
                if (!cached.isNullOrEmpty()) return cached
            } catch (e: Exception) {
                log("getDeviceBid cache read failed, falling back to LegacyBCookie: ${e.message}")
            }
        }
        return DeviceIds.legacyBCookie(appContext)
    }

    fun getLastPromotedCookie(): ACookieData {
        log("Getting A Cookie for account: last_promoted")
        // When "last_promoted" has nothing stored, this also picks up and saves the device cookie.
        val cookieData = getAccountCookie(lastPromotedCookieAccount)
        if (cookieData != null) {
            return cookieData
        } else {
            // Otherwise the calling thread blocks until the executor task has computed the current
            // cookie.
            val completionEvent = ConditionVariable()
            var updatedCookieData : ACookieData? = null

            ACookieThreadManager.aCookieThreadExecutor.execute {
                updatedCookieData = getCurrentCookie()
                completionEvent.open()
            }
            completionEvent.block()
            return updatedCookieData!!
        }
    }

    /**
     * Matches an exact domain or a subdomain of a listed one, e.g. "news.example.com" matches
     * "example.com", while "badexample.com" does not because the dot is required.
     */
    private fun findCookieForDomain(cookieData: ACookieData, domain: String): ACookieData? {
        val a1Cookies = splitCookies(cookieData.a1CookieString)
        val a3Cookies = cookieData.a3CookieString?.let { splitCookies(it) }
        val pceCookies = cookieData.pceCookieString?.let { splitCookies(it) }

        // When several entries match, as a subdomain entry and its parent can, the set's iteration
        // order decides which one is used.
        for (topLevelDomain in topLevelDomains) {
            if (domain == topLevelDomain || domain.endsWith(".$topLevelDomain")) {
                val a1Expanded = c0.f(topLevelDomain, a1Cookies)
                val a3Expanded = a3Cookies?.let { cookies -> c0.f(topLevelDomain, cookies) }
                val pceExpanded = pceCookies?.let { cookies -> c0.f(topLevelDomain, cookies) }
                return ACookieData(a1Expanded, a3Expanded, pceExpanded)
            }
        }
        return null
    }

    @Synchronized
    private fun getWithoutBidCookie(): ACookieData {
        // Looked up in memory and then in storage, and put into the cache when it was found in
        // storage.
        var cookieData = cookieCache[withoutBidCookieAccount] ?: readCookieData(withoutBidCookieAccount)?.also { cookieCache[withoutBidCookieAccount] = it }
        if (cookieData == null) {
            // Created and stored only once, then shared by every account without its own cookie.
            cookieData = createCookieData(false)
            saveCookieData(cookieData, withoutBidCookieAccount)
            cookieCache[withoutBidCookieAccount] = cookieData
            val buffer = com.datadog.trace.logger.c(24)
            com.datadog.trace.logger.c.E(appContext, buffer, "privacy_v0_acookie_without_bid")
        }
        return cookieData
    }
    /**
     * Observers are told the account that is current at the time of the call, which in
     * switchAccount is still the previous one.
     */
    private fun notifyCookieChanged(newCookieData: ACookieData) {
        val accountIdStr = currentAccount
        val a1Cookie = newCookieData.a1CookieString
        val a3Cookie = newCookieData.a3CookieString
        val a1SCookie = newCookieData.getA1SCookieHeader()
        val pceCookie = newCookieData.pceCookieString
        log("A-cookies changed for $accountIdStr:\nA1-cookie: $a1Cookie\nA3-cookie: $a3Cookie\nA1S-cookie: $a1SCookie\nPCE-cookie: $pceCookie")

        // Observers run on the listener executor, never on the caller's thread.
        ACookieThreadManager.listenerThreadExecutor.execute {
            observers.forEach { observer ->
                observer.onCookieReady(newCookieData)
            }
        }
    }

    private fun log(message: String) {
        if(DeviceIds.isDebug) {
            Log.d(logTag, message)
        }
    }

    @Synchronized
    fun migrateToV1() {
        // A missing flag or a read error counts as not migrated.
        var migrated = false
        val migrationPrefs = getCookiePrefs()
        if (migrationPrefs != null) {
            try {
                migrated = migrationPrefs.getBoolean(acookieMigrationKey, false)
            } catch (e: Exception) {
            }
        }
        if(!migrated) {
            val cookiePrefs = getCookiePrefs()
            // The flag is set before dispatching, so repeated calls queue at most one notification
            // until createCookieData resets it.
            cookiePrefs?.edit()?.putBoolean(acookieMigrationKey, true)?.apply()
            ACookieThreadManager.listenerThreadExecutor.execute {
                val cookieData = getCurrentCookie()
                observers.forEach { observer ->
                    observer.onCookieReady(cookieData)
                }
            }
        }
    }

    /**
     * Drops the cookies cached in memory for every account, so later reads take the stored cookies
     * again, and hands the current account's cookie to [callback].
     */
    fun resetCookies(callback: CookieLoadListener) {
        // All three caches are cleared together under the lock, so no synchronized reader refills
        // one while the others still hold old data.
        synchronized(this) {
            cookieCache.clear()
            domainCookieCache.clear()
            cookieSetCache.clear()
        }
        // The next read comes from preferences, because memory now holds nothing.
        fetchCookie(currentAccount, callback)
    }

    @Synchronized
    fun removeObserver(observer: CookieReadyListener) {
        observers.remove(observer)
    }

    private fun readCookieData(guid: String): ACookieData? {
        val cookiePrefs = getCookiePrefs()
        if (cookiePrefs != null) {
            var storedCookieData: Set<String>? = null
            try {
                // A read that throws is treated like no entry.
                storedCookieData = cookiePrefs.getStringSet("ACookieProvider_CookieData_$guid", null)
            } catch (e: Exception) {
            }
            if (storedCookieData != null) {
                var a1String: String? = null
                var a3String: String? = null
                var pceString: String? = null
                // The stored set has no order, so each part is identified by its prefix; if
                // several parts share a prefix, the last one iterated wins.
                storedCookieData.forEach { component ->
                    when {
                        component.startsWith("A1") -> {
                            a1String = component
                        }
                        component.startsWith("A3") -> {
                            a3String = component
                        }
                        component.startsWith("pce") -> {
                            pceString = component
                        }
                    }
                }
                // An entry without an A1 part counts as no cookie at all.
                if (a1String != null) {
                    return ACookieData(a1String!!, a3String, pceString)
                }
            }
        }
        return null
    }

    private fun saveCookieData(cookieData: ACookieData, guid: String) {
        val cookiePrefs = getCookiePrefs()
        cookiePrefs?.edit()?.let {
            val theKey = "ACookieProvider_CookieData_$guid"
            // Null A3 and pce parts are omitted, which readCookieData later reads back as null.
            val setValue = HashSet<String>()
            setValue.add(cookieData.a1CookieString)
            if (cookieData.a3CookieString != null) {
                setValue.add(cookieData.a3CookieString)
            }
            if (cookieData.pceCookieString != null) {
                setValue.add(cookieData.pceCookieString)
            }
            // apply() writes to disk in the background, so a crash right after could lose this
            // save.
            it.putStringSet(theKey, setValue)?.apply()
        }
    }

    @Synchronized
    fun saveCookies(accountIdStr: String?, a1CookieString: String, a3String: String?, pceString: String?) {
        // These transformed strings, not the raw arguments, are what gets stored and sent to
        // observers.
        val a1MaxAge = c0.e(a1CookieString, "Max-Age")
        val a3MaxAge = if (a3String != null) c0.e(a3String, "Max-Age") else null
        val pceMaxAge = if (pceString != null) c0.e(pceString, "Max-Age") else null

        val cookieData = ACookieData(a1MaxAge, a3MaxAge, pceMaxAge)

        log("Saving a-cookies for $lastPromotedCookieAccount: $a1MaxAge; ${a3MaxAge}")
        // Each save is also recorded as "last_promoted", whatever the account.
        saveCookieData(cookieData, lastPromotedCookieAccount)
        cookieCache[normalizeAccount(accountIdStr)] = cookieData
        saveCookieData(cookieData, normalizeAccount(accountIdStr))
        log("Saving a-cookies for ${normalizeAccount(accountIdStr)}: $a1MaxAge; $a3MaxAge")

        // The remaining steps touch the WebView store, observers and caches only when the saved
        // account is the current one.
        if(normalizeAccount(accountIdStr) == currentAccount) {
            if (a3String == null) {
                log("A3 cookie is null for current account, we need to remove any existing A3 cookie in Webkit's CookieManager")

                val cookieManager = CookieManager.getInstance()
                topLevelDomains.forEach { domain ->
                    clearCookie(cookieManager, domain)
                }
                // Flushing commits the cleared A3 cookies to the WebView store's persistent
                // storage.
                cookieManager.flush()
            }
            notifyCookieChanged(cookieData)

            // The current non-device account's cookie also becomes the device cookie, as in
            // switchAccount.
            if (currentAccount != legacyCookieAccount) {
                cookieCache[legacyCookieAccount] = cookieData
                saveCookieData(cookieData, legacyCookieAccount)
                PrivacyCache.saveLastConsentChangeTime(appContext, null)
                log("Copying current account $currentAccount cookies to device")
                log("Saving a-cookies for $legacyCookieAccount: ${cookieData.a1CookieString}; ${cookieData.a3CookieString}")
            }

            cookieSetCache.clear()
            domainCookieCache.clear()
        }
    }
}
