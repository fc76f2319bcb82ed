package com.yahoo.ynews.taboolaads

import android.util.Log
import android.view.ViewGroup
import com.google.android.gms.cloudmessaging.l
import com.cyratra.android.TBLClassicPage
import com.quatador.mobile.ads.yahooaxidmanager.utils.SwitchFunction

internal object TaboolaAdCache {
  internal var enabled = false
  internal val pages = LinkedHashMap<String, TBLClassicPage>()
  internal val registry = HashMap<String, Int>()
  internal var cache: l? = null
  internal var loaded = false
  // Main-looper handler on which entry timeouts are posted.
  internal val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())

  /** Cancel the entry's pending timeout and clear it. */
  fun cancelTimeout(entry: AdEntry) {
    entry.timeoutTask?.let { mainHandler.removeCallbacks(it) }
    entry.timeoutTask = null
  }

  /**
   * Wraps the unit's WebViewClient (WebView.getWebViewClient needs API 26). Idempotent per WebView.
   */
  fun installWebViewClient(entry: AdEntry) {
    // getWebViewClient is unavailable below API 26, so older devices keep the unit's own client
    // unwrapped.
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) return
    val wv = entry.unit.tblWebView ?: return
    // Re-wrapping the same WebView would nest delegates and dispatch each error twice.
    if (entry.webView === wv) return
    val inner = wv.getWebViewClient()
    wv.setWebViewClient(
      TaboolaWebViewDelegate(inner) { _, crashed ->
        entry.adView?.onUnitRenderProcessGone(entry.visible, entry.placement, crashed)
        // A unit whose renderer is gone cannot be shown again, so it leaves the pool.
        mainHandler.post {
          cache?.d?.values?.remove(entry)
          if (!entry.evicted) evict(entry, "render_process_gone")
        }
      }
    )
    entry.webView = wv
  }

  /**
   * Destroys an entry: cancels its timeout, marks it evicted, logs the reason, detaches and destroys
   * the unit, and drops it from its page's created widgets.
   */
  fun evict(entry: AdEntry, reason: String) {
    // The timeout is cancelled first so it cannot fire against a unit being destroyed.
    cancelTimeout(entry)
    val unit = entry.unit
    // Marked evicted before destroying, so callbacks raised during teardown are dropped by the
    // listener.
    entry.evicted = true
    Log.i("TaboolaAds", "evict feed=" + entry.feedKey + " placement=" + entry.placement + " n=" + entry.index
        + " reason=" + reason + " settled=" + (entry.height != null))
    (unit.parent as? ViewGroup)?.removeView(unit)
    entry.adViewRef = null // stop delivering outcomes to the host
    unit.onDestroy()
    // A removal failure is swallowed so eviction still completes.
    pages[entry.feedKey]?.let { page ->
      kotlin.runCatching { page.createdWidgets.removeAll { it.get() === entry.unit } }
    }
  }

  /** The object itself, under the name the memory callbacks use. */
  internal val shared: TaboolaAdCache get() = this

  /** An entry is hosted while a view shows it (the shrunk dispatch's kind 26). */
  fun isHosted(entry: AdEntry): Boolean = SwitchFunction(26).invoke(entry) as Boolean

  /** Evicts the cached units over capacity that no view hosts; posted once, on the first release. */
  fun sweep() {
    cache?.h(null)
  }

  /** On the main thread, evicts every cached unit that no view hosts, with [reason]. */
  fun clearOnMain(reason: String) {
    mainHandler.post {
      val pool = cache ?: return@post
      val iterator = pool.d.values.iterator()
      while (iterator.hasNext()) {
        val entry = iterator.next()
        if (!isHosted(entry)) {
          iterator.remove()
          evict(entry, reason)
        }
      }
    }
  }
}
