/*
 * Receives the ad unit's outcome callbacks and records them on the entry read from the holder at
 * dispatch time. It cancels the entry's pending timeout and forwards the outcome to whatever host
 * is attached. Evicted entries ignore callbacks, and the holder must be filled before any callback
 * arrives, or the callback throws.
 */
package com.yahoo.ynews.taboolaads

import android.util.Log
import com.cyratra.android.listeners.TBLClassicListener
import kotlin.jvm.internal.Ref

// Resolve the entry's current host at dispatch.
class AdOutcomeListener(
  private val entryHolder: Ref.ObjectRef<AdEntry>,
  private val feedKey: String,
  private val placement: String,
  private val index: Int,
) : TBLClassicListener() {
  override fun onAdReceiveFail(error: String?) {
    val entry = entryHolder.element
      ?: throw UninitializedPropertyAccessException("lateinit property entry has not been initialized")
    if (entry.evicted) return
    TaboolaAdCache.cancelTimeout(entry)
    // A failure settles only an entry that has no height yet, so a failure after a resize keeps
    // the measured height and sends no failed dispatch.
    if (entry.height == null) {
      entry.height = 0
      Log.i("TaboolaAds", "outcome feed=$feedKey placement=$placement n=$index outcome=failed height=0")
      entry.adView?.dispatchFailed(placement, error ?: "", "failed")
    }
  }

  override fun onResize(height: Int) {
    val entry = entryHolder.element
      ?: throw UninitializedPropertyAccessException("lateinit property entry has not been initialized")
    if (entry.evicted) return // evicted entries ignore late outcomes
    TaboolaAdCache.cancelTimeout(entry)
    entry.height = height
    Log.i("TaboolaAds", "outcome feed=$feedKey placement=$placement n=$index outcome=resize height=$height")
    entry.adView?.dispatchHeight(height) // detached host → state only
  }
}
