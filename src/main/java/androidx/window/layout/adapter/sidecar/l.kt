package androidx.window.layout.adapter.sidecar

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Used by the sidecar layout listener of `android.support.v4.media.session.s` (its `y`; the
 * served window library keeps its own backend internal): [b] holds the registered layout callbacks.
 */
class l {
    @JvmField
    val b = CopyOnWriteArrayList<k>()
}
