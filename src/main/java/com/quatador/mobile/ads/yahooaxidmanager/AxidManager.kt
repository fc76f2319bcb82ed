/*
 * A single shared manager, reached only through instance because the constructor is private, that
 * owns one graph and the extents built on it. The graph is created lazily on first use, which
 * happens when the initializer for globalExtent runs. The other four extents all receive that same
 * AccountState. The Context is held only weakly.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.content.Context
import android.content.pm.PackageManager
import bravelio.GraphPlatform
import bravelio.k
import androidx.media3.exoplayer.video.AxidCache
import com.evnolin.mobile.acookieprovider.ACookieProvider
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.Timer

class AxidManager private constructor() : GraphPlatform {

    /**
     * Must stay declared before globalExtent, because that initializer reads it while the object
     * is still being built.
     */
    val graph: k by lazy {
        k(this)
    }

    val ioDispatcher = LiveIntentLib.ioDispatcher
    var videoLayer: AxidCache? = null
    val globalExtent = AccountState(graph = graph)
    val accountExtent = AxidBraveLio(graph, globalExtent)
    val deviceExtent = AxidStateGraph(graph, globalExtent)
    val requestExtent = ConsentGraphExtent(graph, globalExtent)
    val consentExtent = AxidGraphState(graph, globalExtent)
    val timer = Timer()
    @JvmField var contextRef: WeakReference<Context>? = null
    /**
     * Has no value until something assigns it, so any read before then throws.
     */
    lateinit var privacy: com.google.android.exoplayer2.audio.PrivacyApi
    var cookieProvider: ACookieProvider? = null
    var sessionState: YahooAxidRequester? = null
    internal var adBreakState: YahooAxidRepository? = null
    var started = false
    var initialized = false
    val analyticsLogger = com.google.android.gms.measurement.internal.w(8)
    val exporterConfig = AnalyticsLogger("https://telemetry.example/otel/v1/logs", 0.10)

    /**
     * Returns null when no context is held, when it has been collected, or when the package
     * manager does not know this package name.
     */
    fun getAppVersion(): String? = contextRef?.get()?.let {
        try {
            it.packageManager.getPackageInfo(it.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    /**
     * Uses the package name as the preferences file name, in private mode. Returns null when there
     * is no live context.
     */
    fun getPreferences() = contextRef?.get()?.let { it.getSharedPreferences(it.packageName, Context.MODE_PRIVATE) }

    /** The consent source; it is set when the manager starts, and reading it earlier throws. */
    fun requirePrivacy() = privacy

    companion object {
        @JvmField val instance: AxidManager = AxidManager()
        val currentLocale: Locale
            get() = Locale.getDefault()

        val tag: String = AxidManager::class.java.simpleName
        const val accountGuidKey = "currentAccountGuid"
        /** The guid when no account is signed in, as the cookie provider and consent records name it. */
        const val DEFAULT_GUID = "device"
    }
}
