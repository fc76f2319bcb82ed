package com.yahoo.android.xray.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.GestureDetector
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * The X-Ray sheet: the entity page of [embedUrl] in a web view, with a loading view until the page
 * is loaded and the name of the entity last shown ([activeEntityId]), which the page reports
 * through a JavaScript bridge; a tapped related story goes to [itemClickListener], any other
 * tapped link to [linkClickListener], and the map names the entities of the article.
 */
@SuppressLint("SetJavaScriptEnabled")
class XRayBottomSheetDialog(
    context: Context,
    val embedUrl: String,
    var activeEntityId: String,
    val itemClickListener: (Int, List<String>?) -> Unit,
    val linkClickListener: (String, Boolean) -> Boolean,
    val entityIdToNameMap: Map<String, String>
) : BottomSheetDialog(context), CoroutineScope by MainScope() {

    /** The sheet's views: the page under the entity's name, and the loading view over it. */
    class Views(context: Context) {
        val titleView = TextView(context).apply { textSize = 18f; setPadding(32, 24, 32, 24) }
        val webView = WebView(context).apply { visibility = View.INVISIBLE }
        val loadingView = ProgressBar(context)
        val contentView = FrameLayout(context).apply {
            minimumHeight = (400 * context.resources.displayMetrics.density).toInt()
            addView(titleView, FrameLayout.LayoutParams(MATCH, (48 * context.resources.displayMetrics.density).toInt()))
            addView(webView, FrameLayout.LayoutParams(MATCH, MATCH).apply { topMargin = (48 * context.resources.displayMetrics.density).toInt() })
            addView(loadingView, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER))
        }
    }

    /** Whether the user is scrolling the page sideways. */
    class ScrollState {
        var isScrolling = false
    }

    val views = Views(context)
    val scrollState = ScrollState()
    var scrollJob: Job? = null

    /** The orientation that the sheet is laid out for. */
    var orientation: Int = context.resources.configuration.orientation
        private set

    val webView get() = views.webView

    init {
        setContentView(views.contentView, ViewGroup.LayoutParams(MATCH, MATCH))
        val gestures = GestureDetector(context, XRayScrollGestureListener(ViewConfiguration.get(context).scaledTouchSlop, this))
        webView.apply {
            settings.javaScriptEnabled = true
            addJavascriptInterface(XRayBottomSheetDialogJS.EntityIdBridge(ActiveEntityIdCallback(this@XRayBottomSheetDialog)), BRIDGE)
            webViewClient = XRayWebViewClient(this@XRayBottomSheetDialog, this)
            setOnTouchListener { _, event -> gestures.onTouchEvent(event); false }
            loadUrl(embedUrl)
        }
        showActiveEntity()
    }

    /** Shows the name of the active entity. */
    fun showActiveEntity() {
        views.titleView.text = entityIdToNameMap[activeEntityId] ?: ""
    }

    /** A tapped link that is the related story at [index] of [uuids]. */
    fun onRelatedStorySelected(index: Int, uuids: List<String>) = itemClickListener(index, uuids)

    /** A tapped link that no related story matched; true when it was handled and is not to be opened. */
    fun onUrlOverride(url: String, isArticle: Boolean) = linkClickListener(url, isArticle)

    /** Lays the sheet out again for the present orientation. */
    fun updateLayout() {
        orientation = context.resources.configuration.orientation
        webView.requestLayout()
    }

    override fun onDetachedFromWindow() {
        coroutineContext.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        /** The name under which the page reaches the bridge. */
        const val BRIDGE = "xrayBridge"
        private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        private const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
