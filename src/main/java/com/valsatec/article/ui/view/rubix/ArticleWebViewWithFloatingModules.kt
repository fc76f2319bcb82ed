/*
 * Keeps native floating module views in step with placeholder elements inside an article WebView.
 * The page calls the "Android" JavaScript bridge to report element positions and to request size
 * and marker syncs. Each request is posted to the WebView's thread and debounced per id through
 * maps of DebounceEntry jobs, so only the last request in a burst takes effect. Size and marker
 * syncs call the page's Android.syncNativeModule through evaluateJavascript, and positions go to
 * the host's positionModule. Page-finish, full-progress and a delayed bindView check start these
 * syncs, and onBind cancels every pending job and detaches the bridge and clients.
 */
package com.valsatec.article.ui.view.rubix

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.interfaces.ArticleWebViewListener
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.utils.ArticleUtils
import com.valsatec.article.ui.view.js.ArticleJsInterface
import com.valsatec.article.ui.view.sections.ArticleWebView
import com.valsatec.article.ui.view.sections.ArticleWebViewHost
import com.valsatec.article.ui.view.sections.ModuleSlot
import com.valsatec.article.ui.viewmodel.ArticleContent
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

@SuppressLint("ViewConstructor")
class ArticleWebViewWithFloatingModules @JvmOverloads constructor(
    context: Context? = null,
    articleWebViewListener: ArticleWebViewListener? = null,
    additionalParamsUpdater: ((String) -> Unit)? = null
) : ArticleWebView(context = context, articleWebViewListener = articleWebViewListener, additionalParamsUpdater = additionalParamsUpdater) {

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * For each host slot, this cancels any pending marker job and schedules a new one, so
         * calls within 50 ms collapse into one JavaScript call per slot. The entry keeps the -1
         * geometry defaults because only its job is used here.
         */
        private fun requestMarkerLocations(self: ArticleWebViewWithFloatingModules) {
            self.articleWebViewHost?.moduleSlots?.forEach { slot: ModuleSlot ->
                self.markerJobs[slot.id]?.job?.cancel()
                self.markerJobs[slot.id] = DebounceEntry(
                    self.launch {
                        delay(50)
                        // The entry is dropped as the job starts, so a later request schedules a
                        // fresh job instead of cancelling this running one.
                        self.markerJobs.remove(slot.id)
                        // JSONObject accepts the unquoted keys and single-quoted values, so the
                        // page receives a strict JSON object holding the slot id, type and
                        // stringify false.
                        self.articleWebView.evaluateJavascript(
                            "Android.syncNativeModule(${JSONObject(
                                "{\nid: '%s',type: 'nativeModule',stringify: false}".format(slot.id)
                            )})",
                            MarkerSyncCallback(self, slot.id)
                        )
                    }
                )
            }
        }

        /**
         * Debounces at two levels. The outer job waits 150 ms and replaces any earlier pass under
         * a lock on the view. For each slot, the inner 50 ms job is rescheduled only if none is
         * pending or the slot position or WebView measured size differs from the values that job
         * was scheduled with.
         */
        private fun updateModuleViewSizeToHtml(self: ArticleWebViewWithFloatingModules) {
            synchronized(self) {
                self.pendingUpdateJob?.cancel()
                self.pendingUpdateJob = self.launch {
                    delay(150)
                    self.articleWebViewHost?.moduleSlots?.forEach { slot ->
                        val slotId = slot.id
                        val x = slot.x
                        val y = slot.y
                        val viewWidth = self.articleWebView.measuredWidth
                        val viewHeight = self.articleWebView.measuredHeight
                        val size = self.sizeJobs[slotId]
                        // Example: a pending entry for (0, 1200, 1080, 1920) with a new y of 1250
                        // is cancelled and replaced, but identical values leave the pending job
                        // running untouched.
                        if (size == null || size.left != x || size.top != y || size.width != viewWidth || size.height != viewHeight) {
                            size?.job?.cancel()

                            self.sizeJobs[slotId] = DebounceEntry(self.launch {
                                delay(50)
                                self.sizeJobs.remove(slotId)
                                val wv = self.articleWebView
                                val slot = slotId
                                val x2 = x
                                val y2 = y
                                // Width and height are read again when the job fires, so they can
                                // differ from the values stored in the entry for comparison.
                                val w = self.articleWebView.measuredWidth
                                val h = self.articleWebView.measuredHeight
                                val a = com.google.android.gms.ads.internal.client.ActivityContextHelper.findActivity(self.context) as? Activity
                                // The sync goes ahead when no Activity is found or it is still
                                // alive, and only once the WebView has a positive measured height.
                                if ((a == null || (!a.isFinishing && !a.isDestroyed)) && h > 0) {
                                    // The height key carries the slot's y value, while viewWidth
                                    // and viewHeight carry the WebView's measured size.
                                    val payload = "Android.syncNativeModule(" + JSONObject(
                                        ("{\n" +
                                                "stringify: false," +
                                                "id: '%s'," +
                                                "type: 'nativeModule'," +
                                                "height: '%s'," +
                                                "viewWidth: '%s'," +
                                                "viewHeight: '%s'" +
                                                "}").format(
                                            slot,
                                            y2.toString(),
                                            w.toString(),
                                            h.toString()
                                        )
                                    ) + ")"
                                    // moduleSizesSent is set afterwards even when this block
                                    // throws.
                                    try {
                                        wv.evaluateJavascript(payload, null)
                                        // update slot tracking map
                                        (self.articleWebViewHost as? RubixArticleView.Host)?.ref?.get()?.floatingModuleMgr?.let { fmm ->
                                            fmm.entries[slot]?.let { me ->
                                                me.size = FloatingModuleManager.ModuleSize(me.slotId, x2, y2, w, h)
                                            }
                                        }
                                    } catch (exc: Throwable) {
                                        // swallow
                                    }
                                    // Once set, bindView no longer starts its own size sync.
                                    self.moduleSizesSent = true
                                }
                            }, x, y, viewWidth, viewHeight)
                        }
                    }
                    // Runs right after the per-slot jobs are scheduled, about 50 ms before those
                    // jobs send anything.
                    self.articleWebViewHost?.onModuleSizesUpdated()
                }
            }
        }
    }


    // A debounced job together with the values it was scheduled for
    class DebounceEntry(
        val job: Job? = null,
        val left: Int = -1,
        val top: Int = -1,
        val width: Int = -1,
        val height: Int = -1
    )

    /**
     * Pending position jobs keyed by module id, each stored with the coordinates and window size
     * it was scheduled for.
     */
    private val positionJobs = hashMapOf<String, DebounceEntry?>()
    /**
     * Pending size-sync jobs keyed by slot id; each job removes its own entry when it fires.
     */
    private val sizeJobs = hashMapOf<String, DebounceEntry?>()
    /**
     * Pending marker-request jobs keyed by slot id.
     */
    private val markerJobs = hashMapOf<String, DebounceEntry?>()
    /**
     * Taken from the Rubix host's feature config; enables logging of page console messages.
     */
    private var debugLogging = false
    /**
     * Set after a size sync is sent; read only in bindView.
     */
    private var moduleSizesSent = false
    /**
     * True only after bindView's delayed check found a live Activity; gates getHtmlMarkerLocation.
     */
    private var isBound = false
    /**
     * Set on the first page finish so the marker request starts once per page.
     */
    var hasWebContentPageFinished = false
    /**
     * Must be true, together with hasWebContentPageFinished, before full progress triggers a size
     * sync.
     */
    var wasPageCommitVisible = false
    private var pendingUpdateJob: Job? = null
    private var bindJob: Job? = null

    /**
     * Zero until the WebView has been measured, which blocks the progress-driven size sync.
     */
    internal val webViewHeight: Int
        get() = articleWebView.measuredHeight

    /**
     * Detaches the bridge and both clients, cancels every pending job and drops the listener.
     * forEach returns Unit, so each also block clears its map only after iteration ends, not
     * during it.
     */
    override fun onBind() {
        with(articleWebView) {
            removeJavascriptInterface("Android")
        }
        setArticleWebViewClient(null)
        setArticleWebChromeClient(null)
        sizeJobs.forEach { (_, v) ->
            v?.job?.cancel()
        }.also {
            sizeJobs.clear()
        }
        positionJobs.forEach { (_, v) ->
            v?.job?.cancel()
        }.also {
            positionJobs.clear()
        }
        markerJobs.forEach { (_, v) ->
            v?.job?.cancel()
        }.also {
            markerJobs.clear()
        }
        // Both jobs are cancelled but their references stay set.
        pendingUpdateJob?.cancel()
        bindJob?.cancel()

        articleWebViewListener = null
    }

    /**
     * Registers the "Android" bridge. Bridge methods run on a WebView background thread, so the
     * position, marker and size callbacks post their work to the WebView's thread before touching
     * views or the job maps.
     */
    override fun setupWebView() {
        super.setupWebView()
        articleWebView.addJavascriptInterface(
            ArticleJsInterface(
                stringPropertyCallback = { key ->
                    articleActionListener?.get()?.onJsAction(context)
                },
                nextCallback = { key ->
                    content?.let { c ->
                        ArticleTrackingUtils.trackStoryContinues(
                            c.articleId,
                            ArticleUtils.getStoryId(c),
                            ArticleUtils.getPublisherId(c),
                            c.trackingParams,
                            additionalTrackingParams
                        )
                    }
                },
                blogCallback = { map ->
                    openBlogPost(context, map)
                },
                consentCallback = {
                    optInPceConsent(context)
                },
                positionModuleCallback = { elmId: String, x: Int, y: Int, htmlWindowWidth: Int, htmlWindowHeight: Int ->
                    articleWebView.post { debouncePositionViewModule(elmId, x, y, htmlWindowWidth, htmlWindowHeight) }
                },
                requestMarkerLocations = {
                    articleWebView.post(MarkerLocationsRunnable(this))
                },
                webViewSizeCallback = {
                    articleWebView.post(ModuleViewSizeRunnable(this))
                }
            ),
            "Android"
        )
    }

    /**
     * Both clients hold the view weakly, so they do not keep it alive.
     */
    override fun setupClients() {
        setArticleWebViewClient(ModulesWebViewClient(WeakReference(this)))
        setArticleWebChromeClient(ModulesChromeClient(WeakReference(this)))
    }

    class ModulesWebViewClient(private val modulesRef: WeakReference<ArticleWebViewWithFloatingModules>) : ArticleWebViewClient(modulesRef) {
        override fun onPageCommitVisible(view: WebView, url: String) {
            super.onPageCommitVisible(view, url)
            modulesRef.get()?.wasPageCommitVisible = true
        }

        /**
         * Also marks the commit as visible so the progress check can pass. Only the first finish
         * posts a marker request.
         */
        override fun onPageFinished(view: WebView, url: String) {
            with(modulesRef) {
                get()?.wasPageCommitVisible = true
                get()?.let { m ->
                    if (!m.hasWebContentPageFinished) {
                        m.hasWebContentPageFinished = true
                        m.articleWebView.post { ::requestMarkerLocations.invoke(m) }
                    }
                }
            }
        }
    }

    class ModulesChromeClient(reference: WeakReference<ArticleWebViewWithFloatingModules>) : ArticleWebChromeClient(reference) {
        /**
         * Returns true to mark every console message handled; a message is logged only when
         * debugLogging is on.
         */
        override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
            val m = webViewRef.get() as? ArticleWebViewWithFloatingModules
            if (m != null && m.debugLogging) {
                Log.d("Rubix", String.format("Rubix- onConsoleMessage(), %s @ %d: %s", cm.message(), cm.lineNumber(), cm.sourceId()))
            }
            return true
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            val m = webViewRef.get() as? ArticleWebViewWithFloatingModules
            if (m != null) {
                m.articleWebViewHost?.onPageProgress()

                // A size sync starts only at 100% progress, after the page has finished, its
                // commit has been visible and the WebView has a nonzero height.
                if (newProgress == 100) {
                    if (m.hasWebContentPageFinished &&
                        m.wasPageCommitVisible &&
                        m.webViewHeight > 0
                    ) {
                        updateModuleViewSizeToHtml(m)
                    }
                }
            }
        }
    }


    /**
     * Example: a second report for "m1" with the same x, y and window size returns and keeps the
     * pending job. Any changed value cancels that job and schedules a new one that forwards the
     * values to the host 150 ms later.
     */
    fun debouncePositionViewModule(moduleId: String, x: Int, y: Int, htmlWindowWidth: Int, htmlWindowHeight: Int) {
        positionJobs[moduleId]?.let { prev: DebounceEntry ->
            if (prev.left == x && prev.top == y && prev.width == htmlWindowWidth && prev.height == htmlWindowHeight) {
                return
            } else {
                prev.job?.cancel()
            }
        }
        positionJobs[moduleId] = DebounceEntry(job = this.launch {
            delay(150)
            positionJobs.remove(moduleId)
            articleWebViewHost?.positionModule(articleWebView, moduleId, x, y, htmlWindowWidth, htmlWindowHeight)
        }, left = x, top = y, width = htmlWindowWidth, height = htmlWindowHeight)
    }

    /**
     * Does nothing until bindView's delayed check has marked the view bound.
     */
    fun getHtmlMarkerLocation() {
        if (isBound) {
            articleWebView.post { ::requestMarkerLocations.invoke(this@ArticleWebViewWithFloatingModules) }
        }
    }

    /**
     * Hosts that are not Rubix hosts leave the previous debugLogging value unchanged.
     */
    override fun setArticleWebViewHost(host: ArticleWebViewHost?) {
        super.setArticleWebViewHost(host)
        (host as? RubixArticleView.Host)?.let { rubixHost ->
            debugLogging = rubixHost.ref?.get()?.articleViewConfig?.featureConfig?.debugLogging ?: false
        }
    }

    final override fun bindView(
        content: ArticleContent,
        articleViewConfig: ArticleViewConfig,
        articleActionListener: WeakReference<ArticleActionListener>?,
        host: Fragment?,
        maxWidth: Int?
    ) {
        super.bindView(content, articleViewConfig, articleActionListener, host, maxWidth)
        // Runs on the main thread 500 ms after binding. It requires the context itself to be a
        // live Activity, sends sizes only if none were sent yet, and always requests marker
        // locations.
        bindJob = GlobalScope.launch(Dispatchers.Main) {
            isBound = false
            delay(500)
            val a = (context as? Activity)?.takeIf { com.google.android.gms.ads.internal.client.ActivityContextHelper.isAlive(it) }
            if (a != null) {
                isBound = true
                if (!moduleSizesSent) {
                    updateModuleViewSizeToHtml(this@ArticleWebViewWithFloatingModules)
                }
                getHtmlMarkerLocation()
            }
        }
    }
}
