package com.yahoo.android.xray.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The X-Ray sheet: the entity page of [embedUrl] in a web view, for the entity last shown
 * ([activeEntityId]); the listeners take the page's story and link clicks, and the map names the
 * entities of the article.
 */
@SuppressLint("SetJavaScriptEnabled")
class XRayBottomSheetDialog(
    context: Context,
    val embedUrl: String,
    var activeEntityId: String,
    val itemClickListener: (Int, List<String>?) -> Unit,
    val linkClickListener: (String, Boolean) -> Boolean,
    val entityIdToNameMap: Map<String, String>
) : BottomSheetDialog(context) {
    /** The orientation that the sheet is laid out for. */
    var orientation: Int = context.resources.configuration.orientation
        private set

    val webView = WebView(context).apply {
        settings.javaScriptEnabled = true
        loadUrl(embedUrl)
    }

    init {
        setContentView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** Lays the sheet out again for the present orientation. */
    fun updateLayout() {
        orientation = context.resources.configuration.orientation
        webView.requestLayout()
    }
}
