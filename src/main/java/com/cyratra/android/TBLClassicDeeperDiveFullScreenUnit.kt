/*
 * Shows a Deeper Dive answer page in a full-screen WebView. The init block enables JavaScript,
 * installs a custom WebViewClient, loads the question URL and makes the background transparent.
 * The client runs the dark-mode script after the first finished page. It reports main-frame load
 * failures to the listener, the log and Kusto. It passes each link navigation to the listener,
 * then either opens the URL through TBLOnClickHelper, dismisses the screen or does nothing.
 * Callers assign pageOpenTime so that reportMixpanelCloseEvent can pass the elapsed time to the
 * page script.
 */
package com.cyratra.android

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.cyratra.android.global_components.network.TBLNetworkManager
import com.cyratra.android.global_components.network.requests.kusto.TBLDeeperDiveKustoReport
import com.cyratra.android.listeners.TBLClassicDeeperDiveListener
import com.cyratra.android.utils.TBLDarkModeUtil
import com.cyratra.android.utils.TBLLogger
import com.cyratra.android.utils.TBLOnClickHelper

/**
 * The full-screen presenter for opened Deeper Dive unit
 */
@SuppressLint("ViewConstructor")
class TBLClassicDeeperDiveFullScreenUnit(
    context: Context,
    questionUrl: String,
    private val isDarkModeEnabled: Boolean,
    private val dismissFullScreenAction: () -> Unit,
    private val shouldCloseDeeperDiveOnOrganicClick: Boolean,
    private val shouldAllowNonOrganicClickOverride: Boolean,
    private val tblNetworkManager: TBLNetworkManager,
    private val listener: TBLClassicDeeperDiveListener
) : WebView(context) {

    /**
     * Holds a baseline in SystemClock.elapsedRealtime milliseconds for reportMixpanelCloseEvent;
     * if it is never assigned it stays 0, and the reported value is the whole elapsedRealtime.
     */
    internal var pageOpenTime = 0L

    init {
        settings.javaScriptEnabled = true
        // The client is installed before loadUrl so that its callbacks already apply to the first
        // load.
        webViewClient = getWebClient()
        loadUrl(questionUrl)
        setBackgroundColor(Color.TRANSPARENT)
    }

    private fun getWebClient(): WebViewClient {
        // The closure captures this flag, which is shared across the client's callbacks, so the
        // dark-mode script runs only after the first onPageFinished and later page loads skip it.
        var isDarkModeScriptApplied = false
        return object : WebViewClient() {
            override fun onPageFinished(
                view: WebView?,
                url: String?
            ) {
                super.onPageFinished(view, url)
                if (!isDarkModeScriptApplied) {
                    TBLDarkModeUtil.enableWebViewDarkMode(isDarkModeEnabled, this@TBLClassicDeeperDiveFullScreenUnit)
                    isDarkModeScriptApplied = true
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Only a failure of the answer page itself counts; sub-resource errors are ignored.
                if (request?.isForMainFrame == false) return
                // A description of "  net::ERR_FAILED " is trimmed into the first message; a null,
                // empty or whitespace-only description falls back to the generic message.
                val rawErrorDescription = error?.description?.toString()?.trim().orEmpty()
                val errorMessage = if (rawErrorDescription.isNotEmpty()) {
                    "Classic Deeper Dive full-screen answer WebView failed to load: $rawErrorDescription"
                } else {
                    "Classic Deeper Dive full-screen answer WebView failed to load while rendering the submitted question URL"
                }
                // The same message goes to the listener, then the error log, then a Kusto report
                // tagged with ON_FAILED_KUSTO_EVENT_VALUE.
                listener.onDeeperDiveLoadFailedWithError(errorMessage)
                TBLLogger.e(TAG, errorMessage)
                val report = TBLDeeperDiveKustoReport(ON_FAILED_KUSTO_EVENT_VALUE, errorMessage)
                tblNetworkManager.kustoHandler.sendEventToKusto(report, null)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest
            ): Boolean {
                val urlToCheck = request.url.toString()
                val isOrganic = urlToCheck.contains(UTM_CAMPAIGN_OC_VALUE)
                // The checks run in order and the first match wins. If the listener returns true,
                // the URL is opened. Otherwise a non-organic click with the override disallowed is
                // opened anyway. Otherwise the close flag dismisses the screen. If none applies,
                // nothing happens.
                if (listener.onDeeperDiveReceiveClick(urlToCheck, isOrganic)) {
                    TBLLogger.d(TAG, "Click is handled by the SDK")
                    val onclickHelper = TBLOnClickHelper()
                    onclickHelper.openClickUrl(context, urlToCheck)
                } else if (!shouldClickBeHandledByPublisher(shouldAllowNonOrganicClickOverride, isOrganic)) {
                    TBLLogger.d(TAG, "Click override denied for non-organic item; opening URL.")
                    val onclickHelper = TBLOnClickHelper()
                    onclickHelper.openClickUrl(context, urlToCheck)
                } else if (shouldCloseDeeperDiveOnOrganicClick) {
                    TBLLogger.d(TAG, "shouldCloseDeeperDiveOnOrganicClick is set to true. Dismissing Deeper Dive full-screen.")
                    dismissFullScreenAction()
                }
                // Returning true on every path stops the WebView from navigating itself, so the
                // answer page stays loaded.
                return true
            }
        }
    }

    internal fun reportMixpanelCloseEvent() {
        // With pageOpenTime 10000 and a current time of 25000, this runs
        // "window.DeeperDive.reportCloseResultPage(15000);" and ignores the result.
        val elapsedTimeMillis = (SystemClock.elapsedRealtime() - pageOpenTime)
        evaluateJavascript("$REPORT_CLOSE_RESULT_PAGE_SCRIPT_PREFIX($elapsedTimeMillis);", null)
    }

    /**
     * This is false only for a non-organic click when the override is disallowed; that is the case
     * the caller forces open.
     */
    private fun shouldClickBeHandledByPublisher(
        shouldAllowNonOrganicClickOverride: Boolean,
        isOrganic: Boolean
    ) = shouldAllowNonOrganicClickOverride || isOrganic

    companion object {
        private val TAG = TBLClassicDeeperDiveFullScreenUnit::class.simpleName
    }
}

private const val UTM_CAMPAIGN_OC_VALUE = "utm_campaign=oc"
private const val REPORT_CLOSE_RESULT_PAGE_SCRIPT_PREFIX = "window.DeeperDive.reportCloseResultPage"
