/*
 * Shows one Sponsored Moments ad inside an Expo view. setRequestConfig parses the incoming map,
 * clears the old ad and picks one of two load paths. Each path hands adContainer and a set of
 * callbacks to the bridge held by SponsoredBridgeRegistry. The bridge reports clicks, impressions,
 * closes and the final load result through those callbacks, and the companion functions turn them
 * into onAd* event maps. placementConfig and isAdLoading are shared by the load paths and the
 * result handlers: the flag blocks overlapping loads, and the config reference captured at load
 * time lets a result for a replaced config be dropped.
 */
package expo.modules.smsdk

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bumptech.glide.resolveAdWidth
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.viewevent.EventDispatcher
import expo.modules.kotlin.views.ExpoView
import expo.modules.smsdk.bridge.SponsoredBridgeRegistry
import expo.modules.smsdk.config.AdConfig
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

/**
 * Sponsored Moments ad view.
 *
 * SDK-fetched path (`loadAdFromRef` false): the ad for `adUnitPath` is loaded through the bridge.
 *
 * Bridge-fetched path (`loadAdFromRef` true): the ad stored for `adRef` is shown.
 */
class SMAdView(context: Context, appContext: AppContext) : ExpoView(context, appContext) {
  /**
   * Log tag used by both load paths and by the companion result handlers through view.TAG.
   */
  private val TAG = "SMAdView"

  /**
   * Expo event dispatchers: calling one with a map sends that map to JS as the event payload. The
   * keys used across the class are adUnitPath, adRef, loadAdFromRef, error, adEvent, width and
   * height.
   */
  private val onAdLoaded by EventDispatcher<Map<String, Any?>>()

  private val onAdFailed by EventDispatcher<Map<String, Any?>>()

  private val onAdClicked by EventDispatcher<Map<String, Any?>>()

  private val onAdImpression by EventDispatcher<Map<String, Any?>>()

  private val onAdClosed by EventDispatcher<Map<String, Any?>>()

  // Container that holds the loaded ad view.
  private val adContainer = FrameLayout(context)
  /**
   * Set just before a placement is handed to the bridge and cleared by the result handler. Both
   * load paths return early while it is true.
   */
  private var isAdLoading = false

  /** Current request config. */
  private var placementConfig: AdConfig = AdConfig()

  /**
   * Supplies the adRef value in loadAdFailed and notifyAdLoaded. On the bridge-fetched path it is
   * also the pendingAds lookup key and the adRef in every event.
   */
  private fun registryAdUnit(): String =
    com.bumptech.glide.f.W(placementConfig)

