/*
 * Hosts an article WebView that keeps floating native modules aligned with the page by asking its
 * scripts to refresh ad slots whenever the layout may have changed. Page events from the web
 * clients, element and marker positions reported through the JavaScript bridge, and the delayed
 * start in bind all lead to scheduleRefresh. scheduleRefresh debounces them into a single call of
 * window.onRefreshAdSlots. That call only runs once htmlMarkerEnabled is set, which bind does
 * after its initial delay. Pending jobs are kept in maps keyed by id and in single job fields, and
 * release cancels them all.
 */
package com.valsatec.article.ui.view.rubix

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.valsatec.article.ui.interfaces.IArticleActionListener
import com.valsatec.article.ui.view.sections.ArticleWebView
import java.lang.ref.WeakReference
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import media.article.sdk.core.config.ArticleViewConfig
import media.article.sdk.core.model.ArticleContent
import media.article.sdk.core.model.NativeModule
import media.article.sdk.core.ui.bridge.ArticleJsBridge
import media.article.sdk.core.ui.host.ArticleWebViewHost
import media.article.sdk.core.ui.views.ArticleHostView
import media.article.sdk.core.util.iabHost

class ArticleSingleWebViewWithFloatingModules @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ArticleWebView(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Logs console output when debug logging is on, and starts a refresh once loading reaches full
     * progress.
     */
    private class FloatingChromeClient(hostRef: WeakReference<ArticleSingleWebViewWithFloatingModules>) :
        ArticleWebView.ArticleWebChromeClient(hostRef) {

        override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
            (hostRef.get() as? ArticleSingleWebViewWithFloatingModules)?.apply {
                if (consoleLoggingEnabled) {
                    Log.d(javaClass.simpleName, String.format(
                        "+++ onConsoleMessage(), %s @ %d: %s",
                        cm.message(),
                        cm.lineNumber(),
                        cm.sourceId()
                    ))
                    return true
                }
            }
            // Returns true only when the message was logged above; otherwise the default handling
            // applies.
            return super.onConsoleMessage(cm)
        }

        override fun onProgressChanged(view: WebView, progress: Int) {
            super.onProgressChanged(view, progress)
            (hostRef.get() as? ArticleSingleWebViewWithFloatingModules)?.apply {
                articleWebViewHost?.onLoadProgress(progress)
                // Refreshes only when loading is complete, the page has finished and been drawn,
                // and the view has a measured height above zero.
                if (progress == 100 && hasWebContentPageFinished && hasPageCommitVisible && webviewHeight > 0) {
                    scheduleRefresh()
                }
            }
        }
    }

    /**
     * Holds the view weakly, like the chrome client, so the clients do not keep a released view
     * from being garbage collected.
     */
    private class FloatingWebViewClient(val host: WeakReference<ArticleSingleWebViewWithFloatingModules>) :
        WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        }

        override fun onPageCommitVisible(view: WebView, url: String) {
            super.onPageCommitVisible(view, url)
            // One of the conditions onProgressChanged checks before refreshing.
            host.get()?.hasPageCommitVisible = true
        }

        override fun onPageFinished(view: WebView, url: String) {
            // takeIf makes this run only for the first finished page; later onPageFinished calls
            // do nothing.
            host.get()?.takeIf { !it.hasWebContentPageFinished }?.apply {
                hasWebContentPageFinished = true
                // Posting to the WebView runs the refresh in a later message rather than inside
                // this callback.
                wvContent?.post(ModulesRefreshRunnable(this))
            }
        }

        private class ModulesRefreshRunnable(private val modules: ArticleSingleWebViewWithFloatingModules) :
            Runnable {

            override fun run() {
                modules.scheduleRefresh()
            }
        }
    }

    /**
     * initialDelayMs is the wait before bind enables markers, shortDelayMs lets element and marker
     * updates settle, and refreshDelayMs is the debounce window for refreshes.
     */
    private val initialDelayMs: Long = 500L
    private val shortDelayMs: Long = 50L
    private val refreshDelayMs: Long = 150L
    private var consoleLoggingEnabled: Boolean = false
    var nativeModule: List<NativeModule>? = null
    private var htmlMarkerEnabled = false
    /**
     * Keyed by element id, and keeps the last reported rectangle so that identical repeat reports
     * can be skipped.
     */
    private val elementJobs = HashMap<String, ElementJob>()
    private val pendingElementJobs = HashMap<String, ElementJob>()
    /**
     * Keyed by marker id; the stored coordinates are -1 and are never compared.
     */
    private val markerJobs = HashMap<String, ElementJob>()
    var hasWebContentPageFinished = false
    var hasPageCommitVisible = false
    private var refreshJob: Job? = null
    private var bindJob: Job? = null
    private var refreshSuspended = false

    override fun attachJsBridge() {
        super.attachJsBridge()
        // Registered under the name Android, which release removes by the same name. A page
        // message goes to the action listener and an element rectangle goes to updateElement. The
        // last two callbacks are posted to the UI thread to re-read markers or to schedule a
        // refresh.
        wvContent?.addJavascriptInterface(
            ArticleJsBridge(
                {
                    articleActionListener?.get()?.onWebViewMessage(context)
                },
                { elmId, left, top, width, height ->
                    updateElement(elmId, left, top, width, height)
                },
                {
                    wvContent?.post { getHtmlMarkerLocation() }
                },
                {
                    wvContent?.post { scheduleRefresh() }
                }
            ),
            "Android"
        )
    }

    override fun attachWebClients() {
        setWebViewClient(FloatingWebViewClient(WeakReference(this)))
        setWebChromeClient(FloatingChromeClient(WeakReference(this)))
    }

    fun getHtmlMarkerLocation() {
        if (htmlMarkerEnabled) {
            wvContent?.post {
                articleWebViewHost?.htmlMarkers()?.forEach { marker ->
                    val markerId = marker.id
                    // A newer report for the same marker cancels the pending one, so only the
                    // latest report triggers a refresh.
                    markerJobs[markerId]?.also { it.job.cancel() }
                    markerJobs[markerId] = ElementJob(launch(block = markerUpdate(markerId)), -1, -1, -1, -1)
                }
            }
        }
    }

    /**
     * Zero when there is no content view or it has not been measured yet.
     */
    internal val webviewHeight: Int
        get() = wvContent?.measuredHeight ?: 0

    override fun setArticleWebViewHost(evtListener: ArticleWebViewHost?) {
        // Only an ArticleHostView.WebViewHost carries the config; with any other host, console
        // logging keeps its previous value.
        super.setArticleWebViewHost(evtListener)
        (evtListener as? ArticleHostView.WebViewHost)?.let { host ->
            val articleView = host.hostRef.get() as ArticleHostView?
            consoleLoggingEnabled = articleView?.articleViewConfig?.config?.isDebug ?: false
        }
    }

    override fun bind(
        content: ArticleContent,
        articleViewConfig: ArticleViewConfig,
        articleActionListener: WeakReference<IArticleActionListener>?,
        fragment: Fragment?,
        sectionIndex: Int?
    ) {
        super.bind(content, articleViewConfig, articleActionListener, fragment, sectionIndex)
        // Runs on the main dispatcher through GlobalScope; release cancels it through bindJob.
        bindJob = GlobalScope.launch(Dispatchers.Main) {
            htmlMarkerEnabled = false
            delay(initialDelayMs)
            // Markers and refreshes are enabled only when iabHost returns a value for this
            // context; otherwise they stay off.
            context.iabHost()?.also {
                htmlMarkerEnabled = true
                if (!refreshSuspended) {
                    scheduleRefresh()
                }
                getHtmlMarkerLocation()
            }
        }
    }

    /**
     * Detaches the bridge and both clients first, then cancels and clears every tracked job.
     */
    override fun release() {
        wvContent?.removeJavascriptInterface("Android")
        setWebViewClient(null)
        setWebChromeClient(null)
        // Cancel all outstanding jobs
        bindJob?.cancel()
        pendingElementJobs.forEach { it.value.job.cancel() }
        pendingElementJobs.clear()
        elementJobs.forEach { it.value.job.cancel() }
        elementJobs.clear()
        markerJobs.forEach { it.value.job.cancel() }
        markerJobs.clear()
        refreshJob?.cancel()
    }

    /**
     * Tracks an async job and the last seen location of an element on the page
     */
    private class ElementJob(
        val job: Job,
        val left: Int,
        val top: Int,
        val width: Int,
        val height: Int
    )

    /**
     * Receives an element rectangle from the bridge. For example, a report of (0, 120, 300, 250)
     * that equals the stored one returns at once, while a changed top replaces the stored job with
     * a new one.
     */
    private fun updateElement(
        elmId: String,
        left: Int,
        top: Int,
        width: Int,
        height: Int
    ) {
        // Cancel any already started coroutine job
        elementJobs[elmId]?.also { elm ->
            if (elm.left == left && elm.top == top &&
                elm.width == width && elm.height == height
            ) {
                // No layout changes, no further notification required
                return
            }
            elm.job.cancel()
        }
        /**
         * The new rectangle is stored with the job, so the next report is compared against it.
         */
        val job = launch(block = elementUpdate(elmId, left, top, width, height))
        elementJobs[elmId] = ElementJob(job, left, top, width, height)
    }

    /**
     * Waits shortDelayMs and then schedules a refresh, so a change reported at t=0 reaches
     * onRefreshAdSlots at about 50 + 150 = 200 ms.
     */
    private fun elementUpdate(
        elmId: String,
        left: Int,
        top: Int,
        width: Int,
        height: Int
    ): suspend CoroutineScope.() -> Unit = {
        coroutineContext[Job]?.let { job ->
            pendingElementJobs[elmId] = ElementJob(job, left, top, width, height)
        }
        delay(shortDelayMs)
        if (htmlMarkerEnabled) {
            scheduleRefresh()
        }
    }

    /**
     * Like elementUpdate, but it also requires the marker id to still be tracked.
     */
    private fun markerUpdate(markerId: String): suspend CoroutineScope.() -> Unit = {
        delay(shortDelayMs)
        if (htmlMarkerEnabled && markerJobs.containsKey(markerId)) {
            scheduleRefresh()
        }
    }

    /**
     * Each call cancels the previous refresh and starts a new one, so three calls 40 ms apart run
     * the JavaScript once, 150 ms after the last call. synchronized guards refreshJob against
     * concurrent callers.
     */
    private fun scheduleRefresh(delayMs: Long = refreshDelayMs) {
        synchronized(this) {
            refreshJob?.cancel()
            refreshJob = launch(block = refreshModules(delayMs))
        }
    }

    /**
     * The flag is checked after the delay, so a refresh scheduled while markers are disabled does
     * nothing unless they are enabled by then.
     */
    private fun refreshModules(delayMs: Long): suspend CoroutineScope.() -> Unit = {
        delay(delayMs)
        if (htmlMarkerEnabled) {
            wvContent?.apply {
                evaluateJavascript("javascript:window.onRefreshAdSlots();", null)
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
