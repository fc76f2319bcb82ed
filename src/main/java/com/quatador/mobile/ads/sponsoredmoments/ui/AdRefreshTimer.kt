package com.quatador.mobile.ads.sponsoredmoments.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A lightweight timer for scheduled ad refresh: after [start] it waits for the given delay
 * and then invokes [onRefresh] once.
 */
class AdRefreshTimer(
    /** The work run when the timer fires (the container's is the Java `AdRefreshTask`, action 0). */
    val onRefresh: () -> Unit,
) {

    /**
     * The job of the pending refresh, if any.
     */
    var job: Job? = null

    fun start(delayMillis: Long) {
        // Each call cancels the previous job before replacing it, so only the latest refresh
        // fires.
        job?.cancel()
        job = CoroutineScope(Dispatchers.Main).launch {
            delay(delayMillis)
            // Runs on the main dispatcher, so the callback can touch views.
            onRefresh()
        }
    }
}
