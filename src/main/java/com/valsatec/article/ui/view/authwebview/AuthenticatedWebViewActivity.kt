/*
 * Shows one URL in an in-app WebView under its own toolbar, and reports screen views, closes, back
 * steps and in-page link taps to analytics. The URL and an optional title come from the launching
 * intent's extras. Those extras are kept in `extras`, and trackEvent reads them again for article
 * ids and the "tracking_params" map. Both web view clients call back into webViewClientListener,
 * which sets the toolbar title and up arrow and reports back navigation once its page has loaded.
 * Each back path sets previousUrl and both back flags before goBack, so onPageFinished can fill
 * nextUrl before the event is sent.
 */
package com.valsatec.article.ui.view.authwebview

import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.OathAnalytics
import com.valsatec.article.ui.ArticleUiDrawables
import com.valsatec.article.ui.ArticleUiId
import com.valsatec.article.ui.ArticleUiStringIds
import com.valsatec.article.ui.MenuRes
import com.valsatec.article.ui.databinding.ArticleAuthWebViewBinding
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.tracking.ArticleTrackingUtils.FlurryEvents
import com.valsatec.article.ui.tracking.ArticleTrackingUtils.FlurryEvents.AUTH_WEB_VIEW_BACK_CLICK
import com.valsatec.article.ui.tracking.ArticleTrackingUtils.FlurryEvents.AUTH_WEB_VIEW_CONTEXTUAL_CLICK
import com.valsatec.article.ui.tracking.ArticleTrackingUtils.FlurryEvents.AUTH_WEB_VIEW_DISMISS
import com.valsatec.article.ui.tracking.ArticleTrackingUtils.FlurryEvents.AUTH_WEB_VIEW_SCREEN
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AuthenticatedWebViewActivity : AppCompatActivity() {
    /**
     * Set in onCreate and cleared in onDestroy; every use goes through a safe call, so title
     * updates after onDestroy do nothing.
     */
    private var binding: ArticleAuthWebViewBinding? = null
    /**
     * Created in onCreate; the listener, menu and key handlers all assume onCreate has already
     * run.
     */
    private lateinit var webView: AuthWebView
    private lateinit var url: String
    private lateinit var pageTitle: String
    /**
     * URL shown before the latest back navigation, sent as "paid" in BACK_CLICK. It keeps its last
     * value, or "" if no back navigation has happened yet.
     */
    private var previousUrl = ""
    /**
     * Page the latest finished back navigation landed on, sent as "g" in BACK_CLICK; it is only
     * written from onPageFinished.
     */
    private var nextUrl = ""
    /**
     * Replaced in onCreate by the intent's extras, which may be null; in that case trackEvent does
     * nothing, because its whole body runs inside extras?.run.
     */
    private var extras: Bundle? = bundleOf()

    /**
     * Flag indicating a back navigation whose resulting page load
     * has not been reported yet.
     */
    private var pendingBackNavigation = false

    /**
     * Flag indicating that the user has initiated backward
     * navigation.
     */
    private var navigatingBack = false

    /**
     * One listener object is shared by AuthWebViewClient and AuthWebChromeClient, and
     * onOptionsItemSelected also calls it directly.
     */
    private val webViewClientListener = object : WebViewClientListener {
        override fun onPageFinished(url: String?) {
            binding?.title?.apply {
                // A blank page_title extra falls back to the web page's own title. For example,
                // page_title "" and a page titled "Sign in" shows "Sign in".
                text = pageTitle.ifBlank { webView.title }
            }
            // Both flags are set together by the toolbar and back-key paths. Clearing them here
            // stops later loads, such as redirects or link taps, from being reported as back
            // clicks. With Main.immediate, a call on the main thread runs the coroutine at once up
            // to the delay, so the flags are cleared before this method returns.
            if (pendingBackNavigation && navigatingBack) {
                CoroutineScope(Dispatchers.Main.immediate).launch {
                    pendingBackNavigation = false
                    navigatingBack = false

                    // Short wait before reporting the back navigation.
                    delay(3)
                    // url here is the parameter of onPageFinished, so nextUrl becomes the page the
                    // back navigation landed on; a null url is recorded as the text "null". This
                    // runs on the main thread after the delay, like the other accesses to these
                    // fields.
                    nextUrl = url.toString()
                    // Sends BACK_CLICK with previousUrl as "paid" and the landed-on page as "g".
                    trackEvent(AUTH_WEB_VIEW_BACK_CLICK, null, null)
                }
            }
        }

        // Shows the up arrow only while the web view has history to go back to, and hides it
        // otherwise.
        override fun updateHomeAsUpState() {
            if (webView.canGoBack()) {
                supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP)
            } else {
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
            }
        }

        // Forwards the tapped link's text and URI as the CONTEXTUAL_CLICK payload.
        override fun onContextualClick(uri: Uri?, text: String?) =
            trackEvent(AUTH_WEB_VIEW_CONTEXTUAL_CLICK, text, uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // url and pageTitle are assigned only when extras exist; a missing key yields "".
        extras = intent.extras
        extras?.run {
            url = getString("url", "")
            pageTitle = getString("page_title", "")
        }

        binding = ArticleAuthWebViewBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // The toolbar becomes the support action bar, so the supportActionBar calls here and in
        // updateHomeAsUpState act on it. Its own title is hidden because the layout's title view
        // shows the page title.
        setSupportActionBar(binding?.toolbar)
        supportActionBar?.apply {
            setHomeAsUpIndicator(ArticleUiDrawables.article_ui_sdk_auth_web_view_back_arrow)
            setHomeActionContentDescription(getString(ArticleUiStringIds.article_ui_sdk_back))
            setDisplayShowTitleEnabled(false)
        }

        // The web view is built in code with both clients sharing one listener, then passed to
        // OathAnalytics.trackWebView. Any exception from that call is caught, so the page still
        // loads.
        webView = AuthWebView(this).apply {
            webViewClient = AuthWebViewClient(context, webViewClientListener)
            webChromeClient = AuthWebChromeClient(webViewClientListener)
        }.also { webView ->
            try {
                OathAnalytics.trackWebView(webView, AuthWebViewAnalyticsCallback(this))
            } catch (ex: Exception) {
                ex.toString()
            }
        }
        // The view is attached to the container before its URL is loaded.
        binding?.webViewContainer?.addView(webView)
        extras?.run { webView.loadUrl(url) }
        // Sent on every onCreate, so a recreated activity reports the screen again.
        trackEvent(AUTH_WEB_VIEW_SCREEN, null, null)
    }

    override fun onDestroy() {
        super.onDestroy()

        // History is cleared before the web view is destroyed. Nulling binding makes any later
        // title update in the listener a no-op.
        webView.clearHistory()
        webView.destroy()
        binding = null
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(MenuRes.article_ui_sdk_menu_authenticated_web_view, menu)
        return true
    }

    /**
     * Any item other than close, including the toolbar's up arrow, is treated as a back step.
     * Returning true for every item means none reaches the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == ArticleUiId.auth_web_view_action_close -> {
                // Finishing first does not affect the event, because trackEvent reads only the
                // stored extras.
                finish()
                trackEvent(AUTH_WEB_VIEW_DISMISS, null, null)
            }
            else -> {
                // With no history, nothing navigates and no event is sent; only the arrow state is
                // refreshed.
                if (webView.canGoBack()) {
                    previousUrl = webView.url.toString()
                    navigatingBack = true
                    pendingBackNavigation = true
                    webView.goBack()
                }

                webViewClientListener.updateHomeAsUpState()
            }
        }

        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A back press with web history steps back inside the page and consumes the key. The
        // BACK_CLICK for it is sent later, from onPageFinished.
        return if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            navigatingBack = true
            previousUrl = webView.url.toString()
            pendingBackNavigation = true
            webView.goBack()

            true
        } else {
            // This branch runs for every key that is not a handled back press; a BACK_CLICK
            // event is sent only for the back key. At the root page it is sent
            // before the default handling closes the activity.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                trackEvent(AUTH_WEB_VIEW_BACK_CLICK, null, null)
            }

            super.onKeyDown(keyCode, event)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        "url" to url
        "page_title" to pageTitle

        val uuid = extras?.getString("article_uuid")
        "article_uuid" to uuid
        val reqId = extras?.getString("request_id")
        "request_id" to reqId
        val contentType = extras?.getString("content_type")
        "content_type" to contentType
        val articleContentType = extras?.getString("article_content_type")
        "article_content_type" to articleContentType
        val trackingParamsValue = extras?.get("tracking_params")
        "tracking_params" to trackingParamsValue

        super.onSaveInstanceState(outState)
    }

    /**
     * Builds and sends one analytics event. Each handled case reads the article ids from the
     * extras, builds a base map with buildTrackingParams, adds its own keys and sends the result.
     * It then logs "incorrectUserParams" when the tracking map is empty. Any other FlurryEvents
     * value sends nothing.
     */
    private fun trackEvent(event: FlurryEvents, contextualText: String?, contextualUrl: Uri?) {
        extras?.run {
            // A missing "tracking_params" entry becomes an empty map, so the event is still sent
            // and then logged as incorrect.
            val paramMap = get("tracking_params") as Map<String, Any>? ?: mapOf()
            var correctParams = true
            when (event) {
                AUTH_WEB_VIEW_CONTEXTUAL_CLICK -> {
                    // A missing key is sent as the text "null" rather than an empty value.
                    val uuid = getString("article_uuid") ?: "null"
                    val contentType = getString("content_type") ?: "null"
                    val articleType =
                        getString("article_content_type") ?: "null"
                    // Left nullable for buildTrackingParams; in the incorrect-params log a null
                    // request id becomes "".
                    val requestId = getString("request_id")

                    val intentParameterMap = ArticleTrackingUtils.buildTrackingParams(
                        contentType,
                        articleType,
                        requestId,
                        paramMap
                    )
                    ArticleTrackingUtils.sendEvent(
                        event,
                        Config.EventTrigger.TAP,
                        Config.EventType.STANDARD,
                        intentParameterMap.apply {
                            put("pstaid", uuid)
                            // A null text or URI is sent as the text "null", since toString is
                            // called on the nullable value.
                            put("tar", contextualText.toString())
                            put("itc", "1")
                            put("slk", "link_text")
                            put("tar_uri", contextualUrl.toString())
                        }
                    )

                    // This check runs only after sending. For example, with no tracking_params and
                    // no request_id, the event is sent, then logged with "_rid" set to "".
                    correctParams = paramMap.isNotEmpty()
                    if (!correctParams)
                        ArticleTrackingUtils.logContentView(
                            "incorrectUserParams",
                            null,
                            mapOf(
                                "user_event" to event.value,
                                "pstaid" to uuid,
                                "_rid" to (requestId ?: "")
                            )
                        )
                }
                AUTH_WEB_VIEW_DISMISS -> {
                    val uuid = getString("article_uuid") ?: "null"
                    val requestId = getString("request_id")
                    val contentType = getString("content_type") ?: "null"
                    val articleType =
                        getString("article_content_type") ?: "null"
                    val intentParameterMap = ArticleTrackingUtils.buildTrackingParams(
                        contentType,
                        articleType,
                        requestId,
                        paramMap
                    )

                    // Sent with a TAP trigger but a SCREEN_VIEW type. Here "g" carries the article
                    // uuid, whereas BACK_CLICK uses "g" for the landed-on page.
                    ArticleTrackingUtils.sendEvent(
                        event,
                        Config.EventTrigger.TAP,
                        Config.EventType.SCREEN_VIEW,
                        intentParameterMap.apply {
                            put("g", uuid)
                            put("p_sec", paramMap["p_sec"] ?: "")
                            put("p_subsec", paramMap["p_subsec"] ?: "")
                            put("slk", "back")
                            put("elm", "close")
                            put("pt", "utility")
                            // Drops "ct" and "pct" from the outgoing map after the other keys are
                            // added.
                            ArticleTrackingUtils.removeKeys(
                                listOf("ct", "pct"),
                                this
                            )
                        }
                    )

                    correctParams = paramMap.isNotEmpty()
                    if (!correctParams)
                        ArticleTrackingUtils.logContentView(
                            "incorrectUserParams",
                            null,
                            mapOf(
                                "user_event" to event.value,
                                "pstaid" to uuid,
                                "_rid" to (requestId ?: "")
                            )
                        )
                }
                AUTH_WEB_VIEW_SCREEN -> {
                    val uuid = getString("article_uuid") ?: "null"
                    // This is the URL from the extras, not the web view's current page.
                    val url = getString("url") ?: "null"
                    val requestId = getString("request_id")
                    val contentType = getString("content_type") ?: "null"
                    val articleType =
                        getString("article_content_type") ?: "null"

                    val intentParameterMap = ArticleTrackingUtils.buildTrackingParams(
                        contentType,
                        articleType,
                        requestId,
                        paramMap
                    )

                    ArticleTrackingUtils.sendEvent(
                        event,
                        Config.EventTrigger.SCREEN_VIEW,
                        Config.EventType.STANDARD,
                        intentParameterMap.apply {
                            put("origin", ArticleTrackingUtils.origin)
                            put("pstaid", uuid)
                            put("p_sec", paramMap["p_sec"] ?: "")
                            put("p_subsec", paramMap["p_subsec"] ?: "")
                            put("pt", "utility")
                            put("pl2", paramMap["pl2"] ?: "")
                            // "_w" is the URL the screen was opened with.
                            put("_w", url)
                            put("ncid", paramMap["ncid"] ?: "")
                            ArticleTrackingUtils.removeKeys(
                                listOf("ct", "pct"),
                                this
                            )
                        }
                    )

                    correctParams = paramMap.isNotEmpty()
                    if (!correctParams)
                        ArticleTrackingUtils.logContentView(
                            "incorrectUserParams",
                            null,
                            mapOf(
                                "user_event" to event.value,
                                "pstaid" to uuid,
                                "_rid" to (requestId ?: "")
                            )
                        )
                }
                AUTH_WEB_VIEW_BACK_CLICK -> {
                    val uuid = getString("article_uuid") ?: "null"
                    val contentType = getString("content_type") ?: "null"
                    val articleType =
                        getString("article_content_type") ?: "null"
                    val requestId = getString("request_id")

                    val intentParameterMap = ArticleTrackingUtils.buildTrackingParams(
                        contentType,
                        articleType,
                        requestId,
                        paramMap
                    )
                    ArticleTrackingUtils.sendEvent(
                        event,
                        Config.EventTrigger.TAP,
                        Config.EventType.STANDARD,
                        intentParameterMap.apply {
                            // For a back key press at the root page, these hold the values from
                            // the last finished back navigation, or "" if there was none.
                            put("g", nextUrl)
                            put("p_sec", paramMap["p_sec"] ?: "")
                            put("p_subsec", paramMap["p_subsec"] ?: "")
                            put("paid", previousUrl)
                            put("elm", "back")
                            put("pt", "utility")
                            ArticleTrackingUtils.removeKeys(
                                listOf("ct", "pct"),
                                this
                            )
                        }
                    )

                    correctParams = paramMap.isNotEmpty()
                    if (!correctParams)
                        ArticleTrackingUtils.logContentView(
                            "incorrectUserParams",
                            null,
                            mapOf(
                                "user_event" to event.value,
                                "pstaid" to uuid,
                                "_rid" to (requestId ?: "")
                            )
                        )
                }
                else -> {}
            }
        }
    }
}
