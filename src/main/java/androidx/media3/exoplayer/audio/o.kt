/*
 * A single Runnable carries one target object and one boolean, and its integer kind chooses which
 * of ten numbered branches or the fallback applies the flag to that target. This lets callers post
 * a deferred toggle to a handler or executor without a separate class for each case. Each branch
 * casts the target to the type it expects, so the kind and the target must match or run throws
 * ClassCastException. Several branches write and notify only when the flag differs from the stored
 * value. The frame-metrics branch keeps one shared listener in a decor-view tag, and that listener
 * stays on the window while its list of delegates is non-empty.
 */
package androidx.media3.exoplayer.audio

import android.app.Activity
import android.os.Handler
import android.os.HandlerThread
import android.view.Window

import androidx.core.view.i1

import com.facebook.react.modules.core.JavaTimerManager
import com.facebook.react.modules.core.ReactChoreographer
import com.facebook.react.modules.statusbar.StatusBarModule
import com.swmansion.reanimated.keyboard.WindowsInsetsManager
import com.swmansion.rnscreens.ScreenFragment
import com.yahoo.ynews.taboolaads.TaboolaAdContainer
import com.yahoo.ynews.taboolaads.TaboolaAdView
import com.yahoo.ynews.taboolaads.TaboolaAdsManager

import io.didomi.sdk.u2

class o : Runnable {
    /**
     * Branch selector read by run: 0 through 9 each pick a case, and any other value falls through
     * to the last branch.
     */
    @JvmField
    val a_6: Int

    /**
     * Target that run casts to the type its branch needs; a null value fails those non-nullable
     * casts.
     */
    @JvmField
    val c: Any?

    @JvmField
    val b: Boolean

    /**
     * Both constructors store the same three fields and differ only in whether the target or the
     * boolean comes first.
     */
    constructor(target: Any?, flag: Boolean, kind: Int) {
        a_6 = kind
        c = target
        b = flag
    }

    constructor(flag: Boolean, target: Any?, kind: Int) {
        a_6 = kind
        b = flag
        c = target
    }

