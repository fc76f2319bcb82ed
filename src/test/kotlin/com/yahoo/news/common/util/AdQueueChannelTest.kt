/*
 * Drives the fetcher's per-unit ad channel end to end. Canned responses are pushed into the
 * fetcher, both before a listener exists and while one waits. A failure is reported for another
 * unit, and a third unit's channel is cancelled by its reader. The fetcher's list of pending
 * placements is the state shared between the channels and the test, and the test polls it to know
 * when a listener is registered or removed.
 */
package com.yahoo.news.common.util

import com.quatador.mobile.ads.sponsoredmoments.display.model.response.AdResponse
import com.quatador.mobile.ads.sponsoredmoments.display.model.response.Content
import com.quatador.mobile.ads.sponsoredmoments.display.model.response.Offer
import com.quatador.mobile.ads.sponsoredmoments.display.model.response.Placement
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdsFetcher
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An ad unit's queue as a channel: queued and fetched ads arrive, a fetch error ends it. */
@RunWith(RobolectricTestRunner::class)
class AdQueueChannelTest {

    /**
     * Builds the smallest response that yields one ad: one placement named after the ad unit, with
     * one offer holding one content item whose id is the given id.
     */
    private fun answer(adUnit: String, id: String) = AdResponse().apply {
        placements = listOf(Placement().apply {
            name = adUnit
            offers = listOf(Offer().apply { content = listOf(Content().apply { this.id = id; title = "ad $id" }) })
        })
    }

    /**
     * Polls every 10 ms until the presence of a pending placement for the unit matches the
     * expectation, and fails with a timeout after 5 s.
     */
    private suspend fun awaitListener(fetcher: AdsFetcher, adUnit: String, present: Boolean) = withTimeout(5000) {
        while (fetcher.pendingPlacements.any { it.getAdUnitString() == adUnit } != present) delay(10)
    }

    @Test
    fun queuedThenFetchedAdsArriveAndAFetchErrorClosesTheChannel(): Unit = runBlocking {
        // Listener coroutines run on the default dispatcher, so they can make progress while
        // runBlocking's thread waits in receive.
        val scope = CoroutineScope(Dispatchers.Default)
        val fetcher = AdsFetcher()
        try {
            // Handled before any listener exists, so a1 has to be queued and handed to the channel
            // once it opens.
            fetcher.handleResponse(answer("unit", "a1"))
            val ads = fetcher.listenToAdQueue(scope, "unit")
            assertEquals("a1", withTimeout(5000) { ads.receive() }.adId)
            // The next answer for the unit reaches the waiting listener.
            thread { fetcher.handleResponse(answer("unit", "a2")) }
            assertEquals("a2", withTimeout(5000) { ads.receive() }.adId)

            val other = fetcher.listenToAdQueue(scope, "other")
            // The failure is only reported after the listener is registered; otherwise
            // notifyFailure could find no placement for the unit and the channel would stay open.
            awaitListener(fetcher, "other", true)
            // A 500 status for the "other" unit must close that channel, which receiveCatching
            // shows as a closed result rather than an exception.
            AdsFetcher.notifyFailure(fetcher, 500, answer("other", "x"))
            assertTrue(withTimeout(5000) { other.receiveCatching() }.isClosed)

            // A channel that its reader cancels takes its listener off the fetcher.
            val third = fetcher.listenToAdQueue(scope, "third")
            awaitListener(fetcher, "third", true)
            third.cancel()
            awaitListener(fetcher, "third", false)
        } finally {
            // Cancelled in finally, so listener coroutines still running are stopped even when an
            // assertion fails.
            scope.cancel()
        }
    }
}
