package expo.modules.smsdk.bridge

import androidx.compose.foundation.text.DispatchRunnable
import com.quatador.mobile.ads.sponsoredmoments.config.AdConfigListener
import expo.modules.smsdk.config.AdConfig
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

/**
 * Load listener whose result goes straight to a single callback instead of through the bridge's
 * per-key completions.
 */
class ResultAdLoadCallback(
    val bridge: SMAdBridge,
    val adConfig: AdConfig,
    val viewRef: Ref.ObjectRef<*>,
    val containerRef: WeakReference<*>,
    val unitId: String,
    val layoutId: Int?,
    val callback: (Result<Any?>) -> Unit,
) : AdConfigListener {

    override fun onPriorityChanged(errorCode: Int) {
        // Errors are reported directly and do not go through failPlacement.
        callback(Result.failure<Nothing>(Exception("Ad error code: $errorCode")))
    }

    override fun onConfigReady() {
        // Success work is posted to the main handler, since view changes must run on the UI
        // thread.
        bridge.mainHandler.post(
            DispatchRunnable(bridge, adConfig, viewRef, containerRef, unitId, layoutId, 4),
        )
    }
}
