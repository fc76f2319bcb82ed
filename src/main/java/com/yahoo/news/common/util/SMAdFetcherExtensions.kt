package com.yahoo.news.common.util

import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdsFetcher
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.channels.trySendBlocking
import java.util.concurrent.CancellationException

/**
 * Coroutines Channel which will stream [SMAd]s to a [ReceiveChannel<SMAd>] on every fetched ad event.
 */
fun AdsFetcher.listenToAdQueue(scope: CoroutineScope, adUnit: String): ReceiveChannel<SMAd> = scope.produce {

    val listener = object : AdsFetcher.AdFetchListener {
        override fun onAdRefreshed() {
            // Blocks the calling thread until the channel accepts the ad, so no fetched ad is
            // dropped when the buffer is full.
            this@listenToAdQueue.getSMAd(adUnit)?.let { trySendBlocking(it) }
        }

        override fun onAdError(code: Int, adUnitString: String?) {
            // A fetch error closes the producer and ends the stream for every consumer.
            cancel(CancellationException("Ad fetch error $code for ad $adUnitString"))
        }

        override fun getAdUnitString() = adUnit
    }.also { pendingPlacements.add(it) }

    // If the fetcher already has a result for the ad unit, deliver it right away.
    getAd(adUnit, null)?.let { trySendBlocking(it) }

    // Keeps the producer open until cancelled, then unregisters the listener so the fetcher holds
    // no reference to the closed channel.
    awaitClose {
        pendingPlacements.remove(listener)
    }
}
