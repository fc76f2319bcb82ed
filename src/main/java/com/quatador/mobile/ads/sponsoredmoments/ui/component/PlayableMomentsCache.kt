package com.quatador.mobile.ads.sponsoredmoments.ui.component

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

/**
 * The views of the playable ad card that PlayableMomentsActivity borrows for its full screen and
 * puts back into the card's container when it closes.
 */
object PlayableMomentsCache {
    @JvmField
    var container: ViewGroup? = null

    @JvmField
    var webView: WebView? = null

    @JvmField
    var overlayView: View? = null

    @JvmField
    var closeView: View? = null

    val instance: PlayableMomentsCache
        get() = this

    /** The playable content that the full screen shows. */
    fun getView(): View = webView!!
}
