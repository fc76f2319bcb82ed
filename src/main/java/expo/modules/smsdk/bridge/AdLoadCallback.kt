package expo.modules.smsdk.bridge

import android.view.ViewGroup
import com.bumptech.glide.f
import com.quatador.mobile.ads.sponsoredmoments.config.AdConfigListener
import expo.modules.smsdk.ResultCallback
import expo.modules.smsdk.config.AdConfig
import kotlin.jvm.internal.Ref

/**
 * Listener for one load request; success is moved to the main handler, where PlacementRunnable
 * checks whether the request is still current.
 */
class AdLoadCallback(
    val requestId: Int,
    val container: ViewGroup,
    val callback: ResultCallback,
    val bridge: SMAdBridge,
    val adConfig: AdConfig,
    val layoutId: Int?,
    val unitId: String,
    val configRef: Ref.ObjectRef<*>,
    val adViewRef: Ref.ObjectRef<*>,
) : AdConfigListener {

    /**
     * Load errors fail the placement through the bridge, keyed by the same config-derived key used
     * elsewhere.
     */
    override fun onPriorityChanged(errorCode: Int) {
        val key = f.W(adConfig)
        SMAdBridge.failPlacement(bridge, key, "Ad error code: $errorCode", callback)
    }

    override fun onConfigReady() {
        bridge.mainHandler.post(
            PlacementRunnable(
                requestId,
                container,
                callback,
                bridge,
                adConfig,
                layoutId,
                unitId,
                configRef,
                adViewRef,
            ),
        )
    }
}
