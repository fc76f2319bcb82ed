/*
 * Shows an article's web page in a WebView and tracks how the reader engages with it. onCreate
 * takes the article from the session store or fetches it by id or by URL, and Compose snapshot
 * fields (article, progress, isRead) feed coroutine flows tied to the fragment or view lifecycle.
 * onCreateView waits for the first available article and loads its URL unless the WebView restored
 * a saved page. onViewCreated configures the WebView and wires clients that report title and
 * progress back into that state. onPause and onResume add up reading time in ArticleStatsManager,
 * and onDestroy sends stats, stores a chaining unit and posts a read event.
 */
package ai.zalvilix.wire.webview

import ai.zalvilix.wire.BuildConfig
import ai.zalvilix.wire.R
import ai.zalvilix.wire.databinding.WebViewBinding
import ai.zalvilix.wire.models.Article
import ai.zalvilix.wire.models.Paragraph
import ai.zalvilix.wire.models.SourceMapping
import ai.zalvilix.wire.models.Span
import ai.zalvilix.wire.models.responses.ArticleResponse

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import api.newRequestBuilder
import app.AppVisibility
import bus.EventHub
import dagger.hilt.android.AndroidEntryPoint
import errors.NonFatalException
import events.IndividualChainingUnit
import io.sentry.Sentry

import java.util.Date

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import logging.Logger
import org.intellij.lang.annotations.Language
import session.findOrCreate
import session.requireUserSession
import web.WebViewSetup

@AndroidEntryPoint
class WebViewFragment : Hilt_WebViewFragment() {

    private var articleId: String? = null
    private var url: String? = null
    var currentUrl: String? = null
    var hasLoaded = false
    private lateinit var statsManager: ArticleStatsManager


    /**
     * Snapshot state, so the snapshotFlows below react when the network response assigns it.
     */
    var article: Article? by mutableStateOf(null)
    /**
     * Taken from the session store in onCreate; when it is non-null, no request is made.
     */
    var cachedArticle: Article? by mutableStateOf(null)
        private set
    private lateinit var binding: WebViewBinding
    private var title by mutableStateOf("")
    private var error by mutableStateOf<Article?>(null)
    private var isRead by mutableStateOf(false)
    /**
     * Latest load percentage from the WebChromeClient; it drives both isRead and the touch-script
     * injection.
     */
    private var progress by mutableIntStateOf(0)
    /**
     * Holds the article whose URL should be loaded; ArticleWebViewClient also reads it through the
     * lambda passed in onViewCreated.
     */
    private var reloadState by mutableStateOf<Article?>(null)

    private val readArticleIds = mutableSetOf<String>()

    /**
     * Created on first access, which happens when page JavaScript calls wireApi.copyLink.
     */
    private val pager by lazy {
        Pager.getInstance(requireUserSession())
    }

    private val reacter by lazy {
        Reacter.getInstance(requireUserSession())
    }

    var onReady: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val articleIdArg = arguments?.getString("article_id")
        val urlArg = arguments?.getString("URL")
        val subjectTypeArg = arguments?.let { BundleCompat.getParcelable(it, "source", SourceMapping::class.java) }
        // Throws if the "source" argument is absent, so the fragment cannot start without it.
        subjectTypeArg!!
        cachedArticle = requireUserSession().store.articles.entities[articleIdArg]
        articleId = articleIdArg
        url = urlArg

        // Created before any request, so statsManager exists for every later lifecycle callback
        // that uses it.
        statsManager = ArticleStatsManager(requireUserSession(), ArticleStatsContext(subjectTypeArg, articleId, url, cachedArticle))

        val inStorageArticle = cachedArticle
        // Fetches only when nothing was cached and at least one identifier was passed.
        if (inStorageArticle == null && (articleIdArg != null || urlArg != null)) {
            val getArticlesRequest = when {
                articleIdArg != null -> {
                    val builder = newRequestBuilder(requireUserSession())
                    builder.get("/articles/$articleIdArg")
                    builder.responseClass(ArticleResponse::class.java)
                    builder.build()
                }
                urlArg != null -> {
                    val builder = newRequestBuilder(requireUserSession())
                    builder.parameter("url", urlArg)
                    builder.get("/articles/lookup_by_url")
                    builder.responseClass(ArticleResponse::class.java)
                    builder.build()
                }
                else -> {
                    Sentry.captureException(IllegalArgumentException("Either articleId or url must be provided"))
                    null
                }
            }

            getArticlesRequest?.let { request ->
                request.executeAsync(
                    onLoading = {
                        error = null
                    },
                    onPermanentError = { response, exception ->
                        if (view?.isAttachedToWindow == true) {
                            // Written only while the view is still attached; the recorded Article
                            // carries the requested URL with empty title and content.
                            error = Article(
                                id = "",
                                publishedAt = Date(),
                                attribution = Span("", listOf()),
                                url = urlArg,
                                content = Span("", listOf(Paragraph(listOf()))),
                                title = "",
                                enclosures = listOf(),
                            )
                        }
                    },
                    onSuccess = { getArticlesOutput ->
                        article = (getArticlesOutput as ArticleResponse).article
                    })
                request.scopedToLifecycleOwner(this)
            }
        }

