/*
 * Runnable whose constructor fixes one of three modes; the fields are typed Any because their
 * meaning depends on that mode. Mode 0 runs first and mode 1 follows it. Mode 0 builds a
 * SponsoredMomentsAdContainer from the weakly held container's context, stores it in the shared
 * Ref.ObjectRef and sets up its placement. It registers a NoOpAdListener and then posts a mode 1
 * instance onto the container view. Mode 1 checks canShowAd, loads the ad into the container and
 * records a PrefetchCallback and the placement view on the bridge. Failures in modes 0 and 1 go to
 * the callback as Result.failure, while no success is reported here.
 */
package expo.modules.smsdk.bridge

import android.app.Activity
import android.view.ViewGroup
import androidx.compose.foundation.text.DispatchRunnable
import com.google.android.gms.ads.internal.client.BridgeAdViewListener
import com.quatador.mobile.ads.sponsoredmoments.config.PlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.gam.GamDirectAd
import com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState
import com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer
import expo.modules.ModeSwitchFunction
import expo.modules.smsdk.config.AdConfig
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

// Mode 0: creates the placement view and then posts mode 1 on the container.
// Mode 1: renders the ad into the container and registers it with the bridge.
// Mode 2: posts the fetched ad to the container.
class BridgeAdResultPoster : Runnable {
    /**
     * Set only by the constructors: the ViewGroup constructor gives 2. The two WeakReference
     * constructors give 1 and 0; they differ only in parameter order, so the order of the
     * arguments alone picks the mode.
     */
    val mode: Int

    val container: Any              // WeakReference to the container (modes 0, 1) or the container (mode 2)
    val bridge: SMAdBridge
    val placementView: Any?         // Ref.ObjectRef to the placement view (modes 0, 1) or the placement view (mode 2)
    val ad: BaseAdState?
    val placementConfig: Any?       // placement config (modes 0, 1) or a forwarded Int (mode 2)
    val callback: Function1<*, *>
    /**
     * Used in failure messages and passed on to the next task; the modes never look it up.
     */
    val adUnitId: String
    val adKey: Any?                 // AdConfig (modes 0, 1) or the ad key (mode 2)

    constructor(
        container: ViewGroup,
        ad: BaseAdState,
        placementView: SponsoredMomentsAdContainer,
        bridge: SMAdBridge,
        limit: Int?,
        adUnitId: String,
        adKey: String,
        callback: (Any?) -> Any?
    ) {
        mode = 2
        this.container = container
        this.bridge = bridge
        this.placementView = placementView
        this.ad = ad
        // The nullable limit is kept in the untyped placementConfig field, so run casts it back to
        // Int? in mode 2.
        this.placementConfig = limit
        this.callback = callback
        this.adUnitId = adUnitId
        this.adKey = adKey
    }

    constructor(
        container: WeakReference<*>,
        bridge: SMAdBridge,
        placementConfig: PlacementConfig,
        adUnitId: String,
        callback: (Result<Any?>) -> Unit,
        placementView: Ref.ObjectRef<Any?>,
        ad: BaseAdState?,
        adKey: AdConfig
    ) {
        mode = 1
        this.container = container
        this.bridge = bridge
        this.placementConfig = placementConfig
        this.adUnitId = adUnitId
        this.callback = callback
        this.placementView = placementView
        this.ad = ad
        this.adKey = adKey
    }

    constructor(
        container: WeakReference<*>,
        bridge: SMAdBridge,
        placementView: Ref.ObjectRef<Any?>,
        placementConfig: PlacementConfig,
        adUnitId: String,
        callback: (Result<Any?>) -> Unit,
        adKey: AdConfig,
        ad: BaseAdState?
    ) {
        mode = 0
        this.container = container
        this.bridge = bridge
        this.placementView = placementView
        this.placementConfig = placementConfig
        this.adUnitId = adUnitId
        this.callback = callback
        this.adKey = adKey
        this.ad = ad
    }

