/*
 * Runs on mainHandler once an ad is ready and decides whether the request still matters. If so, it
 * resolves the live container and ad size and queues an AdReadyRunnable on that container.
 */
package expo.modules.smsdk.bridge

import android.view.ViewGroup
import com.bumptech.glide.f
import expo.modules.smsdk.ResultCallback
import expo.modules.smsdk.config.AdConfig
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

class PlacementRunnable(
    val requestId: Int,
    val container: ViewGroup,
    val callback: ResultCallback,
    val bridge: SMAdBridge,
    val config: AdConfig,
    val index: Int?,
    val unitId: String,
    val placementConfigRef: Ref.ObjectRef<*>,
    val adViewRef: Ref.ObjectRef<*>,
) : Runnable {

    override fun run() {
        val key = f.W(config)
        // The key is removed even when the request turns out stale. True only if it was pending,
        // so only one ready signal per pending entry can take the reuse path.
        val reuseExisting = bridge.pendingIds.remove(key)

        // Skip stale requests and placements that are no longer registered.
        val latestRequestId = bridge.bindGenerations[key]
        val hasInstance = bridge.placementViews.containsKey(key)
        // For example, if requests 4 and 5 bound the same key, the run carrying 4 stops here.
        if (latestRequestId != requestId || !hasInstance) return

        val cb = bridge.completions.get(key) as? ((Any?) -> Unit)
        // If any wrapper layer is missing or the weak reference was cleared, the container
        // captured at load time is used instead.
        val activeContainer = ((bridge.containers.get(key) as? AtomicReference<*>)?.get() as? WeakReference<*>)
            ?.get() as? ViewGroup ?: container
        val activeContext = activeContainer.context
        val size = bridge.resolveAdSize(key, activeContext, index)
        activeContainer.post(
            AdReadyRunnable(
                placementConfigRef,
                unitId,
                bridge,
                key,
                callback,
                reuseExisting,
                size,
                activeContainer,
                cb,
                adViewRef,
                config,
            ),
        )
    }
}
