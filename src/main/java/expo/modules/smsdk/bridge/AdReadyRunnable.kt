/*
 * Shows a loaded ad in its container once the earlier stages have confirmed the request is
 * current. It first asks SMAdManager whether the built placement config can show an ad. It then
 * either reuses the container's first child, or clears old views and gets a fresh ad view from the
 * SponsoredMomentsAdContainer held in adViewRef. The two Ref holders are shared with earlier
 * stages, so their elements are read when this runs, not when it is built. Results go out through
 * failPlacement, readyCallback or attachView, or as a failure Result on any exception.
 */
package expo.modules.smsdk.bridge

import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.f
import com.quatador.mobile.ads.sponsoredmoments.config.PlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer
import expo.modules.smsdk.ResultCallback
import expo.modules.smsdk.config.AdConfig
import kotlin.jvm.internal.Ref

class AdReadyRunnable(
    val builtConfigRef: Ref.ObjectRef<*>,
    val unitId: String,
    val bridge: SMAdBridge,
    val key: String,
    val callback: ResultCallback,
    val reuseExisting: Boolean,
    val layoutId: Int?,
    val container: ViewGroup,
    val readyCallback: ((Any?) -> Unit)?,
    val adViewRef: Ref.ObjectRef<*>,
    val adConfig: AdConfig,
) : Runnable {

    override fun run() {
        try {
            val adManager = SMAdManager.getInstance()
            // A null element means the config was never built; throwing here sends it to the catch
            // block as a failure instead of failing the cast.
            val builtPlacementConfig = builtConfigRef.element
                ?: throw UninitializedPropertyAccessException("lateinit property builtPlacementConfig has not been initialized")
            val canShow = adManager.canShowAd(builtPlacementConfig as PlacementConfig)
            if (!canShow) {
                SMAdBridge.failPlacement(bridge, key, "Ad cannot be shown for unit: $unitId", callback)
                return
            }

            // Reuse needs a pending flag, a non-null layoutId and a filled container. The first
            // child is measured again and returned as a (view, size) pair without asking the SDK
            // for a new view.
            if (reuseExisting && layoutId != null && container.childCount > 0) {
                val existingChild = container.getChildAt(0)
                val size = SMAdBridge.measureAndLayout(container, existingChild)
                readyCallback?.invoke(Result.success(Pair(existingChild, size)))
                return
            }

            (adViewRef.element as? View)?.let { stale ->
                (stale.parent as? ViewGroup)?.removeView(stale)
            }
            // Along with detaching the old view from whatever parent holds it, this leaves no
            // previous ad in any parent before a new one is requested.
            container.removeAllViews()

            // If adViewRef holds anything other than a SponsoredMomentsAdContainer, the result is
            // null and ends in the failure below.
            val adView: View? = if (layoutId != null) {
                (adViewRef.element as? SponsoredMomentsAdContainer)
                    ?.getAdForContainer(container, layoutId)
            } else {
                (adViewRef.element as? SponsoredMomentsAdContainer)?.getAdForContainer(container)
            }

            if (adView == null) {
                SMAdBridge.failPlacement(bridge, key, "Ad view is null for: $unitId", callback)
                return
            }

            if (layoutId != null) {
                adView.setBackgroundColor(Color.TRANSPARENT)
                // The view is added at full width and wrapped height only when the SDK has not
                // parented it and the container is empty, so it is never added twice.
                if (adView.parent == null && container.childCount == 0) {
                    container.addView(
                        adView,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                        ),
                    )
                }

                // Every View ancestor up from the container is made visible; one hidden ancestor
                // would keep the ad off screen.
                var currentView: View? = container
                while (currentView != null) {
                    currentView.visibility = View.VISIBLE
                    currentView = currentView.parent as? View
                }

                // This measures the container's first child, which is the ad view unless the SDK
                // placed a different child there.
                val viewToMeasure = if (container.childCount > 0) container.getChildAt(0) else adView
                val size = SMAdBridge.measureAndLayout(container, viewToMeasure)
                readyCallback?.invoke(Result.success(Pair(viewToMeasure, size)))
            } else {
                // With no layoutId, attaching, measuring and calling readyCallback are left to
                // SMAdBridge.attachView.
                SMAdBridge.attachView(bridge, container, adView, readyCallback)
            }
        } catch (e: Exception) {
            Log.e(
                "SMAdBridgeImpl",
                "onAdReady exception for ${unitId}: ${e.javaClass.simpleName} ${e.message}",
                e,
            )
            val key = f.W(adConfig)
            // The completion currently registered for the key takes priority over the constructor
            // callback, so the failure reaches the latest waiter when there is one.
            val cb = bridge.completions.get(key) as? ((Any?) -> Unit)
            when {
                cb != null -> cb(Result.failure<Nothing>(e))
                else -> callback(Result.failure<Nothing>(e))
            }
        }
    }
}
