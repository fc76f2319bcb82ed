package androidx.compose.foundation.pager

import android.content.Context

/**
 * An app class the shrinker placed in this package: the connectivity monitor (its callers: the
 * Prebid start-up and the GAM loader build it from a context and hand it to
 * `com.datadog.android.log.internal.logger.b.E`, which starts it). [d_2] is the context it
 * broadcasts from, [b_4] whether its check loop runs, [g] the handler that the loop is posted on
 * and [f] the runnable of the loop.
 */
class ConnectivityMonitor(context: Context) {
    @JvmField var d_2: Any? = context
    @JvmField @Volatile var b_4 = false
    @JvmField var g: Any? = null
    @JvmField var f: Any? = null
}
