// Stand-in for the content-recommendation SDK's classic unit (see Taboola.kt): a view for one
// placement. The ad service is not rebuilt, so a fetch has no content to show: the listener is
// told that no ad was received.
package com.cyratra.android

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyratra.android.listeners.TBLClassicListener

class TBLClassicUnit(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var placement: String? = null
    var mode: String? = null
    var placementType: Int = 0
    var listener: TBLClassicListener? = null

    /** Created with the first fetch. */
    var tblWebView: TBLWebView? = null
        private set

    /** Placements whose ad the user suppressed, with the reason given. */
    val suppressedAds = HashMap<String?, String?>()

    fun fetchContent() {
        val webView = tblWebView ?: TBLWebView(context).also {
            tblWebView = it
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        webView.loadData("", "text/html", "utf-8")
        listener?.onAdReceiveFail("No fill")
    }

    /** The unit's content is shown in [parent] once it is attached; nothing is drawn here. */
    fun webViewAttachedToWindow(parent: ViewGroup?) = Unit

    fun suppressAd(placement: String?, reason: String?) {
        suppressedAds[placement] = reason
    }

    fun clear() {
        tblWebView?.let { removeView(it) }
        tblWebView = null
    }

    fun onDestroy() {
        clear()
        listener = null
    }
}
