/*
 * Inflates layout web_view and keeps its root frame, its container and its web view.
 */
package ai.zalvilix.wire.databinding

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import com.yahoo.mobile.client.android.yahoo.R

/** The views of layout web_view: the page's [webView] in its [container]. */
class WebViewBinding(val root: FrameLayout, val container: FrameLayout, val webView: WebView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WebViewBinding {
            // The layout is inflated with no parent and is not attached, so the caller must add
            // root to a view hierarchy itself.
            val root = inflater.inflate(R.layout.web_view, null, false) as FrameLayout
            return WebViewBinding(root, root.findViewById(R.id.container), root.findViewById<View>(R.id.web_view) as WebView)
        }
    }
}
