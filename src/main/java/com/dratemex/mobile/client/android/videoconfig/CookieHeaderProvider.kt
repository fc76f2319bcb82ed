/*
 * Builds and holds cookie data: a header string, a session id, a partner id, the cookies and an
 * opt-out flag. Construction starts a pool task that registers a change listener and requests a
 * fetch. A fetch completing with status 0 reaches refreshCookies, which, under the instance lock,
 * reads the cookie store for every configured domain, builds the header and picks the partner id
 * by country. The result replaces cookieInfo as one volatile object, so readers see old or new
 * data whole.
 */
package com.dratemex.mobile.client.android.videoconfig

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.google.gson.Gson
import com.quatador.mobile.analytics.AnalyticsKt
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.player.SafeRunnableTask
import com.dratemex.mobile.client.android.mediaitemprovider.utils.BucketGroup
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager
import com.dratemex.mobile.client.android.videoconfig.data.CookieInfo
import com.dratemex.mobile.client.android.videoconfig.util.LogTags
import com.yahoo.data.bcookieprovider.BCookieProviderFactory
import com.yahoo.data.bcookieprovider.CookieEntry
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.BCookieProviderImpl
import com.yahoo.mobile.client.share.logging.YConfigLog
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton
import java.net.HttpCookie
import java.net.URI
import java.util.Locale
import java.util.Properties
import java.util.concurrent.atomic.AtomicBoolean

class CookieHeaderProvider(val context: Context, private val featureManager: FeatureManager) {
    private val cookieProvider = BCookieProviderFactory.get(context,
            Properties().apply {
                put("ConfigOptionTargetingOptOut", false)
            })

    /**
     * Read once at construction. updateCookieInfo calls the countryCode getter again, so a later
     * network or SIM change affects the partner id but not this value.
     */
    val countryIso: String = countryCode
    /**
     * Placeholder until the first successful refresh. It is volatile because pool threads replace
     * it while other callers read it.
     */
    @Volatile
    var cookieInfo = CookieInfo("", null, "", ArrayList(), false)
    var lastCountry: String = ""
    var clientType = "smartphone-app"
    var bucketGroup = BucketGroup.PROD.value
    var env = 0
    var yvapAdId = 0

    /** The SDK's setup: the site and the device type that the SAPI requests name. */
    fun initialize(siteId: String, devType: String) {
        lastCountry = siteId
        clientType = devType
    }

    /** The device id the SAPI requests carry: the cookie data's partner id, once there is one. */
    fun getEffectiveDeviceId(): String? = cookieInfo.pid.ifEmpty { null }

    /** What the OPSS debug overlay shows of this config. */
    val contextForOpssDebug: String
        get() = "site=$lastCountry devType=$clientType region=$countryIso bucket=$bucketGroup"
    private val manufacturer = Build.MANUFACTURER
    private val model = Build.MODEL
    /**
     * Recomputed on every read. The network country ISO wins, then the SIM's, each only when
     * exactly two letters, then upper-cased, e.g. "us" becomes "US". Otherwise, or on a
     * TelephonyManager exception, the default locale's country is used.
     */
    private val countryCode: String
        get() {
            if (context != null) {
                try {
                    val teleMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    var code = teleMgr.networkCountryIso
                    if (code != null && code.length == 2) {
                        return code.uppercase(Locale.getDefault())
                    }

                    code = teleMgr.simCountryIso
                    if (code != null && code.length == 2) {
                        return code.uppercase(Locale.getDefault())
                    }
                } catch (e: Exception) {
                    TinyLogger.log(LogTags.TAG, "Exception on using TelephonyManager", e)
                }
            }

            return Locale.getDefault().country //this can give different values based on language setting
        }

    /**
     * Parses the feature manager's JSON on every call. A parse exception is logged and yields an
     * empty list, and a null Gson result also falls back to an empty CookieDomain.
     */
    fun getCookieDomains(): CookieDomain {
        var cookieDomains: CookieDomain?
        val gson = Gson()
        try {
            cookieDomains = gson.fromJson(featureManager.getCookieDomain(), CookieDomain::class.java)
        } catch (e: Exception) {
            TinyLogger.log("OathVideoConfig", "error parsing cookie domain: ${featureManager.getCookieDomain()}", e)
            cookieDomains = CookieDomain()
        }
        return cookieDomains ?: CookieDomain()
    }

    @Synchronized
    fun updateCookieInfo(entry: CookieEntry) {
        val allCookies = ArrayList<HttpCookie>()
        // Throws if the entry is not a BCookieProviderImpl or holds no cookie data. refreshCookies
        // catches this and keeps the previous cookieInfo.
        val data = (entry as BCookieProviderImpl).cookieBlocking!!
        val optOut = data.optedOut

        val sessionId = AnalyticsKt.sessionId

        // For the US, e.g. a network ISO of "us", the advertiser id becomes the pid; any other
        // country uses the source tag.
        val pid = if (Locale.US.country.equals(countryCode, ignoreCase = true)) data.advertiserId else data.sourceTag

        val cookieDomains = ArrayList<HttpCookie>()
        val domains = getCookieDomains().domains
        // An empty list falls back to a single default domain, so the store is never read with
        // zero domains.
        if(domains.isEmpty()){
            YConfigLog.error("OathVideoConfig", "This list should not be empty, use yahoo domain")
            domains.add("http://www.yahoo.com")
        }
        domains.forEach {
            cookieDomains.addAll(data.cookieStore[URI.create(it)])
        }
        allCookies.addAll(cookieDomains)

        val cookieHeader = buildCookieHeader(allCookies)

        // Assigned last, after pid and optOut are checked non-null, so any failure above leaves
        // the old cookieInfo in place.
        cookieInfo = CookieInfo(cookieHeader, sessionId, pid!!, allCookies, optOut!!)
    }

    val cookieRequestPending = AtomicBoolean(false)

    val cookieListener = CookieChangeListener(this)

    val completionListener = CompletionListener(this)

    companion object {
        // Holds the same monitor that the @Synchronized updateCookieInfo uses, so refreshes from
        // pool threads run one at a time. Exceptions are logged, not rethrown.
        internal fun refreshCookies(provider: CookieHeaderProvider, cookies: CookieEntry) {
            //sequential processing
            synchronized(provider) {
                try {
                    provider.updateCookieInfo(cookies)
                } catch (e: Exception) {
                    TinyLogger.log("OathVideoConfig", "refresh cookie header exception ", e)
                }
            }
        }

        private fun buildCookieHeader(cookies: ArrayList<HttpCookie>): String {
            val keyValuePairs = StringBuilder()
            for (cookie in cookies) {
                // Each cookie adds name=value;, so cookies A=1 and B=2 give A=1;B=2; with a
                // trailing semicolon.
                keyValuePairs.append(cookie.name).append('=').append(cookie.value).append(";")
            }
            // cookie values are credentials, so only the count is logged
            YConfigLog.debug("OathVideoConfig", "CookieHeaders: ${cookies.size} cookies")
            return keyValuePairs.toString()
        }
    }

    /**
     * Placed after every property because Kotlin runs initializers in declaration order, so
     * cookieProvider and cookieListener are set when the task uses them. Nothing runs if the
     * provider is null.
     */
    init {
        val eventTask = SafeRunnableTask(this) {
            //add cookie listener
            cookieProvider?.apply {
                addCookieListener(cookieListener)
                //trigger fetchCookie first
                fetchCookieWithPreference(CompletionListener(this@CookieHeaderProvider))
            }
        }
        ThreadPoolExecutorSingleton.getInstance().execute(eventTask)
    }
}
