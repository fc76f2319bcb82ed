/*
 * Turns JS placement requests into Sponsored Moments ad fetches and mounted views, keeping
 * per-placement state in concurrent maps keyed by the id derived from each AdConfig.
 * setSMAdPlacement first validates the request and stores the callbacks, container and completion.
 * It then builds a new placement on the main thread, re-triggers an existing placement view, or
 * reloads it through loadPlacement and fetchAd. fetchAd registers a listener on the shared
 * AdFetcher before starting the fetch. removePlacement clears the same maps under one lock and
 * marks any PrefetchCallback finished so it stops forwarding results, while the companion helpers
 * mount an SDK view, measure it at the container's width, and report failures to the stored
 * completion.
 */
package expo.modules.smsdk.bridge

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import expo.modules.smsdk.ResultCallback
import expo.modules.smsdk.config.AdConfig
import expo.modules.smsdk.config.UnifiedPlacementConfig
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * Owns the state the Expo module needs to turn placement requests into
 * Sponsored Moments ad fetches and mounted views.
 */
class SMAdBridge(
    val appContext: Context,
    val config: UnifiedPlacementConfig,
) {

    /**
     * The waitForAuth polling and every placement task this class posts run on the main thread
     * through this handler.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * In the code here only removePlacement synchronizes on this lock, so its removals run as one
     * block against any other code that also holds it.
     */
    val lock = Any()

    /**
     * A non-null entry here makes setSMAdPlacement reuse that view instead of building a new
     * placement.
     */
    val placementViews = ConcurrentHashMap<String, com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer>()
    /**
     * removePlacement sets finished on the removed entry, so its deliver and deliverOnce calls
     * return without forwarding.
     */
    val dispatchers = ConcurrentHashMap<String, PrefetchCallback>()
    /**
     * The values may be null because the JS callbacks are optional, and each setSMAdPlacement or
     * setPrefetchedPlacement call overwrites them.
     */
    @JvmField val clickCallbacks = ConcurrentHashMap<String, ((String, String) -> Unit)?>()
    @JvmField val successCallbacks = ConcurrentHashMap<String, ((String) -> Unit)?>()
    @JvmField val closeCallbacks = ConcurrentHashMap<String, ((String) -> Unit)?>()
    val loaders = ConcurrentHashMap<String, Any>()
    /**
     * createLoader reuses the AdCallbacks stored here for a placement id but replaces its three
     * handlers on every call.
     */
    @JvmField val loaderById = ConcurrentHashMap<String, AdCallbacks>()
    @JvmField val activeIds = ConcurrentHashMap.newKeySet<String>()

    // Parent container, JS completion callback and placement config, staged
    // per placement id before the ad arrives.
    val containers = ConcurrentHashMap<String, AtomicReference<WeakReference<ViewGroup>>>()
    /**
     * failPlacement reports to the completion stored here in preference to the one passed to it.
     */
    val completions = ConcurrentHashMap<String, ResultCallback>()
    val placements = ConcurrentHashMap<String, AdConfig>()
    /**
     * setSMAdPlacement adds an id here when it re-triggers an existing view from a ref, and
     * failPlacement and removePlacement take it out again.
     */
    val pendingIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

    // Per-placement bind generation, bumped each time a new placement is created.
    val bindGenerations = ConcurrentHashMap<String, Int>()
    // Placement configs keyed by placement id, and placement ids keyed by ad unit path.
    @JvmField val placementConfigs = ConcurrentHashMap<String, AdConfig>()
    /**
     * removePlacement removes a path only while it still maps to the removed id, so a path already
     * rebound to another placement keeps its entry.
     */
    val idsByAdUnitPath = ConcurrentHashMap<String, String>()
    // Ad views waiting for the render task to mount them, keyed by placement id.
    val pendingAdViews = ConcurrentHashMap<String, PendingAdView>()

    // ---------- setSMAdPlacement ----------

    fun fetchAd(
        adUnitPath: String,
        loader: AdCallbacks,
        customParams: Map<String, Any?>?,
        completion: (Result<Any?>) -> Unit,
    ) {
        // The map from f.m() is the base, and the converted customParams are layered on top, so on
        // a duplicate key the custom value wins. With null customParams, only the base entries are
        // sent.
        val params = HashMap<String, Any?>(com.bumptech.glide.f.m()).apply {
            customParams?.let { putAll(com.bumptech.glide.d.f(it)) }
        }
        // This single config object goes to both addAdQueueListener and fetch below and carries
        // the loader whose handlers createLoader set.
        val networkConfig = com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchConfig(
            params,
            false,
            false,
            false,
            null,
            loader,
        )
        val adFetcher = com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetcher.getInstance()
        val completed = AtomicBoolean(false)
        // The listener holds a reference to itself so it can detach once done.
        val listenerRef = Ref.ObjectRef<AdFetchListener?>()
        // The listener gets the same completed flag, the completion and its own reference, so the
        // outcome of this fetch is handled inside it rather than here.
        val sdkCallbacks = AdFetchListener(adUnitPath, this, adFetcher, listenerRef, networkConfig, completed, completion)
        // The reference is filled only after construction, because the listener cannot be passed
        // to its own constructor. It is set before the listener is registered, so the listener
        // never sees it empty.
        listenerRef.element = sdkCallbacks
        // The listener is registered before fetch is called, so it is already attached when the
        // fetch for this path starts.
        adFetcher.addAdQueueListener(
            sdkCallbacks,
            adUnitPath,
            networkConfig
        )
        adFetcher.fetch(
            adUnitPath,
            networkConfig
        )
    }

    fun createLoader(
        placementId: String,
        adUnitPath: String,
    ): AdCallbacks {
        // getOrPut keeps one AdCallbacks per placement id across repeated setSMAdPlacement calls.
        val loader = loaderById.getOrPut(placementId) {
            AdCallbacks()
        }
        loader.apply {
            // The three invokers differ only in the last argument: 0 for the click handler, 1 for
            // impression and 2 for close.
            onClickHandler = AdEventInvoker(this@SMAdBridge, placementId, adUnitPath, 0)
            onImpressionHandler = AdEventInvoker(this@SMAdBridge, placementId, adUnitPath, 1)
            onCloseHandler = AdEventInvoker(this@SMAdBridge, placementId, adUnitPath, 2)
        }
        return loader
    }

    /**
     * Polls every 100 ms on the main thread until both identifiers exist or
     * SystemClock.uptimeMillis reaches deadline, then calls completionHandler once with whatever
     * it has, nulls included. For example, a deadline 1000 ms ahead allows about eleven checks.
     */
    fun waitForAuth(
        deadline: Long,
        completionHandler: com.yahoo.ynews.nativeauth.ResultCallback,
    ) {
        val gam = com.quatador.mobile.ads.yahooaxidmanager.YahooAxidHelper.getGamAxid(null)
        val gemini = com.quatador.mobile.ads.yahooaxidmanager.utils.YahooAxidUtils.generatePPID(
            com.quatador.mobile.ads.yahooaxidmanager.YahooAxidHelper.getGamAxid(null) ?: ""
        )
        val now = SystemClock.uptimeMillis()
        // The check comes before any post, so a deadline already in the past reports at once,
        // possibly with null values.
        if ((gam != null && gemini != null) || now >= deadline) {
            completionHandler(gam, gemini)
            return
        }
        // Re-posting rather than recursing directly keeps the stack flat and leaves the main
        // thread free between checks.
        mainHandler.postDelayed({ waitForAuth(deadline, completionHandler) }, 100L)
    }

    fun loadPlacement(
        placementId: String,
        placement: com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer,
        container: ViewGroup,
        adUnitPath: String,
        templateId: Int?,
        loader: AdCallbacks,
        completion: (Result<Any?>) -> Unit,
    ) {
        // A config stored under placementConfigs wins over the one setSMAdPlacement stored in
        // placements. If neither exists, customInstrumentation is null and fetchAd sends only its
        // base parameters.
        val placementConfig = placementConfigs[placementId] ?: placements[placementId]
        val onFetched = BridgeEventHandler(this, placementId, container, placement, templateId, completion, adUnitPath)
        fetchAd(adUnitPath, loader, placementConfig?.customInstrumentation) { onFetched(it) }
    }


    // ---------- removeSMAdPlacement ----------

    /** Tears down all bookkeeping for a placement id. */
    fun removePlacement(placementId: String) {
        // The ad unit path must be read from placementConfigs before that entry is removed below;
        // otherwise the idsByAdUnitPath entry could not be found and would stay behind.
        synchronized(lock) {
            placementConfigs[placementId]?.adUnitPath?.also {
                idsByAdUnitPath.remove(it, placementId)
            }
            placementViews.remove(placementId)
            placementConfigs.remove(placementId)
            dispatchers.remove(placementId)?.let {
                it.finished.set(true)
            }

            containers.remove(placementId)
            completions.remove(placementId)
            placements.remove(placementId)
            pendingIds.remove(placementId)
            activeIds.remove(placementId)
            bindGenerations.remove(placementId)
            clickCallbacks.remove(placementId)
            successCallbacks.remove(placementId)
            closeCallbacks.remove(placementId)
            loaders.remove(placementId)
            loaderById.remove(placementId)
            // The registry is keyed the same way, so any fetched ad still stored under this id is
            // dropped too.
            SponsoredBridgeRegistry.pendingAds.remove(placementId)
        }
    }


    /**
     * Resolves the ad size for a placement from its config in [placements],
     * falling back to the caller-provided [estimate].
     */
    fun resolveAdSize(placementId: String, context: Context, estimate: Int?): Int? {
        val placement = placements[placementId]
        if (placement == null) return estimate
        // The estimate is returned both when the placement has no config and when f.s yields null.
        return com.bumptech.glide.f.s(placement, context) ?: estimate
    }

    /**
     * Binds [placement] into [container]. Every failure is reported through
     * [completion] rather than thrown.
     */
    fun setSMAdPlacement(
        placement: AdConfig,
        container: ViewGroup,
        width: Int?,
        onClick: ((String, String) -> Unit)?,
        onImpression: ((String) -> Unit)?,
        onClose: ((String) -> Unit)?,
        completion: ResultCallback,
    ) {
        val adUnitPath = placement.adUnitPath
        // Both checks report through completion and return before any map is touched, so a
        // rejected request leaves no state behind.
        if (adUnitPath.isEmpty()) {
            completion(Result.failure(Exception("adUnitPath is required on SMAdPlacementExpoConfig.")))
            return
        }
        if (!com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager.getInstance().isConfigured) {
            completion(
                Result.failure(Exception("SDK not initialized. Call initialize() first.")),
            )
            return
        }

        // This id keys every map entry written below, and the same maps are what removePlacement
        // clears.
        val placementId = com.bumptech.glide.f.W(placement)
        clickCallbacks[placementId] = onClick
        successCallbacks[placementId] = onImpression
        closeCallbacks[placementId] = onClose
        placements[placementId] = placement
        val existing = placementViews[placementId]
        // An existing view is either re-triggered from its ad ref on the main thread or reloaded
        // with a fresh fetch. In both cases the new container and completion replace the stored
        // ones first.
        if (existing != null) {
            containers[placementId] = AtomicReference(WeakReference(container))
            completions[placementId] = completion
            clickCallbacks[placementId] = onClick
            successCallbacks[placementId] = onImpression
            closeCallbacks[placementId] = onClose
            if (placement.loadAdFromRef) {
                pendingIds.add(placementId)
                mainHandler.post(AdViewActionRunnable(existing, 0))
                return
            }
            val context = container.context
            // The size resolved with no estimate is passed as templateId, so it is null when the
            // placement has no config or f.s yields null.
            loadPlacement(
                placementId, existing, container, adUnitPath,
                resolveAdSize(placementId, context, null),
                createLoader(placementId, adUnitPath),
                androidx.compose.foundation.border.a(this, 21, placementId, completion),
            )
            return
        }

        Log.d("SMAdBridgeImpl", "setSMAdPlacement: creating new placement for $placementId")
        containers[placementId] = AtomicReference(WeakReference(container))
        completions[placementId] = completion

        // The first creation for an id stores 1, and each later one adds 1, so a third creation
        // passes generation 3. Because removePlacement deletes the entry, the count restarts at 1
        // after a removal.
        val bindGeneration = bindGenerations.merge(placementId, 1) { old, _ -> old + 1 } ?: 1
        // createdPlacement starts empty and is shared by the load listener and the init task, so a
        // value set by one is visible to the other.
        val createdPlacement = Ref.ObjectRef<Any?>()
        val ref = Ref.ObjectRef<com.quatador.mobile.ads.sponsoredmoments.config.PlacementConfig?>()
        val builder = com.quatador.mobile.ads.sponsoredmoments.config.PlacementConfigBuilder()
        com.bumptech.glide.f.k(builder, placement)
        builder.listener = AdLoadCallback(
            bindGeneration, container, completion, this, placement, null, adUnitPath, ref, createdPlacement
        )
        builder.clickNotifier = AdClickNotifier(this, placement, adUnitPath, 0)
        val configure = builder.build()

        // ref is filled only after build, because the listener was created before the config
        // existed. Until this line it reads null.
        ref.element = configure
        // Creating the placement is posted rather than run inline, so it happens on the main
        // thread even when this is called from another thread.
        mainHandler.post(
            PlacementInitTask(container, createdPlacement, configure, completion, adUnitPath, this, placement)
        )
    }

    /**
     * Shows an ad that a fetch stored for the placement (SMAdView's bridge-fetched path): the
     * placement's callbacks and completion are kept as for a new placement, and the placement
     * view is created and the stored ad rendered into [container] on the main thread.
     */
    fun setPrefetchedPlacement(
        placement: AdConfig,
        ad: com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState,
        container: ViewGroup,
        width: Int?,
        onClick: ((String, String) -> Unit)?,
        onImpression: ((String) -> Unit)?,
        onClose: ((String) -> Unit)?,
        completion: ResultCallback,
    ) {
        // The same maps are filled as for a new placement, but no bind generation is bumped and no
        // load listener is set on the builder. The stored ad goes straight to the render task.
        val placementId = com.bumptech.glide.f.W(placement)
        clickCallbacks[placementId] = onClick
        successCallbacks[placementId] = onImpression
        closeCallbacks[placementId] = onClose
        placements[placementId] = placement
        containers[placementId] = AtomicReference(WeakReference(container))
        completions[placementId] = completion
        val builder = com.quatador.mobile.ads.sponsoredmoments.config.PlacementConfigBuilder()
        com.bumptech.glide.f.k(builder, placement)
        builder.clickNotifier = AdClickNotifier(this, placement, placement.adUnitPath, 0)
        // A fresh empty ObjectRef is handed over, so nothing else holds the slot that the poster
        // may fill.
        mainHandler.post(
            BridgeAdResultPoster(
                WeakReference(container), this, Ref.ObjectRef<Any?>(), builder.build(), placement.adUnitPath,
                completion, placement, ad,
            )
        )
    }

    // ---------- module queries ----------

    /**
     * Fetches an ad for the module's getAds and keeps it under a new ad reference, which an
     * SMAdView with loadAdFromRef shows; [callback] gets the reference, or the error.
     */
    fun fetchMap(
        adUnitPath: String,
        module: expo.modules.kotlin.modules.Module,
        customParams: Map<String, Any?>?,
        callback: (Map<String, Any?>) -> Unit,
    ) {
        // A random UUID gives each fetch its own key, used both for the loader and for the
        // registry entry that holds the fetched ad.
        val adRef = java.util.UUID.randomUUID().toString()
        fetchAd(adUnitPath, createLoader(adRef, adUnitPath), customParams) { result ->
            result.onSuccess { ad ->
                SponsoredBridgeRegistry.pendingAds[adRef] = ad
                // On success the map carries adUnitPath and adRef; on failure it carries
                // adUnitPath and error, whose text falls back to a generic message when the
                // exception has none.
                callback(mapOf("adUnitPath" to adUnitPath, "adRef" to adRef))
            }.onFailure { error ->
                callback(mapOf("adUnitPath" to adUnitPath, "error" to (error.message ?: "Failed to fetch ad for $adUnitPath")))
            }
        }
    }

    /** Whether the ads manager has been set up. */
    fun isSmAdManagerReady(): Boolean =
        com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager.getInstance().isConfigured

    /** The bridge's config, as it prints (SMAdManagerExpoConfig). */
    fun getSmAdManagerExpoConfig(): String = config.toString()

    /** The GAM ad identity that the ad requests carry now; null while there is none. */
    fun getCurrentAxidGam(index: Int): String? =
        com.quatador.mobile.ads.yahooaxidmanager.YahooAxidHelper.getGamAxid(null)

    // ---------- UI helpers ----------

    companion object {
        /**
         * Render the SDK placement into [target]. When [templateId] is non-null
         * it is inflated and handed to the SDK as the template layout; otherwise
         * the SDK builds its default view tree, which is mounted into [target].
         */
        @JvmStatic
        fun renderPlacement(
            target: ViewGroup,
            container: com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer,
            state: com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState,
            templateId: Int?,
        ): View? {
            (container.parent as? ViewGroup)?.removeView(container)
            // By this point the SDK container has been detached from any old parent. With a
            // template, target holds only the inflated layout, which the SDK fills.
            if (templateId != null) {
                val inflated = LayoutInflater.from(target.context).inflate(templateId, target, false)
                target.removeAllViews()
                target.addView(inflated, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                val rendered = container.loadAdForContainer(target, state as? com.quatador.mobile.ads.sponsoredmoments.models.SMAd, true, inflated)
                // A null render empties target again, so a failed load never leaves an empty
                // template on screen.
                if (rendered == null) {
                    target.removeAllViews()
                    return null
                }
                // If the SDK returns a new, unparented view instead of filling the template, it
                // goes inside the template when that is a ViewGroup, and otherwise beside it in
                // target.
                if (rendered.parent == null && rendered !== inflated) {
                    if (inflated is ViewGroup) {
                        inflated.addView(rendered, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    } else {
                        target.addView(rendered, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    }
                }
                rendered.setBackgroundColor(Color.TRANSPARENT)
                // The template root is returned when it can hold children, so callers measure the
                // whole template rather than only the SDK view.
                return if (inflated is ViewGroup) inflated else rendered
            }

            target.removeAllViews()
            // Without a template, target is cleared first and the SDK view is moved under target
            // if it ended up elsewhere.
            val raw = container.loadAdForContainer(target, state as? com.quatador.mobile.ads.sponsoredmoments.models.SMAd, true, null) ?: return null
            if (raw.parent !== target) {
                (raw.parent as? ViewGroup)?.removeView(raw)
                target.addView(raw, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            raw.setBackgroundColor(Color.TRANSPARENT)
            return raw
        }

        /**
         * Mounts [view] into [container], measures it and reports the view
         * together with its measured size to [completion].
         */
        @JvmStatic
        fun attachView(
            bridge: SMAdBridge,
            container: ViewGroup,
            view: View,
            completion: ((Result<Pair<View, Pair<Int, Int>>>) -> Unit)?,
        ) {
            // Re-parenting happens only when the view is not already a child of container, and
            // then any other children of container are dropped.
            if (view.parent !== container) {
                (view.parent as? ViewGroup)?.removeView(view)
                container.removeAllViews()
                container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            view.setBackgroundColor(Color.TRANSPARENT)
            // Measuring right after mounting gives a usable size even before the next layout pass.
            val size = measureAndLayout(container, view)
            completion?.invoke(Result.success(Pair(view, size)))
        }

        /** [result] boxed as a Result object, the form a Kotlin function type's invoke takes from Java. */
        @JvmStatic
        fun boxResult(result: Result<Any?>): Any = result

        // Measures view at an exact width and unbounded height, lays it out at the origin and
        // returns the measured width and height.
        @JvmStatic
        fun measureAndLayout(container: ViewGroup, view: View): Pair<Int, Int> {
            // The larger of width and measuredWidth is used. For example, before layout width is 0
            // and measuredWidth is 1080, which gives 1080. When both are 0, the width is forced to
            // 1 below.
            val containerWidth = container.width.takeIf { it >= container.measuredWidth } ?: container.measuredWidth
            val widthSpec = View.MeasureSpec.makeMeasureSpec(containerWidth.coerceAtLeast(1), View.MeasureSpec.EXACTLY)
            // With UNSPECIFIED height, the view reports its natural content height, which becomes
            // the second value of the pair.
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(widthSpec, heightSpec)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            return Pair(view.measuredWidth, view.measuredHeight)
        }

        /**
         * Clears the pending flag for [placementId] and reports [message] as a
         * failure to the stored completion, or to [completion] if none is stored.
         */
        @JvmStatic
        fun failPlacement(
            bridge: SMAdBridge,
            placementId: String,
            message: String,
            completion: ResultCallback,
        ) {
            // The id is cleared from pendingIds before reporting, so a later setSMAdPlacement
            // starts without it.
            bridge.pendingIds.remove(placementId)
            val cb = bridge.completions[placementId]
            // Exactly one of the two completions receives the failure.
            if (cb != null) cb(Result.failure(Exception(message))) else completion(Result.failure(Exception(message)))
        }
    }
}
