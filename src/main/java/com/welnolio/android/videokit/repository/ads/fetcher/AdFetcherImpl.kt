/*
 * Gets a sponsored ad, either by waiting for an ad-queue listener callback or by reading one at
 * once. fetchAd registers a listener and suspends until that listener resumes it or 10 seconds
 * pass. A timeout, a cancellation or any other exception makes it return null.
 */
package com.welnolio.android.videokit.repository.ads.fetcher

import admanager.SponsoredAdManager
import admodel.AdModel
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

class AdFetcherImpl(private val adLoader: SponsoredAdManager?) : AdFetcher {
    override suspend fun fetchAd(adUnit: String): AdModel? {
        var adQueueListener: SponsoredAdManager.AdQueueListener? = null
        return try {
            suspendCancellableCoroutineWithTimeout<AdModel?>(10000) { continuation ->
                adQueueListener = SponsoredAdManager.AdQueueListener {
                    // An empty queue resumes with null; otherwise the ad at index initialCount
                    // (0), the first one, is wrapped in an AdModel.
                    continuation.resume(if (it.isEmpty()) null else AdModel(it[initialCount]))
                }
                // With a null adLoader no listener is added, so the call waits the full 10 seconds
                // and then returns null.
                adLoader?.run {
                    addListenerAndFetchAd(adQueueListener, adUnit)
                }
            }
        } catch (e: Exception) {
            e.message
            null
        } finally {
            // Runs after success, timeout or failure, so the listener does not stay registered.
            adLoader?.adQueueListeners?.remove(adQueueListener)
        }
    }

    override fun fetchAdImmediately(adUnit: String): AdModel? {
        val ad = adLoader?.getAd(adUnit, null, null)
        return if (ad != null) AdModel(ad) else null
    }

    /**
     * Suspends until [block] resumes the continuation, giving up after [timeout] milliseconds.
     */
    private suspend inline fun <T> suspendCancellableCoroutineWithTimeout(
        timeout: Long,
        crossinline block: (CancellableContinuation<T>) -> Unit
    ): T = withTimeout(timeout) {
        suspendCancellableCoroutine(block)
    }

    companion object {
        const val initialCount = 0
    }
}
