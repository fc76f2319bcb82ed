package expo.modules.smsdk.bridge

import android.app.Activity
import android.view.ViewGroup
import com.quatador.mobile.ads.sponsoredmoments.config.PlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer
import expo.modules.ModeSwitchFunction
import expo.modules.smsdk.ResultCallback
import expo.modules.smsdk.config.AdConfig
import kotlin.jvm.internal.Ref

// Runnable that creates the ad placement view and registers it with the bridge.
class PlacementInitTask(
    val container: ViewGroup,
    val viewRef: Ref.ObjectRef<Any?>,
    val placementConfig: PlacementConfig,
    val host: ResultCallback,
    val adUnitId: String,
    val bridge: SMAdBridge,
    val adConfig: AdConfig
) : Runnable {
    override fun run() {
        // Prefer the Activity found in the container's context chain.
        val activity = generateSequence<Any>(container.context, ModeSwitchFunction(22))
            .filter { it is Activity }
            .firstOrNull() as Activity?
        val realActivity = activity ?: container.context
        // Falls back to the container's own context when no Activity is in the chain.
        val adContainer = SponsoredMomentsAdContainer(realActivity)
        // The view is stored before init, so viewRef holds it even when init fails.
        viewRef.element = adContainer

        val initialized = adContainer.setupPlacement(placementConfig)
        // On init failure only the failure is reported. No listener or view is registered.
        if (!initialized) {
            host.invoke(Result.failure(Exception("SMAdPlacement.init failed for $adUnitId")))
            return
        }

        // Register an ad event listener for this placement.
        val loader = NoOpAdListener()
        // The loader and the view are stored under the same key, derived from adConfig.
        bridge.loaders[com.bumptech.glide.f.W(adConfig)] = loader
        (viewRef.element as SponsoredMomentsAdContainer?)?.setOnAdEventListener(loader)

        // Keep the placement view under the config's key.
        bridge.placementViews[com.bumptech.glide.f.W(adConfig)] = viewRef.element as SponsoredMomentsAdContainer
    }
}
