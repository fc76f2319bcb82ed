/*
 * Caches identifier maps per consent GUID in memory and in SharedPreferences, and also serves as
 * the state for a one-shot view visibility check and for a frame-release setup. The constructor
 * used decides what each untyped field holds. For the cache, getAxidForMode calls loadAxidMap,
 * which checks the memory map, then the stored JSON (only with GDPR consent), and drops expired
 * entries. saveAxidMap writes memory first and disk after a consent check. For visibility,
 * checkVisibility polls the view, invokes the stored callback once, then calls removeListeners.
 */
package androidx.media3.exoplayer.video

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.text.TextUtils
import android.util.Range
import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.ui.adaptive.GlobalLayoutListener
import androidx.compose.ui.graphics.colorspace.r
import androidx.media3.common.util.Clock
import com.facebook.imagepipeline.cache.AxidCacheHitEvent
import com.google.android.exoplayer2.audio.PrivacyApi
import com.quatador.mobile.ads.sponsoredmoments.ui.ScrollChangedListener
import com.quatador.mobile.ads.yahooaxidmanager.AxidManager
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidHelper
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager
import com.quatador.mobile.ads.yahooaxidmanager.event.AdSignalsEvent
import com.quatador.mobile.ads.yahooaxidmanager.event.AxidCacheEvent
import com.quatador.mobile.ads.yahooaxidmanager.model.AxidMap
import com.quatador.mobile.ads.yahooaxidmanager.utils.AxidUtils
import com.quatador.mobile.ads.yahooaxidmanager.utils.JsonConverterHolder
import com.quatador.mobile.privacy.ConsentApi
import java.util.concurrent.ConcurrentHashMap
import kotlin.UninitializedPropertyAccessException
import kotlin.ranges.coerceIn

/**
 * Shared state holder used by three unrelated features: an AXID cache, a first-visibility
 * tracker for a view, and a frame release state. Each constructor sets up the fields for one use.
 */
class AxidCache {
  /**
   * Holds a Context, the target View or the application context, depending on the constructor; the
   * same pattern of reuse applies to the untyped fields below.
   */
  @JvmField
  val anchor: Any?

  @JvmField
  val consentStore: Any?

  @JvmField
  val sharedPreferences: Any?

  @JvmField
  var memoryCache: Any? = null

  /**
   * In cache mode this gates SharedPreferences reads and writes; in visibility mode it becomes
   * true once the callback has fired, and checkVisibility then returns at once.
   */
  @JvmField
  var persistEnabled: Boolean = false

  /**
   * In cache mode this gates the memory lookup; removeListeners does nothing unless it is true.
   */
  @JvmField
  var memoryCacheEnabled: Boolean = false

  /**
   * One day in milliseconds in cache mode, the time of the last check in visibility mode, and
   * 15000 in the frame-release constructor.
   */
  @JvmField
  var timestampMillis: Long = 0L

  @JvmField
  var scrollListener: Any? = null

  constructor(context: Context) {
    anchor = context
    persistEnabled = true
    memoryCacheEnabled = true
    // Preferences from the manager win; if there are none, the app-private file named after the
    // package is used.
    val prefs = AxidManager.instance.getPreferences()
    sharedPreferences = prefs ?: context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    memoryCache = ConcurrentHashMap<String, AxidMap>()
    scrollListener = ConcurrentHashMap<String, Long>()
    timestampMillis = 24L * 60 * 60 * 1000
    val axidManager = AxidManager.instance
    // If the manager's privacy property is not yet initialized, a new PrivacyApi is built from the
    // ConsentApi instance for this context.
    var privacy: PrivacyApi?
    try {
      privacy = axidManager.privacy
    } catch (e: UninitializedPropertyAccessException) {
      privacy = PrivacyApi(ConsentApi.getInstance(anchor as Context))
    }
    consentStore = privacy
  }

  /**
   * Visibility mode: the callback is kept in sharedPreferences, the listeners in scrollListener
   * and consentStore, and memoryCache stays null.
   */
  constructor(targetView: View, onFirstVisible: () -> Unit) {
    anchor = targetView
    sharedPreferences = onFirstVisible
    persistEnabled = false
    memoryCacheEnabled = false

    val listener = ScrollChangedListener(this, 0)
    scrollListener = listener

    consentStore = GlobalLayoutListener(this, 1)

    timestampMillis = 0L
  }

