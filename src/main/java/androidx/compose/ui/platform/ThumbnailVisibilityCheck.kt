package androidx.compose.ui.platform

import com.dratemex.mobile.client.android.player.ui.ThumbnailVisibilityManager

/**
 * The app's own task in a Compose package, built with a kind: 16 is the
 * animated thumbnails' visibility check that the scroll and layout listeners post (debounced) to
 * [ThumbnailVisibilityManager.handler].
 */
class ThumbnailVisibilityCheck(@JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            16 -> ThumbnailVisibilityManager.updateActiveView()
        }
    }
}
