package com.valsatec.article.ui.xray.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.webkit.WebView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valsatec.article.ui.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * The X-Ray panel's sheet: shows the page of an article's entities at [requestUrl] in a web view,
 * with a loading view until the page is loaded, and the name of the entity that the page shows.
 * The page reports its active entity through a JavaScript bridge; a tapped related story goes to
 * [selectionHandler], any other tapped link to [refreshRequestHandler].
 */
class ArticleXRayBottomSheetDialog(
    context: Context,
    private val requestUrl: String,
    var activeEntityId: String,
    private val selectionHandler: (Int, List<String>) -> Unit,
    private val refreshRequestHandler: (String, Boolean) -> Boolean,
    private val entityIdToNameMap: Map<String, String>
) : BottomSheetDialog(context), CoroutineScope by MainScope() {

    /** The sheet's views. */
    class Binding(val root: View) {
        val contentView: View = root.findViewById(R.id.article_ui_sdk_xray_content)
        val loadingView: View = root.findViewById(R.id.article_ui_sdk_xray_loading)
        val titleView: TextView = root.findViewById(R.id.article_ui_sdk_xray_title)
        val webView: WebView = root.findViewById(R.id.article_ui_sdk_xray_web_view)
    }

    /** Whether the user is scrolling the page sideways. */
    class ScrollState {
        var isScrolling = false
    }

    val binding = Binding(LayoutInflater.from(getContext()).inflate(R.layout.article_ui_sdk_xray_bottom_sheet, null))
    val state = ScrollState()
    var scrollJob: Job? = null

    /** The orientation that the sheet is laid out for. */
    var orientation = context.resources.configuration.orientation
        private set

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val gestures = GestureDetector(context, ArticleXRayScrollListener(ViewConfiguration.get(context).scaledTouchSlop, this))
        binding.webView.apply {
            settings.javaScriptEnabled = true
            addJavascriptInterface(ArticleXRayBottomSheetDialogJS.EntityIdBridge(ActiveEntityIdHandler(this@ArticleXRayBottomSheetDialog)), BRIDGE)
            webViewClient = ArticleXRayWebViewClient(this@ArticleXRayBottomSheetDialog, this)
            setOnTouchListener { _, event -> gestures.onTouchEvent(event); false }
            loadUrl(requestUrl)
        }
        refresh()
    }

    /** Lays the sheet out again for the current orientation: open at full height. */
    fun refresh() {
        orientation = context.resources.configuration.orientation
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
        processDisplayableEntities()
    }

    /** Shows the name of the active entity. */
    fun processDisplayableEntities() {
        binding.titleView.text = entityIdToNameMap[activeEntityId] ?: ""
    }

    /** A tapped link that is the related story at [index] of [uuids]. */
    fun onEntityMatched(index: Int, uuids: List<String>) = selectionHandler(index, uuids)

    /** A tapped link that no related story matched; true when it was handled and is not to be opened. */
    fun shouldInterceptUrl(url: String, isArticle: Boolean) = refreshRequestHandler(url, isArticle)

    override fun onDetachedFromWindow() {
        coroutineContext.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        /** The name under which the page reaches the bridge. */
        const val BRIDGE = "xrayBridge"
    }
}