  init {
    // Let the ad draw outside its bounds.
    clipToPadding = false
    clipChildren = false

    // Transparent background.
    setBackgroundColor(0x00000000)

    // adContainer fills this view. Both load paths pass it to the bridge, and measureAdChild reads
    // its first child.
    addView(
      adContainer,
      LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT,
      ),
    )
  }

  /**
   * The result is forwarded to the bridge unchanged, including when it is null.
   */
  private fun resolvedRequestWidthPx(): Int? =
    resolveAdWidth(placementConfig, context)

  /** Measures the loaded ad view in dp; null when no ad view is attached. */
  private fun measureAdChild(): Pair<Int, Int>? {
    // With no child attached, for example after setRequestConfig cleared the container, the caller
    // gets null and skips the loaded event.
    val child = adContainer.getChildAt(0) ?: return null

    // Force VISIBLE so the measure actually runs.
    visibility = View.VISIBLE
    val density = resources.displayMetrics.density
    // Measure at full available width; fall back to 1 when not laid out yet.
    val measureWidth = if (width > 0) width else 1
    // EXACTLY makes the child lay out at this view's width. UNSPECIFIED for height lets it report
    // its natural height.
    val measureWidthSpec = View.MeasureSpec.makeMeasureSpec(measureWidth, View.MeasureSpec.EXACTLY)
    val measureHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    child.measure(measureWidthSpec, measureHeightSpec)

    // Never report less than 1dp.
    val w = (child.measuredWidth / density).roundToInt().coerceAtLeast(1)
    val h = (child.measuredHeight / density).roundToInt().coerceAtLeast(1)
    return Pair(w, h)
  }

  /**
   * Entry point for the requestConfig prop. A missing ref is reported through onAdFailed right
   * away; in that case the container stays empty and nothing is loading.
   */
  fun setRequestConfig(requestConfigMap: Map<String, Any?>?) {
    val nextConfig = com.bumptech.glide.f.a0(requestConfigMap)
    // Equal configs return here, so sending the same props again neither clears nor reloads the
    // ad.
    if (nextConfig == placementConfig) return

    placementConfig = nextConfig

    // Tear down any previous ad before updating state
    adContainer.removeAllViews()
    // Clearing the flag lets the load below start even while a result for the old config is
    // pending; that old result is ignored when it arrives.
    isAdLoading = false

    // Validate the relevant ref based on loadAdFromRef
    val missingRef =
      if (placementConfig.loadAdFromRef) {
        placementConfig.adRef.isEmpty()
      } else {
        placementConfig.adUnitPath.isEmpty()
      }
    if (missingRef) {
      val error =
        if (placementConfig.loadAdFromRef) {
          "requestConfig.adRef is required when loadAdFromRef is true."
        } else {
          "requestConfig.adUnitPath is required when loadAdFromRef is false."
        }
      onAdFailed(
        mapOf(
          "adUnitPath" to placementConfig.adUnitPath,
          "adRef" to placementConfig.adRef,
          "loadAdFromRef" to placementConfig.loadAdFromRef,
          "error" to error,
        ),
      )
      return
    }

    // Both this view and the container are made visible before either load path runs.
    visibility = View.VISIBLE
    adContainer.visibility = View.VISIBLE

    if (placementConfig.loadAdFromRef) {
      loadBridgeFetchedAd()
    } else {
      loadSDKFetchedAd()
    }
  }

  /**
   * adSlot is sent under the adUnitPath key, while adRef always comes from registryAdUnit. On the
   * bridge-fetched path, callers pass adRef as adSlot, so both keys can carry the same value.
   */
  private fun loadAdFailed(
    adSlot: String,
    error: String,
  ) {
    val adRef = registryAdUnit()
    val payload =
      mapOf(
        "adUnitPath" to adSlot,
        "adRef" to adRef,
        "loadAdFromRef" to placementConfig.loadAdFromRef,
        "error" to error,
      )
    onAdFailed(payload)
  }

  /**
   * SDK-fetched path: load the ad for `adUnitPath` through the bridge.
   */
  private fun loadSDKFetchedAd() {
    // A second call during an active load does nothing and emits no event.
    if (isAdLoading) return

    val adSlot = placementConfig.adUnitPath
    // This repeats the check in setRequestConfig. Here, registryAdUnit() is reported as the
    // adUnitPath value.
    if (TextUtils.isEmpty(adSlot)) {
      loadAdFailed(
        registryAdUnit(),
        "requestConfig.adUnitPath is required when loadAdFromRef is false.",
      )
      return
    }

    // When no bridge is registered, the result is a failure event, not an exception.
    val bridge = SponsoredBridgeRegistry.instance
    if (bridge == null) {
      loadAdFailed(adSlot, "SDK bridge not configured")
      return
    }

    // The SDK must be initialized first
    if (!SMAdManager.getInstance().isConfigured) {
      Log.e(TAG, "SDK not initialized")
      loadAdFailed(adSlot, "SDK not initialized. Call initialize() first.")
      return
    }

    val adRef = registryAdUnit()
    // This is the captured reference. If setRequestConfig has since stored a different config, the
    // result lambda drops the result, and isAdLoading stays as setRequestConfig left it.
    val activeConfig = placementConfig
    isAdLoading = true

    // Load ad using SDK-fetched path
    val requestConfig =
      placementConfig.copy(
        adUnitPath = adSlot,
      )
    val requestWidth = resolvedRequestWidthPx()
    // The lambdas are, in order: click, impression, close and final result. Only the result lambda
    // checks the active config; the other three post events for this view whenever the bridge
    // calls them.
    bridge.setSMAdPlacement(
      requestConfig,
      adContainer,
      requestWidth,
      { adUnitPath, adEvent -> postSdkClicked(this, adRef, adUnitPath, adEvent) },
      { adUnitPath -> postSdkImpression(this, adRef, adUnitPath) },
      { adUnitPath -> postSdkClosed(this, adRef, adUnitPath) },
      { result ->
        if (placementConfig === activeConfig) onSdkAdResult(this, adSlot, result)
      },
    )
  }

  /**
   * Bridge-fetched path: show the ad stored for this ad reference.
   */
  private fun loadBridgeFetchedAd() {
    val adRef = registryAdUnit()
    // An empty key or an active load returns without any event.
    if (TextUtils.isEmpty(adRef) || isAdLoading) return

    if (!SMAdManager.getInstance().isConfigured) {
      Log.e(TAG, "SDK not initialized")
      loadAdFailed(adRef, "SDK not initialized. Call initialize() first.")
      return
    }

    val bridge = SponsoredBridgeRegistry.instance
    if (bridge == null) {
      loadAdFailed(adRef, "SDK bridge not configured")
      return
    }

    // With an explicit adRef the stored ad is kept, otherwise it is taken out.
    val storedAd =
      if (placementConfig.adRef.isNotEmpty()) {
        SponsoredBridgeRegistry.pendingAds[adRef] as? BaseAdState
      } else {
        // With an empty adRef the lookup key comes from glide.f.W, and the entry is removed so
        // the same stored ad is not shown twice; with an explicit adRef it stays in pendingAds and
        // other views may show it again.
        SponsoredBridgeRegistry.pendingAds.remove(adRef) as? BaseAdState
      }
    // Null covers both a missing entry and an entry that is not a BaseAdState. An entry removed by
    // the lookup above is not put back.
    if (storedAd == null) {
      loadAdFailed(adRef, "No ad for the ad reference.")
      return
    }

    isAdLoading = true

    // Weak reference so the registered handlers do nothing once this view is gone.
    val viewRef = WeakReference(this)
    val activeConfig = placementConfig

    val requestWidth = resolvedRequestWidthPx()
    // The lambdas are in the same order as on the SDK path. Each one resolves viewRef first, so a
    // collected view receives no events.
    bridge.setPrefetchedPlacement(
      placementConfig,
      storedAd,
      adContainer,
      requestWidth,
      { adUnitPath, adEvent -> viewRef.get()?.let { postBridgeClicked(viewRef, it, adRef, adUnitPath, adEvent) } },
      { adUnitPath -> viewRef.get()?.let { postBridgeImpression(viewRef, it, adRef, adUnitPath) } },
      { adUnitPath -> viewRef.get()?.let { postBridgeClosed(viewRef, it, adRef, adUnitPath) } },
      { result ->
        if (viewRef.get()?.placementConfig === activeConfig) onBridgeAdResult(viewRef, adRef, result)
      },
    )
  }

  companion object {
    private fun postSdkImpression(
      view: SMAdView,
      adRef: String,
      adUnitPath: String,
    ) = view.post { emitSdkImpression(view, adRef, adUnitPath) }

    private fun emitSdkImpression(
      view: SMAdView,
      adRef: String,
      adUnitPath: String,
    ) {
      val payload = mapOf("adUnitPath" to adUnitPath, "adRef" to adRef)
      view.onAdImpression(payload)
    }

    private fun postSdkClicked(
      view: SMAdView,
      adRef: String,
      adUnitPath: String,
      adEvent: String,
    ) = view.post { emitSdkClicked(view, adRef, adUnitPath, adEvent) }

    private fun emitSdkClicked(
      view: SMAdView,
      adRef: String,
      adUnitPath: String,
      adEvent: String,
    ) {
      val payload =
        mapOf(
          "adUnitPath" to adUnitPath,
          "adRef" to adRef,
          "adEvent" to adEvent,
        )
      view.onAdClicked(payload)
    }

    private fun postSdkClosed(
      view: SMAdView,
      adRef: String,
      adUnitPath: String,
    ) = view.post { emitSdkClosed(view, adRef, adUnitPath) }

    private fun emitSdkClosed(
      view: SMAdView,
      adRef: String,
      adUnitPath: String,
    ) {
      val payload = mapOf("adUnitPath" to adUnitPath, "adRef" to adRef)
      view.onAdClosed(payload)
    }

    /**
     * The flag is cleared first, so a later setRequestConfig can start a load again. Success is
     * posted to notifyAdLoaded, while failure reports through loadAdFailed without posting.
     */
    private fun onSdkAdResult(
      view: SMAdView,
      adSlot: String,
      result: Result<Any?>,
    ) {
      view.isAdLoading = false
      result
        .onSuccess {
          view.post { notifyAdLoaded(view, adSlot) }
        }.onFailure { error ->
          Log.e(view.TAG, "Ad failed: ${error.message}")
          view.loadAdFailed(adSlot, error.message ?: "Unknown error")
        }
    }

    /**
     * registryAdUnit and placementConfig are read when the posted task runs, not when the load
     * started. If the container has no child by then, no event is sent.
     */
    private fun notifyAdLoaded(
      view: SMAdView,
      adSlot: String,
    ) {
      val (w, h) = view.measureAdChild() ?: return
      view.onAdLoaded(
        mapOf(
          "adUnitPath" to adSlot,
          "adRef" to view.registryAdUnit(),
          "loadAdFromRef" to view.placementConfig.loadAdFromRef,
          "width" to w,
          "height" to h,
        ),
      )
    }

    private fun postBridgeClicked(
      viewRef: WeakReference<SMAdView>,
      view: SMAdView,
      adRef: String,
      adUnitPath: String,
      adEvent: String,
    ) {
      // viewRef is checked again here. The emitted event uses the view argument passed in.
      viewRef.get()?.post { emitBridgeClicked(view, adRef, adUnitPath, adEvent) }
    }

    private fun emitBridgeClicked(
      view: SMAdView,
      adRef: String,
      adUnitPath: String,
      adEvent: String,
    ) {
      view.onAdClicked(
        mapOf(
          "adUnitPath" to adUnitPath,
          "adRef" to adRef,
          "adEvent" to adEvent,
        ),
      )
    }

    private fun postBridgeImpression(
      viewRef: WeakReference<SMAdView>,
      view: SMAdView,
      adRef: String,
      adUnitPath: String,
    ) {
      viewRef.get()?.post { emitBridgeImpression(view, adRef, adUnitPath) }
    }

    private fun emitBridgeImpression(
      view: SMAdView,
      adRef: String,
      adUnitPath: String,
    ) {
      view.onAdImpression(
        mapOf(
          "adUnitPath" to adUnitPath,
          "adRef" to adRef,
        ),
      )
    }

    private fun postBridgeClosed(
      viewRef: WeakReference<SMAdView>,
      view: SMAdView,
      adRef: String,
      adUnitPath: String,
    ) {
      viewRef.get()?.post { emitBridgeClosed(view, adRef, adUnitPath) }
    }

    private fun emitBridgeClosed(
      view: SMAdView,
      adRef: String,
      adUnitPath: String,
    ) {
      view.onAdClosed(
        mapOf(
          "adUnitPath" to adUnitPath,
          "adRef" to adRef,
        ),
      )
    }

    /**
     * If the view has been collected, the result is dropped and isAdLoading is not touched.
     */
    private fun onBridgeAdResult(
      viewRef: WeakReference<SMAdView>,
      adRef: String,
      result: Result<Any?>,
    ) {
      val view = viewRef.get() ?: return
      view.isAdLoading = false
      result
        .onSuccess {
          view.post { emitBridgeLoaded(view, adRef) }
        }.onFailure { error ->
          Log.e(view.TAG, "Prefetched placement ad failed: ${error.message}")
          // The fallback prefers adUnitPath and uses adRef when it is empty. For example,
          // adUnitPath "" and adRef "r1" report "r1".
          val adSlot =
            view.placementConfig.adUnitPath.takeIf { it.isNotEmpty() }
              ?: adRef
          view.loadAdFailed(adSlot, error.message ?: "Unknown error")
        }
    }

    /**
     * This uses the same adUnitPath-or-adRef fallback as the failure branch. loadAdFromRef comes
     * from the config current when the task runs.
     */
    private fun emitBridgeLoaded(
      view: SMAdView,
      adRef: String,
    ) {
      val (w, h) = view.measureAdChild() ?: return
      val adSlot =
        view.placementConfig.adUnitPath.takeIf { it.isNotEmpty() }
          ?: adRef
      view.onAdLoaded(
        mapOf(
          "adUnitPath" to adSlot,
          "adRef" to adRef,
          "loadAdFromRef" to view.placementConfig.loadAdFromRef,
          "width" to w,
          "height" to h,
        ),
      )
    }
  }
}
