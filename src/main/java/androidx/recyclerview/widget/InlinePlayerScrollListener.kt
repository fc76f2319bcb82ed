package androidx.recyclerview.widget

import android.view.View
import com.yahoo.mobile.client.android.yvideosdk.ui.extension.InlineVideoPlayerManager

/**
 * The app's scroll listener that the shrinker placed in this package. Kind 1 (target:
 * the lightbox's InlineVideoPlayerManager): when the list comes to rest, the player view now in
 * view is marked as shown on the manager's impression tracker (a view without an id is not).
 */
class InlinePlayerScrollListener(private val target: Any, private val kind: Int) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (kind == 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
            val manager = target as InlineVideoPlayerManager
            val view = manager.currentPlayerView ?: return
            if (view.id != View.NO_ID) manager.impressionTracker.onItemShown(view.id)
        }
    }
}