        // Records each new article id as it arrives; distinctUntilChanged skips repeat emissions
        // of the same id.
        snapshotFlow { article }.map { it?.id }.distinctUntilChanged().onEach { id ->
            if (id != null) {
                readArticleIds.add(id)
            }
        }.launchIn(lifecycleScope)

        // combine re-emits when either input changes, so isRead turns true once both hold, and
        // nothing here sets it back. For example, progress 85 while the app is hidden emits false;
        // when the app becomes visible, true follows.
        snapshotFlow { progress }
            .combine(AppVisibility.isVisible) { currentProgress, isVisible -> isVisible && currentProgress >= 80 }
            .filter { it }
            .onEach {
                isRead = true
            }.launchIn(lifecycleScope)
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)

        // Describes the element under the last touch, which is what the long-press menu acts on.
        val hr = binding.webView.hitTestResult

        if (hr.type == WebView.HitTestResult.SRC_ANCHOR_TYPE || hr.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE || hr.type == WebView.HitTestResult.IMAGE_TYPE || hr.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            val ctx = requireContext()

            val isImageType = hr.type == WebView.HitTestResult.IMAGE_TYPE || hr.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
            val isLinkType = hr.type == WebView.HitTestResult.SRC_ANCHOR_TYPE || hr.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
            val url = hr.extra

            val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            // The image branch wins for linked images, so in that case only image actions are
            // offered, using the image address in extra.
            if (isImageType && url != null) {
                menu.setHeaderTitle(url)

                menu.addItem(R.string.copy_image) { _, _ ->
                    cm.setPrimaryClip(ClipData.newPlainText("link", url))
                    Toast.makeText(ctx, "Copied image address", Toast.LENGTH_SHORT).show()
                    true
                }

                // The download entry is left out for inline data: URLs, which have no address to
                // fetch.
                if (!url.startsWith("data:")) {
                    menu.addItem(R.string.download_image) { _, _ ->
                        openUrlExternal(ctx, url)

                        true
                    }
                }

                menu.addItem(R.string.open_in_web) { _, _ ->
                    openUrlInternally(ctx, url)
                    true
                }
            } else {
                if (isLinkType && url != null) {
                    menu.setHeaderTitle(url)

                    menu.addItem(R.string.copy_link) { _, _ ->
                        cm.setPrimaryClip(ClipData.newPlainText("link", url))
                        Toast.makeText(ctx, "Copied link", Toast.LENGTH_SHORT).show()
                        true
                    }

                    menu.addItem(R.string.open_link) { _, _ ->
                        openUrlInternally(ctx, url)
                        true
                    }

                    menu.addItem(R.string.open_in_browser) { _, _ ->
                        openUrlExternal(ctx, url)

                        true
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WebViewBinding.inflate(inflater)

        binding.webView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background))

        // restoreState returns null when nothing could be restored, so wasRestored is true only
        // when a saved page came back.
        val wasRestored = if (savedInstanceState != null) {
            binding.webView.restoreState(savedInstanceState) != null
        } else {
            false
        }

        // With no restored page, this waits for the fetched article or the cached one, whichever
        // is present first, and hands it to reloadState.
        viewLifecycleOwner.lifecycleScope.launch {
            if (!wasRestored) {
                reloadState = snapshotFlow { article ?: cachedArticle }.filterNotNull().first()
            }
        }

        // Each new reloadState loads its URL; a null state or a null url is ignored.
        snapshotFlow { reloadState }.onEach { reloadArticle ->
            reloadArticle?.url?.let { binding.webView.loadUrl(it) }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Build.SOC_MODEL exists only from Android 12, so the version check has to come first; the
        // patch runs only on that exact SOC model.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && Build.SOC_MODEL == "GS201") {
            // Re-sent on every progress change, so the script reaches each new page; the
            // window.__linkPatchEnabled guard installs the touch listener only once per page. The
            // listener stores the first link found at the touch point or within 24 pixels of it.
            snapshotFlow { progress }.onEach {
                @Language("JavaScript") val js = """
                        (function() {
                            if (!window.__linkPatchEnabled) {
                                window.__linkPatchEnabled = true;
                                window.__lastTouchedLink = null;

                                const TOUCH_RADIUS = 24;

                                function findNearbyAnchor(x, y) {
                                    const points = [
                                        [x, y],
                                        [x + TOUCH_RADIUS, y],
                                        [x - TOUCH_RADIUS, y],
                                        [x, y + TOUCH_RADIUS],
                                        [x, y - TOUCH_RADIUS],
                                        [x + TOUCH_RADIUS / 1.4, y + TOUCH_RADIUS / 1.4],
                                        [x - TOUCH_RADIUS / 1.4, y - TOUCH_RADIUS / 1.4]
                                    ];

                                    for (const [px, py] of points) {
                                        const el = document.elementFromPoint(px, py);
                                        if (!el) continue;

                                        const anchor = el.closest('a[href]');
                                        if (anchor) return anchor;
                                    }
                                    return null;
                                }

                                document.addEventListener('touchstart', function (e) {
                                    const t = e.touches.item(0);
                                    if (!t) return;

                                    window.__lastTouchedLink =
                                        findNearbyAnchor(t.clientX, t.clientY);
                                }, true);
                            }
                        })();
                                """
                binding.webView.evaluateJavascript(js.trimIndent(), null)
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        }

        if (BuildConfig.DEBUG) {
            // Allows inspecting page content with desktop developer tools in debug builds only.
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // Needed so a long press on the WebView calls onCreateContextMenu.
        registerForContextMenu(binding.webView)

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sends the stats first, then stops statsManager's observer from receiving process
        // lifecycle events.
        statsManager.sendStats()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(statsManager.lifecycleObserver)

        val parent = statsManager.params.article
        val child = statsManager.chainingUnit

        // Keeps the first chaining unit stored for a parent article; later ones for the same id
        // are dropped.
        if (child != null && parent != null) {
            if (!statsManager.userSession.store.chainingUnits.containsKey(parent.id)) {
                statsManager.userSession.store.chainingUnits[parent.id] = child
            }
        }

        // The read event is posted only if the progress-and-visibility rule in onCreate was met at
        // least once.
        if (isRead) {
             (article ?: cachedArticle)?.let {
                 EventHub.getDefault().post(IndividualChainingUnit(it.id, it.publishedAt))
             }
        }

        (article ?: cachedArticle)?.let {
            requireUserSession().reviewPromptManager.updateReviewTrackingProps(it.id)
        }

        // The binding may never have been created if onCreateView did not run.
        if (::binding.isInitialized) {
            binding.webView.destroy()
        }
    }

    override fun onPause() {
        super.onPause()
        // Adds the time since the last resume to the accumulated time
        val spent = statsManager.timeSpent
        // Example: with 2000 ms already spent, resumedAt at 10000 and a pause at 13000, timeSpent
        // becomes 13000 + 2000 - 10000 = 5000.
        statsManager.timeSpent = System.currentTimeMillis() + (spent ?: 0L) - statsManager.resumedAt
    }

    override fun onResume() {
        super.onResume()
        // Starts the interval that the next onPause adds to timeSpent.
        statsManager.resumedAt = System.currentTimeMillis()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::binding.isInitialized) {
            binding.webView.saveState(outState)
            val state = outState.getByteArray("WEBVIEW_CHROMIUM_STATE")
            // The limit is 450 * 1024 = 460800 bytes; Android fails Binder transactions that carry
            // too large a Bundle. A 500 KB state is dropped, so the next restore finds no page and
            // the article URL is loaded again.
            if (state != null && state.size > 450 * 1024) {
                outState.remove("WEBVIEW_CHROMIUM_STATE")

                val msg = "Can't save webview state: ${state.size / 1024}kb is too long"
                Logger.log(msg)
                Sentry.captureException(NonFatalException(msg))
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val webView = binding.webView


        with(webView.settings) {
            // JavaScript must be on for the injected touch script and for the wireApi interface.
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(true)
            domStorageEnabled = true
            loadsImagesAutomatically = true
            savePassword = true
            saveFormData = true
            // Removes every match of WebViewSetup.userAgentPattern from the WebView's default user
            // agent.
            userAgentString = WebViewSetup.userAgentPattern.replace(userAgentString, "")
            builtInZoomControls = true
            displayZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
        }

        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            // Third-party cookies are opt-in per WebView, so this call is tied to this instance.
            setAcceptThirdPartyCookies(webView, true)
        }

        // Mirrors the page title into the host activity's title.
        snapshotFlow { title }.onEach {
            activity?.title = it
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        val user = requireUserSession()
        val promptManager = user.findOrCreate<WebViewPromptManager>()

        if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
            WebSettingsCompat.setAlgorithmicDarkeningAllowed(binding.webView.settings, true)
        }
        // onReady is read once here, so a value assigned after onViewCreated never reaches the
        // client; a null page title is stored as an empty string.
        webView.webViewClient = ArticleWebViewClient(this, binding.container, onReady, { state ->
            title = state ?: ""
        }) {
            reloadState
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Feeds the progress state that the isRead flow and the touch-script flow observe.
                progress = newProgress
            }
        }
        // Exposed to page scripts as window.wireApi; copyLink returns the current value of
        // pager.linkIdFlow, and calls from JavaScript do not arrive on the main thread.
        webView.addJavascriptInterface(object {
            @android.webkit.JavascriptInterface
            fun copyLink(): String? {
                return pager.linkIdFlow.value
            }

        }, "wireApi")
    }
}
