/*
 * Handles the X-Ray WebView's page loads and link taps for the dialog. Once a page finishes, it
 * hides the loading view, shows the WebView, runs a script read from assets and, on tablets,
 * paints the background white. Taps made with a user gesture are resolved in a dialog coroutine:
 * related-story links go to onEntityMatched, and other links open outside unless
 * shouldInterceptUrl claims them. Every non-null request returns true, so the WebView does not
 * navigate on its own.
 */
package com.valsatec.article.ui.xray.ui

import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.valsatec.article.ui.utils.ArticleLinkHelper
import com.valsatec.article.ui.utils.isTablet
import com.valsatec.article.ui.utils.AssetUtils.readAsset
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class ArticleXRayWebViewClient(
    private val dialog: ArticleXRayBottomSheetDialog,
    private val webView: WebView
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        dialog.binding.loadingView.visibility = View.GONE
        view?.apply {
            visibility = View.VISIBLE
            evaluateJavascript(readAsset(context, "xray_current_active_entity_id.js"), null)

            if (webView.context.isTablet()) {
                webView.setBackgroundColor(Color.White.toArgb())
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (view == null || request == null) {
            return super.shouldOverrideUrlLoading(view, request)
        }

        // Navigations without a gesture, such as redirects, are still consumed but do nothing.
        if (request.hasGesture()) {
            dialog.launch {
                with(ArticleXRayBottomSheetDialogJS) {
                    val urlString = (request.url ?: "").toString()
                    val articleUuid = getArticleUuidFromUrl(view, urlString)
                    // A tapped article that is among the related stories is handed to the dialog
                    if (!articleUuid.isNullOrBlank()) {
                        val relatedStoriesContent = getRelatedStoriesUuids(view)
                        // For related uuids [x, y, z] and a tapped y, index 1 is passed together
                        // with the whole list.
                        val matchedIndex = relatedStoriesContent?.indexOf(articleUuid) ?: -1
                        if (matchedIndex != -1) {
                            dialog.onEntityMatched(matchedIndex, relatedStoriesContent ?: emptyList())
                            return@launch
                        }
                    }

                    // Otherwise the url is opened unless the dialog handles it
                    val shouldIntercept = !articleUuid.isNullOrBlank()
                    // isActive skips opening the URL if the dialog's scope was cancelled during
                    // the suspending lookups.
                    if (!dialog.shouldInterceptUrl(urlString, shouldIntercept) && isActive) {
                        ArticleLinkHelper.openUrl(webView.context, urlString, false)
                    }
                }
            }
        }
        return true
    }
}
