package com.yahoo.ynews.taboolaads

import com.cyratra.android.TBLClassicUnit
import com.cyratra.android.TBLWebView
import java.lang.ref.WeakReference

class AdEntry(
  val unit: TBLClassicUnit,
  val visible: Boolean,
  val feedKey: String,
  val placement: String,
  val index: Int,
) {
  /**
   * Null until the first outcome arrives; a failure settles it at 0, so non-null means the entry
   * is settled.
   */
  var height: Int? = null
  /**
   * Set by eviction; once true, every late listener callback is ignored.
   */
  var evicted = false
  var timeoutTask: Runnable? = null
  var adViewRef: WeakReference<TaboolaAdView>? = null
  // The WebView whose client we wrapped; tracked so re-loads don't double-wrap.
  var webView: TBLWebView? = null

  /** The host subscribing to this entry's outcome, or null once it detaches. */
  val adView: TaboolaAdView? get() = adViewRef?.get()
}
