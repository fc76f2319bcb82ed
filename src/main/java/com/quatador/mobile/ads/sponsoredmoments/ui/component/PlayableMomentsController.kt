package com.quatador.mobile.ads.sponsoredmoments.ui.component

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement
import java.lang.ref.WeakReference

/**
 * The playable moments card of an SMAdPlacement: its container and the two overlays over the
 * playable web view. Tapping "tap to play" opens the playable content full screen
 * (PlayableMomentsActivity borrows the cached web view); a click on the web view overlay is the
 * placement's ad click.
 */
class PlayableMomentsController(
    val placement: SMAdPlacement,
    private val contextRef: WeakReference<Context>,
    val ad: SMAd
) {
    lateinit var adContainer: ViewGroup
    lateinit var tapToPlayView: View
    lateinit var webViewClickView: View

    /** Opens the playable content full screen. */
    fun play() {
        val context = contextRef.get() ?: return
        if (PlayableMomentsCache.webView == null) return
        placement.isAdInteracted = true
        context.startActivity(
            Intent(context, PlayableMomentsActivity::class.java).apply {
                if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        )
    }

    fun click() {
        placement.performClick()
    }
}
