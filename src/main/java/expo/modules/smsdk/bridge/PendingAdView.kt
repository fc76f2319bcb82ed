package expo.modules.smsdk.bridge

import android.view.View
import java.util.concurrent.atomic.AtomicReference

/**
 * An ad view waiting to be rendered into its container (used by the bridge's
 * render task, kind 16 of `androidx.media3.session.f`): the render takes the view once from
 * [viewRef] and [complete]s with the view shown and its measured size, or with the failure.
 */
class PendingAdView(
    view: View,
    private val completion: (Result<Pair<View, Pair<Int, Int>>>) -> Unit,
) {
    val viewRef = AtomicReference<View?>(view)

    fun complete(result: Result<Pair<View, Pair<Int, Int>>>) {
        completion(result)
    }
}
