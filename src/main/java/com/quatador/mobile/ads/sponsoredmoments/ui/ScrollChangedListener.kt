package com.quatador.mobile.ads.sponsoredmoments.ui

import android.view.ViewTreeObserver
import androidx.media3.exoplayer.video.AxidCache
import com.dratemex.mobile.client.android.player.ui.PlayerView

/**
 * Listens for scroll change events and triggers a visibility update on the target;
 * [kind] selects which kind of target is attached.
 */
class ScrollChangedListener(
    val target: Any,
    val kind: Int
) : ViewTreeObserver.OnScrollChangedListener {
    
    override fun onScrollChanged() {
        when (kind) {
            // Kind 0 expects an AxidCache (a view's visibility tracker); any other kind must be a
            // PlayerView, or the cast throws ClassCastException.
            0 -> (target as AxidCache).checkVisibility()
            else -> (target as PlayerView).updateViewPercentVisible()
        }
    }
}
