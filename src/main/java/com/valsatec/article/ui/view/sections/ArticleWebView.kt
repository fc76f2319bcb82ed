/*
 * Shows an article's HTML in a custom WebView section and reports link taps, load time and consent
 * opt-ins to tracking. Construction sets up the web clients and a JavaScript bridge named
 * "Android". Attaching to a window, or a content update, loads the HTML with autoplay turned off;
 * the WebView stays hidden until the chrome client sees progress reach 100, which then sizes it,
 * applies padding and font size, and logs the load duration. Link taps go through the
 * WebViewClient, which asks page script for link attributes, sends a click event, then hands the
 * link to the action listener or the affiliate handler. Coroutines run in the view's own scope,
 * and reset tears the WebView down once and cancels that scope.
 */
package com.valsatec.article.ui.view.sections

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.TelemetryLog
import com.quatador.mobile.privacy.j0
import com.quatador.mobile.privacy.n0
import com.valsatec.article.ui.R
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.databinding.ArticleWebViewBinding
import com.valsatec.article.ui.enums.FontSize
import com.valsatec.article.ui.extensions.setLayoutSize
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.interfaces.ArticleRefreshListener
import com.valsatec.article.ui.interfaces.ArticleWebViewListener
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.utils.PrivacyUtils
import com.valsatec.article.ui.utils.getFontSize
import com.valsatec.article.ui.utils.getSectionName
import com.valsatec.article.ui.utils.getSubSection
import com.valsatec.article.ui.utils.handleAffiliateLinkTap
import com.valsatec.article.ui.utils.javaScriptInterfaceDomain
import com.valsatec.article.ui.utils.openInAppBrowser
import com.valsatec.article.ui.utils.readTextFromAssets
import com.valsatec.article.ui.view.inlinepce.InlinePCEActions
import com.valsatec.article.ui.view.js.ArticleWebViewInterface
import com.valsatec.article.ui.viewmodel.ArticleContent
import com.valsatec.article.ui.widgets.CustomWebView
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