  constructor(context: Context, callback: FrameReleaseCallback?) {
    anchor = context.applicationContext
    sharedPreferences = callback
    timestampMillis = 15000L

    // The range is 0.0 to 1.0 and the value starts at its upper bound, 1.0.
    val builder = ValueRangeState().apply {
      val fullRange = Range(0.0, 1.0 / 1.0f)
      range = fullRange
      value = fullRange.upper
      firstTime = -9223372036854775807L
      lastTime = -9223372036854775807L
    }
    consentStore = builder
    scrollListener = Clock.DEFAULT
    persistEnabled = false
    memoryCacheEnabled = false
    memoryCache = null
  }

  /**
   * Detaches both listeners and resets state, so a second call returns at the guard.
   */
  fun removeListeners() {
    if (!memoryCacheEnabled) return

    // Prefer the stored observer while it is alive, otherwise fall back to the view's current one.
    val treeObserver = memoryCache as ViewTreeObserver?
    val viewTree = treeObserver?.takeIf { it.isAlive } ?:
        ((anchor as View).getViewTreeObserver().takeIf { it.isAlive })

    // If neither observer is alive, nothing is removed, but the state below is still cleared.
    if (viewTree != null) {
      viewTree.removeOnScrollChangedListener(scrollListener as ScrollChangedListener)
      viewTree.removeOnGlobalLayoutListener(consentStore as GlobalLayoutListener)
    }

    memoryCache = null
    memoryCacheEnabled = false
  }

  fun checkVisibility() {
    if (persistEnabled) return

    val now = System.currentTimeMillis()
    // Check at most once every 100 ms.
    val elapsed = now - timestampMillis
    // Example: last check at 1000 and now 1050 gives an elapsed time of 50, so the call returns; a
    // stored value of 0 never throttles.
    if (elapsed < 100L && timestampMillis != 0L) return

    // The time is stored before the view checks, so a check that fails on size or clipping still
    // uses up the 100 ms window.
    timestampMillis = now

    val targetView = anchor as View? ?: return
    if (!targetView.isShown || targetView.width == 0 || targetView.height == 0) return

    val clippedRect = Rect()
    // A false result means the view is fully clipped off screen.
    if (!targetView.getGlobalVisibleRect(clippedRect)) return

    val visibleArea = clippedRect.width().toDouble() * clippedRect.height().toDouble()
    val totalArea = targetView.width.toDouble() * targetView.height.toDouble()
    // Example: a 200x100 view with a visible 200x50 rect gives 10000 / 20000 = 0.5.
    val ratio = if (totalArea > 0.0) (visibleArea / totalArea).coerceIn(0.0, 1.0) else 0.0

    if (ratio > 0.0) {
      // The flag is set before the callback runs, so a call to checkVisibility made from inside
      // the callback returns early.
      persistEnabled = true
      val listener = sharedPreferences as () -> Unit
      listener.invoke()
      removeListeners()
    }
  }

  fun getAxidForMode(guid: String?, mode: YahooAxidManager.YahooAxidRequestMode): String? {
    val helper = consentStore as PrivacyApi
    val map = loadAxidMap(guid)
    val entry = when (mode) {
      YahooAxidManager.YahooAxidRequestMode.GAM -> map.gam
      YahooAxidManager.YahooAxidRequestMode.TABOOLA -> map.taboola
      YahooAxidManager.YahooAxidRequestMode.DV360 -> map.dv360
      YahooAxidManager.YahooAxidRequestMode.YDSP -> map.ydsp
      else -> null
    }
    // A missing entry returns null without logging an event.
    if (entry == null) return null

    val claparApi = helper.consentApi as ConsentApi
    val expectedHash = AxidUtils.hash(claparApi.getCachedConsentRecord(guid))
    // The entry counts only if it was stored under the same consent-record hash as the current
    // cached record; otherwise a cache event is logged and null is returned.
    if (entry.consentHash != expectedHash) {
      val currentGuid = guid ?: claparApi.getCurrentConsentRecord().regionCode.orEmpty()
      AxidManager.instance.exporterConfig.logEvent(AxidCacheEvent(currentGuid))
      val logTag = YahooAxidHelper.tag
      r.v("Returning null as consent record hash mismatch for AXID cache. GUID: ", guid, logTag)
      return null
    }

    val value = entry.axid
    // A hit event is logged only for a non-empty value, but an empty string is still returned.
    if (!TextUtils.isEmpty(value)) {
      val writeGuid = guid ?: claparApi.getCurrentConsentRecord().regionCode.orEmpty()
      AxidManager.instance.exporterConfig.logEvent(AxidCacheHitEvent(writeGuid))
    }
    return value
  }

