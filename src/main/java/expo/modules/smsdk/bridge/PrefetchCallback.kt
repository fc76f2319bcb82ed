package expo.modules.smsdk.bridge

import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds state for a single placement prefetch dispatch.
 */
class PrefetchCallback(
    placement: com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer,
    val container: WeakReference<ViewGroup?>,
    val adUnitPath: String,
    val onResult: (Result<Any?>) -> Unit,
) {
    val pendingResult = AtomicReference<Any?>(null)

    /** Set once the placement is removed; no result is forwarded afterwards. */
    val finished = AtomicBoolean(false)

    /** Guards [deliverOnce] so it forwards at most one result. */
    val delivered = AtomicBoolean(false)

    /** Forwards [result] unless the dispatch has finished. */
    fun deliver(result: Result<View?>) {
        // Checked on every call: after removal nothing is forwarded, but before removal repeated
        // results all pass through.
        if (finished.get()) return
        onResult(result)
    }

    /** Forwards [result] at most once, unless the dispatch has finished. */
    fun deliverOnce(result: Result<View?>) {
        if (finished.get()) return
        // Only the first caller wins the flag; a call that arrives after finished is set does not
        // consume it.
        if (!delivered.compareAndSet(false, true)) return
        onResult(result)
    }
}