    override fun run() {
        when (a_6) {
            0 -> {
                val holder = c as androidx.work.impl.model.e
                val flag = b
                val player = holder.b_4 as androidx.media3.exoplayer.b0
                val playerImpl = player.a
                // Compare before writing so that posting the same flag twice sends no second call
                // with code 23.
                if (playerImpl.y1 != flag) {
                    playerImpl.y1 = flag
                    playerImpl.n_2.g(23, androidx.media3.exoplayer.v(flag, 1))
                }
                return
            }
            1 -> {
                val flag = b
                val state = c as androidx.metrics.performance.i
                // A true flag attaches this state's delegate to the window, and a false flag
                // detaches it.
                if (flag) {
                    // Attach the frame metrics delegate once, reusing the window's shared delegator if present
                    if (state.g == 0L) {
                        val window = state.e
                        val delegate = state.j
                        // Without hardware acceleration nothing is attached and g stays 0, so a
                        // later true call tries again.
                        if (window.decorView.isHardwareAccelerated) {
                            val delegator = window.decorView
                                .getTag(androidx.metrics.performance.m.metricsDelegator) as androidx.metrics.performance.a?
                            if (delegator == null) {
                                val listeners = arrayListOf<Window.OnFrameMetricsAvailableListener>(delegate)
                                val newDelegator = androidx.metrics.performance.a(listeners)
                                // The background handler is created lazily and stored statically,
                                // so every delegator created here reports on the one
                                // FrameMetricsAggregator thread.
                                if (androidx.metrics.performance.a.b == null) {
                                    val thread = HandlerThread("FrameMetricsAggregator")
                                    thread.start()
                                    androidx.metrics.performance.a.b = Handler(thread.looper)
                                }
                                window.decorView.setTag(androidx.metrics.performance.m.metricsDelegator, newDelegator)
                                window.addOnFrameMetricsAvailableListener(newDelegator, androidx.metrics.performance.a.b)
                            } else {
                                // Lock on the delegator so this add is serialized with other code
                                // that synchronizes on the same object.
                                synchronized(delegator) {
                                    delegator.a.add(delegate)
                                }
                            }
                            // A nonzero g marks the delegate as attached, so later true calls skip
                            // the whole attach step.
                            state.g = System.nanoTime()
                        }
                    }
                } else {
                    val window = state.e
                    val delegate = state.j
                    val delegator = window.decorView
                        .getTag(androidx.metrics.performance.m.metricsDelegator) as androidx.metrics.performance.a?
                    if (delegator != null) {
                        synchronized(delegator) {
                            delegator.a.remove(delegate)
                        }
                        // The window listener and the tag are removed only when the last delegate
                        // leaves. An IllegalArgumentException from the removal is swallowed so the
                        // tag is still cleared.
                        if (delegator.a.isEmpty()) {
                            try {
                                window.removeOnFrameMetricsAvailableListener(delegator)
                            } catch (ignored: IllegalArgumentException) {
                            }
                            window.decorView.setTag(androidx.metrics.performance.m.metricsDelegator, null)
                        }
                    }
                    // Reset even when no delegator was found, so the next true call attaches
                    // again.
                    state.g = 0L
                }
                return
            }
            2 -> {
                val host = c as androidx.appcompat.app.h0
                val flag = b
                val reactHost = host.b_4 as com.facebook.react.w
                // Only a false flag calls c(); a true flag does nothing.
                if (!flag) {
                    reactHost.c()
                }
                return
            }
            3 -> {
                val timerManager = c as JavaTimerManager
                val flag = b
                // Register or unregister the idle callback only when the state actually changes
                synchronized(timerManager.f) {
                    // Flag n records whether k is registered. Holding the lock on f keeps n and
                    // the registration in step when calls come from several threads.
                    if (flag) {
                        if (!timerManager.n) {
                            timerManager.c.b(ReactChoreographer.CallbackType.IDLE_EVENT, timerManager.k)
                            timerManager.n = true
                        }
                    } else if (timerManager.n) {
                        timerManager.c.d(ReactChoreographer.CallbackType.IDLE_EVENT, timerManager.k)
                        timerManager.n = false
                    }
                }
                return
            }
            4 -> {
                StatusBarModule.a(c as Activity, b)
                return
            }
            5 -> {
                val logger = c as com.datadog.trace.logger.c
                val flag = b
                val listener = logger.b as com.google.android.exoplayer2.q
                val playerImpl = listener.a
                if (playerImpl.W != flag) {
                    playerImpl.W = flag
                    playerImpl.m.h(23, androidx.media3.exoplayer.v(flag, 6))
                }
                return
            }
            6 -> {
                WindowsInsetsManager.a(c as WindowsInsetsManager, b)
                return
            }
            7 -> {
                val flag = b
                val screenFragment = c as ScreenFragment
                // A true flag sends DID_APPEAR with value 1.0; a false flag sends WILL_APPEAR with
                // 0.0.
                if (flag) {
                    screenFragment.z(ScreenFragment.ScreenLifecycleEvent.DID_APPEAR, screenFragment)
                    screenFragment.A(1.0f, false)
                } else {
                    screenFragment.z(ScreenFragment.ScreenLifecycleEvent.WILL_APPEAR, screenFragment)
                    screenFragment.A(0.0f, false)
                }
                return
            }
            8 -> {
                val flag = b
                val holder = c as com.airbnb.lottie.network.d
                if (flag) {
                    (holder.a_6 as i1).h(1)
                } else {
                    (holder.a_6 as i1).q(1)
                }
                return
            }
            9 -> {
                val adContainer = c as TaboolaAdContainer
                val flag = b
                val registry = TaboolaAdsManager.registry
                // With no registry, nothing is released or tracked.
                if (registry != null) {
                    // Find the key under which this container is registered
                    @Suppress("UNCHECKED_CAST")
                    val containers = registry.d as LinkedHashMap<String, TaboolaAdContainer>
                    val iterator = containers.entries.iterator()
                    var match: Map.Entry<String, TaboolaAdContainer>? = null
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        // The match is by identity and the first one wins; an unregistered
                        // container makes the next line return early.
                        if (next.value === adContainer) {
                            match = next
                            break
                        }
                    }
                    val key: String = match?.key ?: return
                    // The view is read before the registry entry is removed, and that earlier
                    // reference receives the render-process-gone call at the end. The order is:
                    // remove the entry, release the unit, track "renderer_gone", then notify the
                    // view with placement, position and the flag.
                    val adView: TaboolaAdView? = adContainer.getAdViewFromContainer()
                    val currentRegistry = TaboolaAdsManager.registry
                    if (currentRegistry != null) {
                        @Suppress("UNCHECKED_CAST")
                        (currentRegistry.d as LinkedHashMap<String, TaboolaAdContainer>).remove(key)
                    }
                    val currentView: TaboolaAdView? = adContainer.getAdViewFromContainer()
                    currentView?.releaseUnit()
                    TaboolaAdsManager.trackEvent(adContainer, "renderer_gone")
                    adView?.onUnitRenderProcessGone(adContainer.placement, adContainer.position, flag)
                    return
                }
                return
            }
            else -> {
                // Any kind outside 0 to 9 lands here and passes the flag first, then the target
                // cast to u2.
                io.didomi.sdk.notice.ctv.a.A(b, c as u2)
                return
            }
        }
    }
}
