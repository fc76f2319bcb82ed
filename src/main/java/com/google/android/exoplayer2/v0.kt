/*
 * Runs one of several deferred actions from a single Runnable type. The constructor captures a
 * case number a and three untyped values. run() casts those values to whatever that case expects
 * and then makes the call. A wrong type or slot only fails when run() executes: a bad cast throws
 * ClassCastException, and a null hitting a !! throws NullPointerException.
 */
package com.google.android.exoplayer2

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.Pair
import android.view.View
import com.google.common.collect.ImmutableList
import com.google.common.collect.c3
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchConfig
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetcher
import com.reactnativepagerview.PagerViewViewManager
import com.swmansion.reanimated.nativeProxy.PseudoSelectorCallback
import com.swmansion.reanimated.pseudoSelectors.PseudoSelectorManager
import com.cyratra.android.global_components.advertisingid.TBLAdvertisingIdInfo
import com.yahoo.mobile.client.android.event.AnalyticsListener
import com.yahoo.rn.video.YahooVideoView
import java.io.IOException
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref

/** Runs one of several actions, selected by [a], on the captured values [b], [c] and [d]. */
class v0(val b: Any?, val a: Int, val c: Any?, val d: Any?) : Runnable {
    override fun run() {
        when (a) {
            0 -> {
                val owner = b as w0
                val periods = c as c3
                val period = d as com.google.android.exoplayer2.source.q?
                val collector = owner.c
                // The queue is copied into an immutable list, so tracker.c_2 keeps this snapshot
                // even if the source list changes later.
                val queue = periods.b()
                val tracker = collector.d
                val player = collector.g!!
                tracker.c_2 = ImmutableList.copyOf(queue)
                // Only a non-empty queue updates f and g_2, and then period must not be null or
                // the !! throws. An empty queue leaves both fields as they were.
                if (!queue.isEmpty()) {
                    tracker.f = queue[0] as com.google.android.exoplayer2.source.q?
                    tracker.g_2 = period!!
                }
                // e_2 is computed only while it is unset, from the player, the stored list, f and
                // b_4. An existing value is kept.
                if (tracker.e_2 as com.google.android.exoplayer2.source.q? == null) {
                    tracker.e_2 = com.google.android.gms.ads.internal.client.p.v(
                        player,
                        tracker.c_2 as ImmutableList<*>?,
                        tracker.f as com.google.android.exoplayer2.source.q?,
                        tracker.b_4 as y1?
                    )
                }
                tracker.V(player.A_2())
            }
            1 -> {
                // pair.first must be a boxed Int, or the cast in the call below throws.
                val holder = b as com.facebook.imagepipeline.cache.h
                val pair = c as Pair<*, *>
                val error = d as Exception?
                ((holder.b_4 as androidx.media3.exoplayer.h1).j as com.google.android.exoplayer2.analytics.d)
                    .q(pair.first as Int, pair.second as com.google.android.exoplayer2.source.q?, error)
            }
            2 -> {
                val drmEvent = b as com.google.android.exoplayer2.drm.j
                val error = d as Exception?
                (c as com.google.android.exoplayer2.drm.k).q(drmEvent.a, drmEvent.b, error)
            }
            3 -> {
                val event = b as androidx.compose.foundation.lazy.layout.e1
                val mediaData = d as com.google.android.exoplayer2.source.m?
                (c as com.google.android.exoplayer2.source.t)
                    .f(event.b_4, event.c as com.google.android.exoplayer2.source.q?, mediaData)
            }
            4 -> {
                val service = b as com.google.firebase.messaging.f
                val intent = c as Intent?
                val completion = d as com.google.android.gms.tasks.i?
                try {
                    // completion.b(null) runs in finally whether or not handleIntent throws. Any
                    // exception from handleIntent still propagates after that call.
                    service.handleIntent(intent)
                } finally {
                    completion!!.b(null)
                }
            }
            5 -> {
                // consumer must actually be a com.google.firebase.remoteconfig.g at runtime, or
                // the cast in the call below throws.
                val consumer = b as com.google.android.gms.common.util.a
                val key = c as String?
                val container = d as com.google.firebase.remoteconfig.internal.e?
                (consumer as com.google.firebase.remoteconfig.g).a(key, container)
            }
            6 -> {
                (b as AdFetcher).fetch(c as String?, d as AdFetchConfig?)
            }
            7 -> {
                // Cases 7, 8, 9 and 11 just forward the captured values to a static helper. Their
                // casts are nullable, so a null is passed on rather than failing here.
                PagerViewViewManager.a(
                    b as androidx.viewpager2.widget.m?,
                    c as com.facebook.react.uimanager.k0?,
                    d as com.reactnativepagerview.a?
                )
            }
            8 -> {
                PseudoSelectorManager.a(b as PseudoSelectorManager?, c as View?, d as PseudoSelectorCallback?)
            }
            9 -> {
                TBLAdvertisingIdInfo.c(
                    b as TBLAdvertisingIdInfo?,
                    c as Context?,
                    d as TBLAdvertisingIdInfo.AdvertisingIdCallback?
                )
            }
            10 -> {
                val lock: Lock = b as ReentrantLock
                val signalled = c as Ref.BooleanRef
                val condition = d as Condition?
                lock.withLock {
                    // The flag is tested and set inside withLock, which also satisfies signal()'s
                    // requirement that the lock be held. As a result, signal() fires at most once
                    // per flag even if this Runnable runs twice. A waiter that checks the flag
                    // under the same lock cannot miss it.
                    if (!signalled.element) {
                        signalled.element = true
                        condition!!.signal()
                    }
                }
            }
            11 -> {
                YahooVideoView.handleBitmap(b as YahooVideoView?, c as Bitmap?, d as expo.modules.kotlin.l?)
            }
            12 -> {
                val listener = b as AnalyticsListener
                val callback = c as retrofit2.g
                val response = d as retrofit2.o0?
                val call = listener.delegate as retrofit2.l
                // When call.b.n() is true, the response is dropped and e receives an
                // IOException("Canceled") instead of t receiving the response.
                if (call.b.n()) {
                    callback.e(call, IOException("Canceled"))
                } else {
                    callback.t(call, response)
                }
            }
            else -> {
                // Every a outside 0 to 12 lands here. The throwable from d, possibly null, goes to
                // callback.e along with the listener's delegate as the call.
                val listener = b as AnalyticsListener
                val callback = c as retrofit2.g
                val error = d as Throwable?
                callback.e(listener.delegate as retrofit2.l?, error)
            }
        }
    }
}