    /**
     * These casts hold only because each constructor stores the types its own mode reads back; a
     * field set by one mode's constructor would fail the casts of another.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (mode) {
            0 -> {
                val reference = container as WeakReference<*>
                val viewRef = placementView as Ref.ObjectRef<Any?>
                val config = placementConfig as PlacementConfig
                val onResult = callback as (Result<Any?>) -> Unit
                val key = adKey as AdConfig
                // The container is held weakly, so the view may be gone by the time this posted
                // task runs; then nothing is built and only the failure is reported.
                val view = reference.get() as ViewGroup?
                if (view == null) {
                    onResult.invoke(Result.failure<Any?>(Exception("Container no longer available for: $adUnitId")))
                } else {
                    // Prefer the Activity found in the container's context chain.
                    val activity = generateSequence<Any>(view.context, ModeSwitchFunction(21))
                        .filter { it is Activity }
                        .firstOrNull() as Activity?
                    val adContainer = SponsoredMomentsAdContainer(activity ?: view.context)
                    // The container is stored in the shared ref before setup runs, so the ref
                    // holds it even if setupPlacement returns false.
                    viewRef.element = adContainer
                    val initialized = adContainer.setupPlacement(config)
                    if (!initialized) {
                        onResult.invoke(Result.failure<Any?>(Exception("SMAdPlacement.init failed for $adUnitId")))
                    } else {
                        val listener = NoOpAdListener()
                        // This key, derived from the AdConfig, is the same one mode 1 later uses
                        // for dispatchers and placementViews, so one placement's entries share one
                        // key.
                        bridge.loaders[com.bumptech.glide.f.W(key)] = listener
                        (viewRef.element!! as SponsoredMomentsAdContainer).setOnAdEventListener(listener)
                        // Only GAM direct ads get an ad listener. For any other ad this whole chain
                        // is skipped.
                        val gamAd = ad as? GamDirectAd
                        // GAM ads get an ad listener on their ad view.
                        gamAd?.gamAd?.gamAdView?.adListener = BridgeAdViewListener(bridge, key, adUnitId)
                        // The arguments follow the mode 1 constructor's order. The same
                        // WeakReference and ObjectRef are passed on, so mode 1 sees the container
                        // and placement view made here once the view's queue reaches it.
                        view.post(BridgeAdResultPoster(reference, bridge, config, adUnitId, onResult, viewRef, ad, key))
                    }
                }
            }
            1 -> {
                val reference = container as WeakReference<*>
                val config = placementConfig as PlacementConfig
                val onResult = callback as (Result<Any?>) -> Unit
                val viewRef = placementView as Ref.ObjectRef<Any?>
                val key = adKey as AdConfig
                val group = reference.get() as ViewGroup?
                if (group == null) {
                    onResult.invoke(Result.failure<Any?>(Exception("Container no longer available for: $adUnitId")))
                } else {
                    // Exceptions from canShowAd or loadAdForContainer are caught and passed to
                    // onResult as failures instead of leaving run.
                    try {
                        if (!SMAdManager.getInstance().canShowAd(config)) {
                            onResult.invoke(Result.failure<Any?>(Exception("Ad cannot be shown for unit: $adUnitId")))
                        } else {
                            // The ad is passed only when it is an SMAd; any other ad state is
                            // passed as null.
                            val adView = (viewRef.element!! as SponsoredMomentsAdContainer).loadAdForContainer(group, ad as? com.quatador.mobile.ads.sponsoredmoments.models.SMAd, false, null)
                            if (adView != null) {
                                val prefetch = PrefetchCallback(
                                    viewRef.element!! as SponsoredMomentsAdContainer,
                                    reference as WeakReference<ViewGroup?>,
                                    adUnitId,
                                    onResult
                                )
                                // The loaded view is left in pendingResult and onResult is not
                                // called here, so reporting success is left to the
                                // PrefetchCallback.
                                prefetch.pendingResult.set(adView)
                                bridge.dispatchers[com.bumptech.glide.f.W(key)] = prefetch
                                bridge.placementViews[com.bumptech.glide.f.W(key)] = viewRef.element as SponsoredMomentsAdContainer
                            } else {
                                onResult.invoke(Result.failure<Any?>(Exception("Ad view is null for prefetched ad: $adUnitId")))
                            }
                        }
                    } catch (e: Exception) {
                        onResult.invoke(Result.failure<Any?>(e))
                    }
                }
            }
            else -> {
                // Mode 2 holds strong references; its constructor takes a non-null ad, so the ad!!
                // below cannot be null.
                val group = container as ViewGroup
                val registry = placementView as SponsoredMomentsAdContainer
                val limit = placementConfig as Int?
                val key = adKey as String
                // The data is posted on the container again rather than handled here, so it runs
                // in a later pass of that view's queue.
                group.post(DispatchRunnable(group, ad!!, registry, bridge, limit, adUnitId, key, callback as (Result<Any?>) -> Unit))
            }
        }
    }
}
