package com.yahoo.ynews.nativeconsent

import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebView client of the consent trap. A trapped exit URL is handed to [onDismiss];
 * any other main-frame URL loads in the WebView only when the activity trusts it.
 */
internal class ConsentTrapClient(
    private val activity: ConsentTrapActivity,
    private val onDismiss: (Outcome) -> Unit,
) : WebViewClient() {

    /** Renderer crash: drop the WebView and finish the activity. */
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // The WebView is detached from its parent before destroy so no view keeps a destroyed
        // WebView.
        if (view != null) {
            (view.parent as? ViewGroup)?.removeView(view)
            view.destroy()
        }
        activity.finish()
        // Returning true tells the system the crash was handled, so the app process is not killed.
        return true
    }

    override
    fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
        // Only main-frame navigations are trapped.
        if (!request.isForMainFrame) return false
        // Subframe loads are left to the WebView unchanged.
        val url = request.url

        val outcome = ConsentUrlUtils.parseTrappableOutcome(
            host = url.host,
            path = url.path,
            encodedQuery = url.encodedQuery,
        )

        // A trapped exit URL never loads; the dismiss outcome goes to the callback instead.
        if (outcome.isDismiss) {
            onDismiss(outcome)
            return true
        }
        // Returning true blocks the load, so only URLs the activity accepts as trusted HTTPS open
        // in the WebView.
        return !ConsentTrapActivity.isTrustedHttpsUri(url)
    }
}
