package com.quatador.mobile.ads.sponsoredmoments.utils

import android.text.TextUtils
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

internal fun CoroutineScope.initGamAdRequestUtils() = launch {
    val deferredJobs = arrayListOf<Deferred<Unit>>()

    // first try to get axid from sdk
    gamAxid = YahooAxidManager.getGamAxid()

    // Then if axid is empty, wait for it asynchronously
    if (TextUtils.isEmpty(gamAxid) && !gamRequested) {
        // Only queued when the SDK gave no axid; with nothing queued, awaitAll returns at once and
        // onGamReady runs immediately.
        deferredJobs.add(
            async {
                gamAxid = axidDeferred.await()
            }
        )
        // Set after queuing the wait so later calls with an empty axid don't queue another await
        // on axidDeferred.
        gamRequested = true
    }

    // if all jobs are done within 500 ms, then call onGamReady(),
    // otherwise timeout will trigger onGamReady()
    try {
        // Both paths call onGamReady exactly once: here when every queued wait finishes within 500
        // ms, otherwise in the timeout handler.
        withTimeout(500L) {
            deferredJobs.awaitAll()
            onGamReady()
        }
    } catch (exception: TimeoutCancellationException) {
        onGamReady()
    }
}