  fun loadAxidMap(guid: String?): AxidMap {
    val helper = consentStore as PrivacyApi
    val claparApi = helper.consentApi as ConsentApi
    val consent = claparApi.getCachedConsentRecord(guid)
    val resolvedGuid = guid ?: consent.regionCode

    // Without a GUID or region code there is no key, so an empty map is returned and no miss event
    // is logged.
    if (resolvedGuid == null) return AxidMap()

    val key = prefKey(resolvedGuid)
    if (memoryCacheEnabled) {
      val cached = (memoryCache as ConcurrentHashMap<String, AxidMap>).get(key)
      if (cached != null) return cached
    }

    // Stored data is read only when persistence is on and GDPR consent is given; otherwise the
    // call falls through to the miss event.
    if (persistEnabled && consent.isGdprConsentGiven) {
      // Locks on this object, the same lock saveAxidMap uses for writes.
      synchronized(this) {
        val prefs = sharedPreferences as SharedPreferences
        val raw = prefs.getString(key, null)
        if (raw != null) {
          var map: AxidMap? = null
          var exception: Exception? = null
          try {
            // An empty stored string leaves the map null with no exception, so the call ends with
            // the miss event.
            if (raw.isNotEmpty()) {
              map = JsonConverterHolder.json.decodeFromString(AxidMap.serializer(), raw)
            }
          } catch (e: Exception) {
            exception = e
          }
          // Expired entries are dropped before the data check, so a map whose entries have all
          // expired counts as a miss.
          evictExpired(map)

          if (map != null) {
            val hasData = map.gam?.axid?.isNotEmpty() == true ||
                map.taboola?.axid?.isNotEmpty() == true ||
                map.dv360?.axid?.isNotEmpty() == true ||
                map.ydsp?.axid?.isNotEmpty() == true

            // Only maps with at least one non-empty value are put into the memory cache.
            if (hasData) {
              (memoryCache as ConcurrentHashMap<String, AxidMap>).put(key, map)
              return map
            }
          }

          // A parse failure logs the raw text with the exception and returns an empty map,
          // skipping the miss event.
          if (exception != null) {
            AxidManager.instance.exporterConfig.logEvent(AdSignalsEvent(raw, exception))
            return AxidMap()
          }
        }
      }
    }

    AxidManager.instance.exporterConfig.logEvent(AxidCacheEvent(resolvedGuid))
    return AxidMap()
  }

  fun saveAxidMap(guid: String, axidMap: AxidMap) {
    // The memory cache is updated whatever the consent state; only the disk write depends on
    // consent.
    val key = prefKey(guid)
    (memoryCache as ConcurrentHashMap<String, AxidMap>).put(key, axidMap)
    val helper = consentStore as PrivacyApi
    val claparApi = helper.consentApi as ConsentApi
    val consent = claparApi.getCachedConsentRecord(guid)

    if (persistEnabled && consent.isGdprConsentGiven) {
      synchronized(this) {
        val serialized = JsonConverterHolder.json.encodeToString(AxidMap.serializer(), axidMap)
        val prefs = sharedPreferences as SharedPreferences
        prefs.edit()?.putString(key, serialized)?.apply()
      }
    }
  }

  companion object {
    @JvmStatic
    fun evictExpired(axidMap: AxidMap?) {
      if (axidMap == null) return
      val currentTimeMs = System.currentTimeMillis()
      axidMap.gam?.let { entry ->
        entry.expiresAt?.takeIf { it < currentTimeMs }?.let { axidMap.gam = null }
      }
      axidMap.taboola?.let { entry ->
        entry.expiresAt?.takeIf { it < currentTimeMs }?.let { axidMap.taboola = null }
      }
      axidMap.dv360?.let { entry ->
        entry.expiresAt?.takeIf { it < currentTimeMs }?.let { axidMap.dv360 = null }
      }
      axidMap.ydsp?.let { entry ->
        entry.expiresAt?.takeIf { it < currentTimeMs }?.let { axidMap.ydsp = null }
      }
    }

    @JvmStatic
    fun prefKey(guid: String?): String {
      // A null GUID and "device" share one unprefixed key.
      if (guid == null || guid == "device") return "last_fetched_axid"
      return "${AxidUtils.hashGuid(guid)}_last_fetched_axid"
    }
  }
}
