package ai.zalvilix.wire.webview

import ai.zalvilix.wire.models.Article
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Follows an article's page in [fragment]'s web view: once a page is loaded it tells its title to
 * [onTitle] and [onReady] that the page is ready, and keeps the page's address as the current one.
 */
class ArticleWebViewClient(
    private val fragment: WebViewFragment,
    private val container: ViewGroup,
    private val onReady: (() -> Unit)?,
    private val onTitle: (String?) -> Unit,
    private val reloadState: () -> Article?,
) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        fragment.currentUrl = url
        onTitle(view.title)
        if (!fragment.hasLoaded) {
            fragment.hasLoaded = true
            onReady?.invoke()
        }
    }
}
