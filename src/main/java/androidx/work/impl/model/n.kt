package androidx.work.impl.model

import android.content.Context
import android.util.Log
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewStartUpConfig
import androidx.webkit.WebViewStartUpResult
import com.quatador.mobile.ads.sponsoredmoments.models.axid.AxidFeatureConfig
import com.quatador.mobile.ads.sponsoredmoments.models.gam.ConnectIdFeatureConfig
import com.quatador.mobile.ads.sponsoredmoments.models.gam.LiveIntentFeatureConfig
import com.quatador.mobile.ads.sponsoredmoments.models.gam.SelmeMexFeatureConfig
import com.yahoo.ynews.nativeapplifecycle.WarmUpRunnable
import com.yahoo.ynews.nativeapplifecycle.StartupMetrics
import com.yahoo.ynews.nativeapplifecycle.WebViewWarmUpModule
import expo.modules.kotlin.Promise
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One warmUpWebView request of WebViewWarmUpModule (an app class the shrinker placed in this
 * package): the application context, the promise, whether it is settled, and the fallback runnable
 * that settles it when start-up has not finished in time. Its second role is the ads SDK's
 * external data provider feature configs (LiveIntent, SelmeMex, ConnectId, axid), as the ad config
 * loader hands them to the axid proxy after each load.
 */
class n {
    lateinit var a_6: Context
    lateinit var b: Promise
    @JvmField val c_2 = AtomicBoolean(false)
    @JvmField val d_2: Any = WarmUpRunnable(this, 0)
    @JvmField var liveIntentConfig: LiveIntentFeatureConfig? = null
    @JvmField var selmeMexConfig: SelmeMexFeatureConfig? = null
    @JvmField var connectIdConfig: ConnectIdFeatureConfig? = null
    @JvmField var axidConfig: AxidFeatureConfig? = null

    constructor(context: Context, promise: Promise) {
        a_6 = context
        b = promise
    }

    constructor(
        liveIntentConfig: LiveIntentFeatureConfig?,
        selmeMexConfig: SelmeMexFeatureConfig?,
        connectIdConfig: ConnectIdFeatureConfig?,
        axidConfig: AxidFeatureConfig?
    ) {
        this.liveIntentConfig = liveIntentConfig
        this.selmeMexConfig = selmeMexConfig
        this.connectIdConfig = connectIdConfig
        this.axidConfig = axidConfig
    }

    /** Asks the WebView provider to start up, its background work on the module's executor. */
    fun C() {
        val config = WebViewStartUpConfig.Builder(WebViewWarmUpModule.lazyValue.value as Executor).build()
        WebViewCompat.startUpWebView(a_6, config) { result -> k(result) }
    }

    fun k(argument: WebViewStartUpResult) {
        val promise = this

        // Null lists count as size 0. If reading the metrics throws, the promise still resolves
        // with a map marking the request as failed. "kind" is the error's simple class name, or
        // "unknown" when that name is blank, as it is for anonymous classes.
        val params = try {
            StartupMetrics.buildMetrics(
                argument.getTotalTimeInUiThreadMillis(),
                argument.getMaxTimePerTaskInUiThreadMillis(),
                argument.getUiThreadBlockingStartUpLocations()?.size ?: 0,
                argument.getNonUiThreadBlockingStartUpLocations()?.size ?: 0)
        } catch (error: Throwable) {
            Log.w("YNewsWebViewWarmUp", "WebView provider start-up result could not be read", error)
            promise.E(
                mapOf(
                    "requested" to true,
                    "failed" to true,
                    "kind" to error.javaClass.simpleName.trim().ifEmpty { "unknown" }
                )
            )
            return
        }
        promise.E(params)
    }

    /** Resolves the promise with [result] once; later results and the pending fallback are dropped. */
    fun E(result: Map<String, Any?>) {
        if (!c_2.compareAndSet(false, true)) return
        WebViewWarmUpModule.mainHandler.removeCallbacks(d_2 as Runnable)
        b.resolve(result)
    }
}
