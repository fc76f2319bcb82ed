package com.datadog.trace.logger

import android.content.Context
import com.quatador.mobile.privacy.PrivacyEvent
import com.quatador.mobile.privacy.PrivacyAnalyticsManager
import com.quatador.mobile.privacy.PrivacyUtils

/**
 * The privacy SDK's event holder in its shrunk package: with kind 24 it is an analytics event
 * builder, [a_6] holding the event's string parameters and [b] its account; with no kind it is a
 * plain holder whose fields the caller sets; made from a history and a selection config it is the
 * ads SDK's prefetch metrics logger (`SponsoredMomentsComponents.logger`), [a_6] holding the
 * placements' metrics history and [b] the prefetch selection config.
 */
class c(@JvmField val kind: Int) {
    @JvmField
    var a_6: Any? = if (kind == 24) HashMap<String, String>() else null

    @JvmField
    var b: Any? = null

    constructor() : this(0)

    constructor(history: Any, selection: Any) : this(0) {
        a_6 = history
        b = selection
    }

    @Suppress("UNCHECKED_CAST")
    private fun put(key: String, value: Any?) {
        (a_6 as HashMap<String, String>)[key] = value.toString()
    }

    fun A(guid: String?) = put("guid", guid)

    fun B(id: String?) = put("id", id)

    fun j(uri: Any?) = put("uri", uri)

    fun Q(url: String?) = put("url", url)

    fun r(latencyMillis: Long) = put("latency", latencyMillis)

    fun O(responseCode: Int) = put("response_code", responseCode)

    fun N(body: String?) = put("response", body)

    fun t(errorCode: Int) = put("error_code", errorCode)

    fun u(reason: String?) = put("reason", reason)

    /** Logs the event under [name] for the account in [b]. */
    @Suppress("UNCHECKED_CAST")
    fun D(context: Context, name: String) {
        PrivacyAnalyticsManager.logEvent(
            context,
            b as? PrivacyEvent,
            name,
            HashMap(),
            HashMap(a_6 as HashMap<String, String>),
        )
    }

    /** Logs a failure event under [name] with the error's description as its reason. */
    fun F(context: Context, name: String, error: Throwable?) {
        u(error?.let { with(PrivacyUtils) { it.toLogString() } })
        D(context, name)
    }

    /**
     * Logs the event in the privacy SDK's application context (kept since the first store was
     * made); the analytics manager takes its own from it on the first event.
     */
    fun G(name: String) = D(com.quatador.mobile.privacy.PrivacyDelegate.appContext, name)

    companion object {
        /**
         * Whether intelligent prefetch is on: the ads SDK's config loader sets it from its domain
         * config's `intelligent_prefetch_enabled` (off until a config says so).
         */
        @JvmField
        @Volatile
        var intelligentPrefetchEnabled = false

        @JvmStatic
        fun M(): Boolean = intelligentPrefetchEnabled

        @JvmStatic
        fun E(context: Context, event: c, name: String) = event.D(context, name)
    }
}
