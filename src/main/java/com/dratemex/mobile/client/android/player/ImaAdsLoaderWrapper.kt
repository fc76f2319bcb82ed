/*
 * Wraps an ImaAdsLoader, sends every call it does not override straight to it, and puts an
 * AdPlaybackStateDelegate between the loader and each listener given to start. An identity map
 * links each caller's listener to its delegate, so stop hands the loader the same object start
 * gave it. activeEventListener tracks the latest delegate. release runs once and frees the loader
 * either at once or, when delayedReleaseEnabled returns true, 200 ms later on the main thread.
 */
package com.dratemex.mobile.client.android.player

import android.os.Handler
import android.os.Looper
import androidx.media3.common.AdViewProvider
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.atomic.AtomicBoolean

internal class ImaAdsLoaderWrapper(
    private val delegate: ImaAdsLoader,
    private val delayedReleaseEnabled: () -> Boolean,
) : AdsLoader by delegate {
    @Volatile
    var activeEventListener: AdPlaybackStateDelegate? = null

    /**
     * Keyed by identity rather than equals, so distinct listeners that compare equal each keep
     * their own delegate. The synchronizedMap wrapper locks each access.
     */
    private val eventListenerMap: MutableMap<AdsLoader.EventListener, AdPlaybackStateDelegate> =
        Collections.synchronizedMap(IdentityHashMap<AdsLoader.EventListener, AdPlaybackStateDelegate>())

    // Idempotency guard: release() runs at most once.
    private val released = AtomicBoolean(false)

    private val mainHandler = Handler(Looper.getMainLooper())

    // Runs the given action on the main thread after the given delay in milliseconds.
    private val postDelayedOnMain: (Long, () -> Unit) -> Unit = { delayMs, action ->
        mainHandler.postDelayed({ action() }, delayMs)
    }

    override fun start(
        adsMediaSource: AdsMediaSource,
        adTagDataSpec: DataSpec,
        adsId: Any,
        adViewProvider: AdViewProvider,
        eventListener: AdsLoader.EventListener
    ) {
        val adPlaybackStateDelegate = AdPlaybackStateDelegate(eventListener)
        eventListenerMap[eventListener] = adPlaybackStateDelegate

        activeEventListener = adPlaybackStateDelegate

        delegate.start(adsMediaSource, adTagDataSpec, adsId, adViewProvider, adPlaybackStateDelegate)
    }

    override fun stop(adsMediaSource: AdsMediaSource, eventListener: AdsLoader.EventListener) {
        // Falls back to the caller's own listener when start never registered it, so the loader
        // still receives a stop call.
        val delegateListener = eventListenerMap.remove(eventListener)

        // Clears the active listener only when it belongs to this stop, so a newer start's
        // listener stays in place.
        if (delegateListener != null && activeEventListener === delegateListener) {
            activeEventListener = null
        }

        delegate.stop(adsMediaSource, delegateListener ?: eventListener)
    }

    override fun release() {
        // Idempotent: only the first release() proceeds.
        if (released.getAndSet(true)) {
            return
        }

        activeEventListener = null

        if (!delayedReleaseEnabled()) {
            // Immediate release.
            eventListenerMap.clear()
            delegate.release()
            return
        }

        // Delayed release: release 200 ms later on the main thread.
        postDelayedOnMain(200L) {
            eventListenerMap.clear()
            delegate.release()
        }
    }
}
