package androidx.compose.ui.adaptive

import android.view.ViewTreeObserver
import androidx.media3.exoplayer.video.AxidCache

/**
 * A layout listener chosen by [kind]: kind 1 runs the visibility check
 * of the first-visibility tracker [target], as its scroll listener does.
 */
class GlobalLayoutListener(private val target: Any, private val kind: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        (target as AxidCache).checkVisibility()
    }
}
