/*
 * Runs one of several ad bridge operations, chosen by the constructor index, taking a target or
 * argument array as p1 and usually an Expo `Promise` as p2. Cases from 2 on read the shared
 * `SponsoredBridgeRegistry.instance` and settle early when no bridge is registered. The fetch and
 * refresh cases fill and clear per-adRef maps on the bridge. Refresh work goes through the
 * bridge's main-thread handler to show a cached ad, wait for a prefetch with a timeout, or load
 * afresh.
 */
package expo.modules.smsdk

import android.os.SystemClock
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState
import expo.modules.kotlin.Promise
import expo.modules.smsdk.bridge.AdCallbacks
import expo.modules.smsdk.bridge.AdViewActionRunnable
import expo.modules.smsdk.bridge.PrefetchedAdPoster
import expo.modules.smsdk.bridge.SponsoredBridgeRegistry
import java.util.UUID

@Suppress("UNCHECKED_CAST", "NON_LOCAL_RETURN_NOT_ALLOWED")
class SmAdBridgeAction(private val caseIndex: Int) : (Any?, Any?) -> Any? {

  override fun invoke(p1: Any?, p2: Any?): Any? {
    when (caseIndex) {
      // Case 0 hands p2 to the view as its request config and settles no promise.
      0 -> (p1 as SMAdView).setRequestConfig(p2 as Map<String, Any?>)
      // Case 1 resolves from the `SMAdManager` singleton and never consults the bridge.
      1 -> (p2 as Promise).resolve(SMAdManager.getInstance().isConfigured)
      2 -> (p2 as Promise).let { promise ->
        val bridge = SponsoredBridgeRegistry.instance
        if (bridge == null) {
          promise.reject("NOT_CONFIGURED", "SDK bridge not configured", null)
          return@let
        }
        promise.resolve(bridge.getSmAdManagerExpoConfig())
      }
      // Expects args as [adUnitPath: String, platformConfig: Map]. A wrong type or a shorter array
      // throws before the promise is settled.
      3 -> (p1 as Array<Any?>).let { args ->
        val promise = p2 as Promise
        val adUnitPath = args[0] as String
        val platformConfig = args[1] as Map<String, Any?>
        if (adUnitPath.isEmpty()) { promise.reject("INVALID_ARGUMENT", "adUnitPath is required", null); return@let }
        val bridge = SponsoredBridgeRegistry.instance
        if (bridge == null) { promise.reject("NOT_CONFIGURED", "SDK bridge not configured", null); return@let }
        // Settles the promise with the prefetched ad reference or the failure
        val completion: (Result<String>) -> Unit = { result ->
          result
            .onSuccess { promise.resolve(it) }
            .onFailure { error -> promise.reject("SDK_ERROR", error.message ?: "Failed to fetch ad for $adUnitPath", error) }
        }
        if (adUnitPath.isEmpty()) { completion(Result.failure(Exception("adUnitPath is required"))); return@let }
        // These checks run in order: SDK configured, then ad unit listed in the bridge config.
        // Each failure rejects through completion with `SDK_ERROR` and its message.
        if (!SMAdManager.getInstance().isConfigured) { completion(Result.failure(Exception("SDK not initialized. Call initialize() first."))); return@let }
        if (!bridge.config.adUnitConfigs.containsKey(adUnitPath)) { completion(Result.failure(Exception("Ad unit path $adUnitPath is not set in expoSMAdManagerConfig.adUnitConfigs"))); return@let }
        // The fetch callback takes the same lock, so when it runs on another thread it waits until
        // this registration block has finished.
        synchronized(bridge.lock) {
          val adRef = UUID.randomUUID().toString()
          // The fresh adRef keys both `loaderById` and `placementConfigs`, and it is the value the
          // promise resolves with.
          val requestConfig = com.bumptech.glide.f.a0(platformConfig).copy(adUnitPath = adUnitPath, adRef = adRef)
          val callbacks = AdCallbacks()
          bridge.loaderById[adRef] = callbacks
          bridge.placementConfigs[adRef] = requestConfig
          // On success the promise resolves with adRef. On failure the adRef's placement is
          // removed first, then the promise rejects with `SDK_ERROR`.
          bridge.fetchAd(adUnitPath, callbacks, requestConfig.customInstrumentation) { result ->
            synchronized(bridge.lock) {
              result
                .onSuccess {
                  completion(Result.success(adRef))
                }
                .onFailure { error ->
                  bridge.removePlacement(adRef)
                  completion(Result.failure(Exception(error.message ?: "Failed to fetch ad for $adUnitPath")))
                }
            }
          }
        }
      }
      4 -> (p1 as Array<Any?>).let { args ->
        val promise = p2 as Promise
        // The timeout is truncated to Int and clamped at zero, so 1500 gives a deadline of
        // `uptimeMillis()` + 1500 and -20 gives a deadline of now. With no bridge, both ids
        // resolve as null instead of rejecting.
        val timeoutMs = (args[0] as Number).toInt().toLong()
        val bridge = SponsoredBridgeRegistry.instance
        if (bridge == null) { promise.resolve(mapOf("axid" to null, "ppid" to null)); return@let }
        bridge.waitForAuth(SystemClock.uptimeMillis() + timeoutMs.coerceAtLeast(0L)) { axid, ppid ->
          promise.resolve(mapOf("axid" to axid, "ppid" to ppid))
        }
      }
      else -> (p1 as Array<Any?>).let { args ->
        val promise = p2 as Promise
        // The refresh case always resolves with a success map and never rejects; the message key
        // is omitted when the message is null.
        val adRef = args[0] as String
        val bridge = SponsoredBridgeRegistry.instance
        if (bridge == null) { promise.resolve(mapOf("success" to false, "message" to "SDK bridge not configured")); return@let }
        val resolve: (Boolean, String?) -> Unit = { success, message ->
          promise.resolve(message?.let { mapOf("success" to success, "message" to it) } ?: mapOf("success" to success))
        }
        val view = bridge.placementViews[adRef]
        val dispatcher = bridge.dispatchers[adRef]
        // Falls back to the container kept for the adRef when the placement has none
        val container = dispatcher?.container?.get()
          ?: bridge.containers[adRef]?.get()?.get()
        if (view == null || container == null) {
          resolve(false, "No active placement for adRef: $adRef")
          return@let
        }
        // `activeIds` is the in-progress guard: add returns false when adRef is already present.
        // Every later exit shown here removes adRef again.
        if (!bridge.activeIds.add(adRef)) {
          resolve(false, "Refresh already in progress for adRef: $adRef")
          return@let
        }

        // The dispatcher's ad unit path takes precedence over the stored placement's.
        val adUnitPath = dispatcher?.adUnitPath ?: bridge.placements[adRef]?.adUnitPath
        if (adUnitPath == null) {
          bridge.activeIds.remove(adRef)
          resolve(false, "No ad unit path for adRef: $adRef")
          return@let
        }
        val adSize = bridge.resolveAdSize(adRef, container.context, null)
        // Saved so the prefetch path can restore the earlier completion once this refresh finishes
        // or times out.
        val previousCompletion = bridge.completions[adRef]

        // Reuse an ad already prefetched for this ad unit, if any
        val cachedId = bridge.idsByAdUnitPath.remove(adUnitPath)
        // The id is taken out of `idsByAdUnitPath` even when `pendingAds` has no matching
        // `BaseAdState`, so a cached id is used at most once.
        val cachedAd = cachedId?.let { SponsoredBridgeRegistry.pendingAds.remove(it) as? BaseAdState }
        if (cachedAd != null) {
          bridge.mainHandler.post(
            PrefetchedAdPoster(
              container, cachedAd, view, resolve, bridge, dispatcher, adSize, cachedId, adUnitPath,
              adRef, previousCompletion
            )
          )
        } else {
          val config = bridge.placements[adRef]
          val callbacks = bridge.createLoader(adRef, adUnitPath)
          // In prefetch mode the view is asked to act and completion arrives through
          // `bridge.completions`. Otherwise `loadPlacement` performs a full load.
          if (config != null && config.loadAdFromRef) {
            // Prefetch mode: the pending request either completes or times out
            val timeout = Runnable {
              bridge.pendingIds.remove(adRef)
              bridge.activeIds.remove(adRef)
              if (previousCompletion != null) bridge.completions[adRef] = previousCompletion
              else bridge.completions.remove(adRef)
              resolve(false, "Prefetch request timed out for adRef: $adRef")
            }
            // Cancels the pending timeout before clearing state, so the timeout's failure result
            // does not follow a success.
            val refreshCompletion: (Any?) -> Unit = { _ ->
              bridge.mainHandler.removeCallbacks(timeout)
              bridge.activeIds.remove(adRef)
              if (previousCompletion != null) bridge.completions[adRef] = previousCompletion
              else bridge.completions.remove(adRef)
              resolve(true, null)
            }
            bridge.completions[adRef] = refreshCompletion
            bridge.pendingIds += adRef
            bridge.mainHandler.post(AdViewActionRunnable(view, 1))
            // Scheduled after the view action is posted; if no completion arrives within 5000 ms,
            // the refresh resolves as failed.
            bridge.mainHandler.postDelayed(timeout, 5000L)
          } else {
            // `activeIds` is cleared when the load reports, whether it succeeded or failed.
            bridge.loadPlacement(adRef, view, container, adUnitPath, adSize, callbacks) { result ->
              bridge.activeIds.remove(adRef)
              result.onSuccess {
                resolve(true, null)
              }.onFailure { error ->
                resolve(false, error.message ?: "Failed to refresh adRef: $adRef")
              }
            }
          }
        }
      }
    }
    // Every case returns `Unit`; results reach JavaScript only through the promise.
    return Unit
  }

  companion object {
    val INSTANCE = SmAdBridgeAction(0)
  }
}
