/*
 * Expo native view that hosts an ad unit kept in the shared TaboolaAdCache under the key
 * feedKey/placement. Attaching the view calls fetchIfReady, which reuses a cached unit built for
 * the current darkMode or builds, fetches and caches a new one. Detaching calls releaseUnit. Each
 * AdEntry keeps a weak reference to whichever view hosts it at the moment, so timeouts and cache
 * callbacks reach the current host. Results go to JavaScript through three events: height, failure
 * and render-process-gone.
 */
package com.yahoo.ynews.taboolaads

import android.app.ActivityManager
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.google.android.gms.cloudmessaging.l
import com.cyratra.android.TBLClassicUnit
import com.cyratra.android.TBLPublisherInfo
import com.cyratra.android.Taboola
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.viewevent.EventDispatcher
import expo.modules.kotlin.views.ExpoView
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

class TaboolaAdView(
  context: Context,
  appContext: AppContext,
) : ExpoView(context, appContext) {

  /**
   * Payloads are: onAdHeight gets height; onAdFailed gets placement, message and reason;
   * onAdRenderProcessGone gets placement and didCrash.
   */
  private val onAdHeight by EventDispatcher<Map<String, Any>>()
  private val onAdFailed by EventDispatcher<Map<String, Any>>()
  private val onAdRenderProcessGone by EventDispatcher<Map<String, Any>>()

  /**
   * fetchIfReady does nothing until both placement and mode are set.
   */
  var placement: String? = null
  var feedKey: String = "for-you"
  var mode: String? = null
  var pageType: String = "homepage"
  var pblob: String? = null
  var userId: String? = null
  var darkMode: Boolean = false

  private var unit: TBLClassicUnit? = null
  private var hostedDarkMode: Boolean? = null
  /**
   * This holds the theme of a unit whose render process went away. fetchIfReady won't rebuild
   * while darkMode still equals it. For example, gone with true and darkMode true means it
   * returns; once darkMode is false, it clears this and fetches.
   */
  private var goneDarkMode: Boolean? = null
  private var entry: AdEntry? = null

  internal fun onUnitRenderProcessGone(unitDarkMode: Boolean, placement: String, didCrash: Boolean) {
    goneDarkMode = unitDarkMode
    onAdRenderProcessGone(
      mapOf("placement" to placement, "didCrash" to didCrash),
    )
  }

  internal fun dispatchHeight(height: Int) =
    onAdHeight(mapOf("height" to height))

  internal fun dispatchFailed(placement: String, message: String, reason: String) =
    onAdFailed(
      mapOf("placement" to placement, "message" to message, "reason" to reason),
    )

  /**
   * Attaching is the point where fetchIfReady first runs, and detaching releases the unit.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    fetchIfReady()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    releaseUnit()
  }

  fun fetchIfReady() {
    // A hosted unit built for the other theme is dropped first, so a matching one can be found or
    // built below.
    if (unit != null && hostedDarkMode != darkMode) releaseUnit()
    if (unit != null || goneDarkMode == darkMode) return
    goneDarkMode = null
    val placement = placement ?: return
    val mode = mode ?: return
    // For example, feedKey "for-you" and placement "top" give the key "for-you/top".
    val key = feedKey + '/' + placement

    // The cache capacity depends on the device's total memory.
    val pool = TaboolaAdCache.cache ?: run {
      val config = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
      val memory = ActivityManager.MemoryInfo().also { config.getMemoryInfo(it) }
      // Devices under 4800 MiB of total memory get 4; all others get 10. For example, a 4 GiB
      // device (4_294_967_296 bytes) gets 4.
      val cap = if (memory.totalMem < 5_033_164_800L) 4 else 10
      Log.i("TaboolaAds", "cap=$cap totalMemMb=${memory.totalMem / 1_048_576}")
      // The result is stored in TaboolaAdCache.cache, so later views share it and this branch runs
      // only while that is null.
      l(
        cap,
        isHosted = TaboolaAdCache::isHosted,
        onEvict = TaboolaAdCache::evict,
      ).also { TaboolaAdCache.cache = it }
    }

    // A cached unit is reused only if it was built for the current theme.
    val (entry, isNew) = pool.d[key]?.let { cached ->
      if (cached.visible == darkMode) {
        Log.i("TaboolaAds", "reuse feed=$feedKey placement=$placement n=${cached.index} " +
          "height=${cached.height ?: "pending"}")
        cached to false
      } else {
        // On a theme mismatch, the entry is removed, its current host releases it, and it is
        // evicted with reason "theme". The null result then falls through to building a new unit.
        pool.d.remove(key)
        cached.adView?.releaseUnit()
        TaboolaAdCache.evict(cached, "theme")
        null
      }
    } ?: run {
      // The enabled flag makes SDK initialisation happen once, on the first build.
      if (!TaboolaAdCache.enabled) {
        TaboolaAdCache.enabled = true
        Taboola.init(TBLPublisherInfo("YOUR_PUBLISHER_ID"))
      }
      // Each feedKey gets one page, created on first use and reused for later placements.
      val page = TaboolaAdCache.pages.getOrPut(feedKey) {
        Taboola.getClassicPage("https://news.example", pageType)
      }
      page.setPageExtraProperties(
        hashMapOf("darkMode" to if (darkMode) "true" else "false").apply {
          pblob?.let { put("pblob", it) }
        },
      )
      userId?.let(page::setUserId)
      // This counts builds per key: the first build of a key gets n = 1, a rebuild after eviction
      // gets 2. That number is passed as index to the listener and the entry.
      val n = (TaboolaAdCache.registry[key] ?: 0) + 1
      TaboolaAdCache.registry[key] = n
      // The listener needs the entry, but the entry needs the unit that build returns. So the
      // listener gets this holder first, and holder.element is filled in right after build.
      val holder = Ref.ObjectRef<AdEntry>()
      val adViewUnit = page.build(
        context,
        placement,
        mode,
        0,
        AdOutcomeListener(
          entryHolder = holder,
          feedKey = feedKey,
          placement = placement,
          index = n,
        ),
      )
      holder.element = AdEntry(adViewUnit, darkMode, feedKey, placement, n)
      Log.i("TaboolaAds", "fetch feed=$feedKey placement=$placement n=$n")
      pool.d[key] = holder.element
      pool.h(key)
      TaboolaAdCache.installWebViewClient(holder.element)
      holder.element to true
    }

    // The entry points back at this view, and the unit is detached from any previous parent,
    // because a View can only have one parent before addView.
    this.entry = entry
    entry.adViewRef = WeakReference(this)
    val adViewUnit = entry.unit
    (adViewUnit.parent as? ViewGroup)?.removeView(adViewUnit)
    addView(
      adViewUnit,
      ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT,
      ),
    )
    // This runs for reused entries too, not only for newly built ones.
    TaboolaAdCache.installWebViewClient(entry)

    // Only new units fetch. The timeout settles the entry as a failure (height 0) and reports it
    // after 15 s to whichever view hosts the entry then, and any earlier timeout is cancelled first.
    if (isNew) {
      adViewUnit.fetchContent()
      TaboolaAdCache.cancelTimeout(entry)
      val timeout = object : Runnable {
        override fun run() {
          entry.height = 0
          // If no view hosts the entry when this runs, only the height is set to 0 and no failure
          // event is sent.
          entry.adView?.dispatchFailed(
            placement,
            "Ad request timed out",
            "Taboola ad request timed out after 15s",
          )
        }
      }
      entry.timeoutTask = timeout
      TaboolaAdCache.mainHandler.postDelayed(timeout, 15_000L)
    } else {
      // A reused entry with a known height reports it after the current call through post. A
      // pending (null) height reports nothing here.
      entry.height?.let { post { dispatchHeight(it) } }
    }

    unit = adViewUnit
    // In both paths entry.visible equals darkMode, so the next fetchIfReady keeps this unit until
    // the theme changes.
    hostedDarkMode = entry.visible
  }

  /**
   * The back-reference is cleared only if this view is still the host, so a view that lost the
   * entry to another host doesn't unlink that host. The entry stays in the pool. The first release
   * in the process also posts one sweep, guarded by the loaded flag.
   */
  internal fun releaseUnit() {
    entry?.let { e ->
      e.unit.let { u ->
        if (e.adView === this) e.adViewRef = null
        if (u.parent === this) removeView(u)
      }
    }
    entry = null
    unit = null
    hostedDarkMode = null
    if (!TaboolaAdCache.loaded) {
      TaboolaAdCache.loaded = true
      TaboolaAdCache.mainHandler.post { TaboolaAdCache.sweep() }
    }
  }

  /**
   * This re-measures children at this view's exact current size and lays them out at its current
   * bounds.
   */
  private val measureAndLayout = Runnable {
    measure(
      MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
      MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
    )
    layout(left, top, right, bottom)
  }

  /**
   * Each layout request also posts that measure and layout, so the hosted unit is sized to this
   * view after the request.
   */
  override fun requestLayout() {
    super.requestLayout()
    post(measureAndLayout)
  }
}
