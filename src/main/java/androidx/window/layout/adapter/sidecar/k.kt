package androidx.window.layout.adapter.sidecar

import android.app.Activity
import androidx.core.util.Consumer
import androidx.window.layout.WindowLayoutInfo
import java.util.concurrent.Executor

/**
 * Used by the sidecar layout listener of `android.support.v4.media.session.s` (its `y`; the
 * served window library keeps its own wrapper internal): one registered layout callback, [a] the
 * activity it listens to, [b] the executor it runs on, [c] the callback and [d] the last layout it
 * was given.
 */
class k(
    @JvmField val a: Activity,
    @JvmField val b: Executor,
    @JvmField val c: Consumer<WindowLayoutInfo>
) {
    @JvmField
    var d: WindowLayoutInfo? = null
}