@SuppressLint("ViewConstructor")
internal open class ArticleWebView(
    context: Context,
    private var refreshListener: ArticleRefreshListener?,
    private val inlinePceActionHandler: (InlinePCEActions) -> Unit,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ArticleSectionView(context, attrs, defStyleAttr) {

    /**
     * Handles navigation inside the article page. It holds the section view only weakly, so a
     * destroyed view is not kept alive; once the view is gone, every URL is consumed and nothing
     * happens.
     */
    open class ArticleWebViewClient(
        private val webViewRef: WeakReference<out ArticleWebView>
    ) : WebViewClient() {
        /**
         * Returns null when the script gives no answer within 1000 ms or throws. A reply that is
         * not a JSON object, such as "null", gives an empty map instead.
         */
        private suspend fun getLinkAttributesForReporting(url: String, view: WebView): HashMap<String, String>? {

            // The js call may never return when the user clicks on a link and the page moves away.
            // If it does not return within 1 second, `withTimeoutOrNull` cancels the wait.
            var linkAttributes: HashMap<String, String>? = null
            withTimeoutOrNull(1000L) {
                try {
                    // String.format places the escaped URL into the asset template. The
                    // evaluateJavascript callback, which Android runs on the UI thread, resumes
                    // the wait with the parsed map.
                    linkAttributes = suspendCancellableCoroutine { cont ->
                        val linkClickedJS = String.format(
                            view.context.readTextFromAssets("article_link_click_attrs.js"),
                            escapeForJsString(url)
                        )
                        view.evaluateJavascript(linkClickedJS) { result ->
                            val attrs = HashMap<String, String>()
                            // Every key of the returned object is copied as a string, and a parse
                            // failure is swallowed, so the resumed map may be empty.
                            runCatching {
                                val json = JSONObject(result)
                                json.keys().forEach { key -> attrs[key] = json.optString(key) }
                            }
                            cont.resume(attrs)
                        }
                    }
                } catch (e: Exception) {
                    // The exception is reported to the crash reporter and printed, and the method
                    // then returns whatever linkAttributes holds, normally null.
                    YCrashManager.logHandledException(e)
                    e.printStackTrace()
                }
            }
            return linkAttributes
        }

        // Escapes a value so that it can be placed inside a quoted JavaScript string literal.
        private fun escapeForJsString(value: String): String {
            val quoted = JSONObject.quote(value)
            return quoted.substring(1, quoted.length - 1)
                .replace("'", "\\'")
                .replace("`", "\\`")
                .replace("$", "\\$")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029")
        }

        /**
         * Returns true to keep the WebView from loading the URL itself. file, protocol-relative
         * and wvjbscheme URLs are swallowed with no action. blob URLs are the only ones the
         * WebView loads.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            webViewRef.get()?.run {
                if (url.startsWith("file") || url.startsWith("//") || url.startsWith("wvjbscheme")) {
                    return true
                }

                if (url.startsWith("blob")) {
                    return false
                }

                // map containing attributes to be reported with link clicked event
                var linkAttrs: MutableMap<String, String> = emptyMap<String, String>().toMutableMap()

                // With no bound content, the link falls through to the final return true and is
                // ignored.
                getContent()?.let { content ->
                    val attrsJob = CoroutineScope(Dispatchers.Main).launch {
                        linkAttrs = getLinkAttributesForReporting(url, view) ?: LinkedHashMap()
                        linkAttrs["uuid"] = UUID.randomUUID().toString()
                    }
                    // Launched in the view's own scope, so reset cancels a pending click event. It
                    // waits for the attributes so the event can carry elm, elmt and the uuid.
                    launch {
                        // the js call gives up after 1 second, so this does not wait longer than that
                        attrsJob.join()
                        val pstaid = content.uuid
                        val pSec = getSectionName(content)
                        val pSubSec = getSubSection(content)
                        val url_ti = content.requestId
                        val additionalTrackingParams = getAdditionalTrackingParams()
                        var _url = url
                        val _tar = try {
                            URL(_url).host
                        } catch (e: MalformedURLException) {
                            null
                        }

                        val obj = ArticleTrackingUtils.buildLinkParams(
                            pSec,
                            pSubSec,
                            url_ti,
                            additionalTrackingParams
                        ).apply {
                            put("pstaid", pstaid)
                            linkAttrs["uuid"]?.let { put("uuid", it) }
                        }
                        // Puts the click id into the reported tar_uri. A URL with a query gets
                        // &uuid=<id>, and one without gets ?uuid=<id>.
                        linkAttrs["uuid"]?.let {
                            _url = if (_url.contains("?")) _url.plus("&uuid=$it") else _url.plus(
                                "?uuid=$it"
                            )
                        }

                        obj.put("tar_uri", _url)
                        _tar?.let { obj.put("tar", it) }
                        // Missing element attributes are reported as "NA" rather than left out.
                        obj.put("elm", linkAttrs["elm"] ?: "NA")
                        obj.put("elmt", linkAttrs["elmt"] ?: "NA")
                        obj.put("pt", "content")
                        ArticleTrackingUtils.sendEvent(
                            ArticleTrackingUtils.FlurryEvents.ARTICLE_CONTEXTUAL_CLICK,
                            Config.EventTrigger.TAP,
                            Config.EventType.STANDARD,
                            obj
                        )
                    }

                    if (url.lowercase(Locale.ENGLISH).trim().startsWith("mailto:")) {
                        val recipient = url.substring(7).trim()

                        val intent = Intent(Intent.ACTION_SENDTO).apply {
                            type = "text/plain"
                            data = Uri.parse("mailto:") // Only email apps should handle this
                            putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
                        }

                        if (intent.resolveActivity(context.packageManager) != null) {
                            context.startActivity(Intent.createChooser(intent, ""))
                        }
                        return true
                    }

                    // Kept in linkJob and run in the view's scope. pl2 is the article index plus
                    // one, so index 0 is sent as "1".
                    linkJob = launch {
                        val trackingParams = mapOf(
                            "pl2" to (ArticleTrackingUtils.getArticleIndex(getAdditionalTrackingParams()) + 1).toString()
                        )
                        // handleLinkClick is tried first and onLinkNotHandled second. If either
                        // returns true, the link is treated as opened and no uuid or affiliate
                        // handling happens. A missing listener counts as not navigated.
                        var navigated =
                            articleActionListener?.get()?.handleLinkClick(url, context, trackingParams) ?: false
                        if (!navigated) {
                            navigated = articleActionListener?.get()?.onLinkNotHandled() ?: false
                        }
                        if (navigated) {
                            return@launch
                        }
                        // The attribute lookup must finish before clickIdNeeded and elm can be
                        // read. It ends within about one second because of the script timeout.
                        attrsJob.join()
                        var _url = url
                        // Only when the page marks the link with clickIdNeeded "true" does the
                        // opened URL get the same uuid that was sent in the click event.
                        if ((linkAttrs["clickIdNeeded"] ?: "false") == "true") {
                            val uuid = linkAttrs["uuid"]
                            _url = if (_url.contains("?")) {
                                _url.plus("&uuid=$uuid")
                            } else {
                                _url.plus("?uuid=$uuid")
                            }
                        }
                        val isAffiliate = linkAttrs["elm"] == "affiliate_link"
                        handleAffiliateLinkTap(context, _url, isAffiliate)
                    }
                    return true
                }
            }

            return true
        }
    }

    /**
     * Tracks page-load progress and full-screen custom views for the section, holding the view
     * only weakly.
     */
    open class ArticleWebChromeClient(
        private val webViewRef: WeakReference<out ArticleWebView>
    ) : WebChromeClient() {
        override fun getDefaultVideoPoster(): Bitmap? {
            return super.getDefaultVideoPoster()
        }

        /**
         * Runs its body once per load: pageLoaded blocks repeats, and a new load clears it.
         * Progress above 99 means 100.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            webViewRef.get()?.apply {
                if (newProgress > 99 && !pageLoaded) {
                    pageLoaded = true
                    // Measured from startLoadTime, which loadArticleHtml sets.
                    val loadTime = System.currentTimeMillis() - startLoadTime
                    // The WebView was INVISIBLE and as tall as the screen while loading. Here it
                    // becomes visible, wraps its content, gets its top padding and receives the
                    // current font size.
                    binding.articleUiSdkCustomWebView.run {
                        setBackgroundColor(Color.TRANSPARENT)
                        visibility = View.VISIBLE
                        setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        applyTopPadding(this)
                        onFontSizeChanged(context.getFontSize())
                    }

                    val additionalTrackingParams = getAdditionalTrackingParams()
                    val params = hashMapOf(
                        "pl3" to loadTime.toString(),
                        "pt" to "content",
                        "_rid" to (additionalTrackingParams?.get("_rid")).toString(),
                    )

                    ArticleTrackingUtils.logContentView("webviewLoadDuration", loadTime, params)
                    // Removes any blocking UI shown during a consent opt-in, so a successful
                    // opt-in stays blocked until a page finishes loading.
                    inlinePceActionHandler(InlinePCEActions.DISMISS_BLOCKING_UI)
                }
            }
        }

        /**
         * The full-screen view is handed to the listener, and the callback is kept so
         * onHideCustomView can tell the WebView the view was closed.
         */
        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            webViewRef.get()?.apply {
                articleWebViewListener?.onCustomViewChanged(view)
                customViewCallback = callback
            }
        }

        /**
         * The listener is told with null that the custom view is gone. The stored callback is
         * invoked once and then cleared.
         */
        override fun onHideCustomView() {
            webViewRef.get()?.apply {
                articleWebViewListener?.onCustomViewChanged(null)
                customViewCallback?.onCustomViewHidden()
                customViewCallback = null
            }
        }
    }

    /**
     * Inflated into this view at construction; it is declared above the init block, so _initialize
     * can use it.
     */
    private val binding: ArticleWebViewBinding =
        ArticleWebViewBinding.inflate(LayoutInflater.from(context), this)
    var articleWebViewClient: WebViewClient? = null
    var articleWebChromeClient: WebChromeClient? = null
    /**
     * Set while a full-screen custom view is shown, and cleared on hide and on reset.
     */
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Set on the first attach and never cleared here. bindView runs the telemetry call only once
     * this is true.
     */
    private var attachedToWindow = false
    /**
     * True once the current load reached 100 percent progress. While false, attaching to a window
     * loads the HTML again.
     */
    private var pageLoaded = false
    var articleWebViewListener: ArticleWebViewListener? = null
    private var linkJob: Job? = null
    var articleWebViewHost: ArticleWebViewHost? = null
        private set
    /**
     * Start of the current load in epoch milliseconds, used for the reported load duration.
     */
    var startLoadTime: Long = 0

    init {
        // Runs during construction, so overrides of _initialize or createWebClients run before any
        // subclass property initializers.
        _initialize()
    }

    /**
     * With the lifecycle feature on, resuming is left to the page script; otherwise the WebView's
     * own onResume is used. A layout pass follows in both cases.
     */
    override fun onResume() {
        // Resume the article through CaaS when configured, which lets audio, video etc play again.
        if (articleViewConfig?.featureConfig?.isCaasLifecycleEnabled == true) {
            binding.articleUiSdkCustomWebView.evaluateJavascript("window.caasInstance.componentShouldResume()", null)
        } else {
            binding.articleUiSdkCustomWebView.onResume()
        }
        binding.articleUiSdkCustomWebView.requestLayout()
    }

    override fun onDetach() {
        if (articleViewConfig?.featureConfig?.isCaasLifecycleEnabled == true) {
            binding.articleUiSdkCustomWebView.evaluateJavascript("window.caasInstance.componentShouldResume()", null)
        } else {
            binding.articleUiSdkCustomWebView.onResume()
        }
        binding.articleUiSdkCustomWebView.requestLayout()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun reset() {
        // Makes teardown run once; later calls return at once.
        if (disposed) return
        disposed = true

        // We stop the webview before we dispose it.
        customViewCallback = null
        // Listeners, host and clients are dropped before the WebView is destroyed, so late
        // callbacks find nothing to call.
        articleWebViewListener = null
        articleWebViewHost = null
        articleWebViewClient = null
        articleWebChromeClient = null

        binding.articleUiSdkCustomWebView.run {
            // Remove javascript binding
            removeJavascriptInterface("Android")

            // Loading stops, the view leaves its parent, JavaScript is turned off and the page is
            // blanked before destroy, the last call made on this WebView.
            stopLoading()
            setOnTouchListener(null)
            (parent as? ViewGroup)?.removeView(this)

            settings.javaScriptEnabled = false
            clearHistory()
            loadUrl("about:blank")
            removeAllViews()
            destroy()
        }
        // Cancels every coroutine launched in the view's scope, including pending click events,
        // link handling and refreshes.
        coroutineContext.cancel()
        refreshListener = null
        super.reset()
    }

    override fun onContentUpdated(content: ArticleContent, shouldReload: Boolean) {
        super.onContentUpdated(content, shouldReload)
        // Only a reload starts loading. Clearing pageLoaded afterwards lets the next 100 percent
        // progress size the view and log the load again.
        if (shouldReload) {
            loadContentHtml(content)
            pageLoaded = false
        }
    }

    // Returns the absolute top position of the div whose data-id matches, or 0 if there is none.
    fun getDivTopPosition(divId: String, callback: (Int) -> Unit) {
        // quote returns a double-quoted, escaped JavaScript string, so the id is joined into the
        // selector as a string value.
        val quotedDivId = JSONObject.quote(divId)
        val javaScriptCode = """
            (function() {
                var div = document.querySelector('[data-id="' + $quotedDivId + '"]');
                if (div) {
                    var rect = div.getBoundingClientRect();
                    var topPosition = rect.top;
                    var scrollTop = window.pageYOffset || document.documentElement.scrollTop;
                    var absoluteTopPosition = topPosition + scrollTop;
                    return absoluteTopPosition;
                } else {
                    return 0;
                }
            })();
        """.trimIndent()

        // evaluateJavascript returns the value as JSON text. 1234.7 becomes 1234, and a
        // non-numeric result such as "null" becomes 0. A missing div also gives 0, the same as a
        // div at the very top.
        binding.articleUiSdkCustomWebView.evaluateJavascript(javaScriptCode) { result ->
            val intValue = result.toDoubleOrNull()?.toInt() ?: 0
            callback(intValue)
        }
    }


    /**
     * Used for attach-time loads. Unlike loadContentHtml, it also resets pageLoaded, records the
     * start time and hides the WebView until loading finishes. Null or blank HTML hides the
     * WebView entirely.
     */
    private fun loadArticleHtml() {
        getContent()?.let { content ->
            pageLoaded = false
            startLoadTime = System.currentTimeMillis()
            val html = content.html ?: ""
            if (html.isBlank()) {
                binding.articleUiSdkCustomWebView.visibility = View.GONE
            } else {
                // The text from javaScriptInterfaceDomain is appended after the article HTML.
                // Every "autoPlay=true" in the result is turned into "autoPlay=false". content.url
                // is the base, so relative links resolve against it.
                val doc = (html + context.javaScriptInterfaceDomain())
                    .replace("autoPlay=true", "autoPlay=false")
                binding.articleUiSdkCustomWebView.visibility = View.INVISIBLE
                binding.articleUiSdkCustomWebView.loadDataWithBaseURL(content.url, doc, "text/html", "UTF-8", null)
            }
        }
    }

    /**
     * Must run after createWebClients has assigned the clients; a null WebViewClient leaves the
     * WebView's current client in place.
     */
    open fun _initialize() {
        createWebClients()
        binding.articleUiSdkCustomWebView.run {
            articleWebViewClient?.let {
                webViewClient = it
            }
            webChromeClient = articleWebChromeClient
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            settings.run {
                javaScriptEnabled = true
                mediaPlaybackRequiresUserGesture = false
                //mixed content for carousel or video embed in article html
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            isFocusable = true
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES

            // The JavaScript bridge callbacks ignore their string argument. Link clicks go to the
            // action listener, and tracking calls log a web view action only while content is
            // bound.
            val onLinkClick: (String) -> Unit = { _ ->
                articleActionListener?.get()?.onJavascriptAction(context)
            }

            val onTrack: (String) -> Unit = { _ ->
                getContent()?.let { content ->
                    ArticleTrackingUtils.logWebViewAction(
                        content.uuid,
                        getSectionName(content),
                        getSubSection(content),
                        content.requestId,
                        getAdditionalTrackingParams()
                    )
                }
            }

            val onOpenBlog: (JSONObject) -> Unit = { attr -> openBlogPost(context, attr) }

            val onConsent: () -> Unit = { optInPCEConsent(context) }

            // Exposed to page script as "Android"; reset removes it before destroying the WebView.
            addJavascriptInterface(
                ArticleWebViewInterface(
                    onLinkClick,
                    onTrack,
                    onOpenBlog,
                    onConsent
                ), "Android"
            )
            // Starts as tall as the screen; onProgressChanged switches it to wrap its content once
            // the page has loaded.
            setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, resources.displayMetrics.heightPixels)
        }

        val startEndMargin = resources.getDimensionPixelOffset(R.dimen.article_ui_sdk_start_end_margin)
        val bottomMargin = resources.getDimensionPixelOffset(R.dimen.article_ui_sdk_bottom_margin)
        // Start, end and bottom padding come from dimension resources; the top is left at 0.
        setPaddingRelative(startEndMargin, 0, startEndMargin, bottomMargin)
    }

    /**
     * Missing keys are read as empty strings by optString. The title and href are passed as a pair
     * to the in-app browser.
     */
    private fun openBlogPost(context: Context, jsonObject: JSONObject) {
        val href = jsonObject.optString("href")
        val blogPostTitle = jsonObject.optString("blogPostTitle")
        openInAppBrowser(null, context, true, Pair(blogPostTitle, href))
    }

    /**
     * The blocking UI is shown first. On success the article is refreshed, and on failure the
     * blocking UI is dismissed and an error toast is shown. The telemetry event below is logged
     * right after the request starts, without waiting for its outcome.
     */
    fun optInPCEConsent(context: Context) {
        inlinePceActionHandler(InlinePCEActions.SHOW_BLOCKING_UI)
        PrivacyUtils.optInPCEConsent(
            context,
            getContent()?.uuid,
            getContent()?.requestId
        ) { success ->
            if (success) {
                optInCallback()
            } else {
                inlinePceActionHandler(InlinePCEActions.DISMISS_BLOCKING_UI)
                // show an error toast
                inlinePceActionHandler(InlinePCEActions.SHOW_ERROR_TOAST)
            }
        }

        val event = mapOf(
            "sdk_name" to "article_kit",
            "sdk_ver" to "12.3.1",
            "spaceId" to ArticleTrackingUtils.spaceId.toString(),
            "uuid" to getContent()?.uuid,
            "requestId" to getContent()?.requestId
        )
        TelemetryLog.logEvent("inlinePCEConsentOptIn", event, true)
    }

    /**
     * Launched in the view's scope, so reset cancels a refresh that has not run yet.
     */
    private fun optInCallback() {
        launch(coroutineContext) {
            refreshListener?.refreshArticle()
        }
    }

    /**
     * Uses a javascript: URL to set the body's top padding to 20px when enabled and 0px otherwise.
     */
    private fun applyTopPadding(webView: CustomWebView) {
        val paddingTopValue = if (topPaddingEnabled) "20px" else "0px"

        val script: String =
            "javascript:(function(){ document.body.style.paddingTop = '$paddingTopValue'})();"
        webView.loadUrl(script)
    }

    /**
     * Declared below the init block, so it is assigned false after _initialize has run.
     */
    private var topPaddingEnabled = false

    /**
     * Both clients hold this view through WeakReferences. Subclasses override this to provide
     * their own clients.
     */
    open fun createWebClients() {
        articleWebViewClient = ArticleWebViewClient(WeakReference(this))
        articleWebChromeClient = ArticleWebChromeClient(WeakReference(this))
    }

    /**
     * Reloads HTML for content updates and the refresh button. It does not touch pageLoaded,
     * startLoadTime or visibility, apart from hiding the WebView when the HTML is blank.
     */
    private fun loadContentHtml(content: ArticleContent) {
        val html = content.html ?: ""
        if (html.isBlank()) {
            binding.articleUiSdkCustomWebView.visibility = View.GONE
        } else {
            val doc = (html + context.javaScriptInterfaceDomain())
                .replace("autoPlay=true", "autoPlay=false")
            binding.articleUiSdkCustomWebView.loadDataWithBaseURL(content.url, doc, "text/html", "UTF-8", null)
        }
    }

    override fun onFontSizeChanged(fontSize: FontSize) {
        // The class name from the font size is placed in double quotes inside the changeFontSize
        // call.
        val selectedSize = fontSize.getCaasFontClass(fontSize)
        val jsCode = "window.caasInstance.changeFontSize(\"$selectedSize\")"
        binding.articleUiSdkCustomWebView.evaluateJavascript(jsCode, null)
    }

    /**
     * Loads the HTML on the first attach, and on any later attach that comes before the page has
     * finished loading.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachedToWindow = true
        if (!pageLoaded) {
            loadArticleHtml()
        }
    }

    override fun bindView(
        content: ArticleContent,
        articleViewConfig: ArticleViewConfig,
        articleActionListener: WeakReference<ArticleActionListener>?,
        fragment: Fragment?,
        gapIndex: Int?
    ) {
        super.bindView(content, articleViewConfig, articleActionListener, fragment, gapIndex)
        // Exceptions thrown by the telemetry call are reported and swallowed, so binding always
        // continues.
        if (attachedToWindow) {
            try {
                TelemetryLog.g(articleWebView, ::getParentView)
            } catch (e: Exception) {
                YCrashManager.logHandledException(e)
            }
        }
        val phoenixBlueconfig = articleViewConfig.featureConfig
        // The refresh button reloads the HTML of the content captured at bind time, not any
        // content bound later.
        if (phoenixBlueconfig.isRefreshButtonEnabled) {
            binding.articleUiSdkWebViewRefreshButton.visibility = View.VISIBLE
            binding.articleUiSdkWebViewRefreshButton.setOnClickListener {
                loadContentHtml(content)
            }
        } else {
            binding.articleUiSdkWebViewRefreshButton.visibility = View.GONE
        }
        if (phoenixBlueconfig.isRefreshArticleButtonEnabled) {
            binding.articleUiSdkWebViewRefreshArticleButton.visibility = View.VISIBLE
            binding.articleUiSdkWebViewRefreshArticleButton.setOnClickListener {
                // Runs on the IO dispatcher in the view's scope. After the privacy calls it waits
                // one second and then asks the refresh listener to refresh the article.
                launch(Dispatchers.IO) {
                    val privacyManager = j0.g.a(context)
                    com.quatador.mobile.privacy.s.b().e(privacyManager.a, "privacy_privacy_link_flow_dismissed")
                    privacyManager.j(null, null, n0(privacyManager, null))
                    delay(1000L)
                    refreshListener?.refreshArticle()
                }
            }
        } else {
            binding.articleUiSdkWebViewRefreshArticleButton.visibility = View.GONE
        }
    }

    override fun onBind() {
        // Drops the listener on each bind; it must be set again through setWebViewListener.
        articleWebViewListener = null
    }

    internal val articleWebView: CustomWebView get() = binding.articleUiSdkCustomWebView

    /**
     * The host property has a private setter, so overrides must call this through super for the
     * host to be stored.
     */
    @CallSuper
    internal open fun setArticleWebViewHost(host: ArticleWebViewHost?) {
        articleWebViewHost = host
    }

    fun setWebViewListener(listener: ArticleWebViewListener?) {
        articleWebViewListener = listener
    }
}
