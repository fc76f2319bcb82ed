/*
 * Schedules a load action for the owner on the time provider's shared timer with a 100 ms delay.
 * It returns without waiting for the load to run.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola

import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.DispatchTimerTask
import kotlinx.coroutines.CoroutineScope
import java.util.Timer

internal class LoadAdScheduler(private val owner: TaboolaAdsLoader) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val components = SponsoredMomentsComponents.instance
        // Runs the load action after a short delay
        (components.timeProvider.b as Timer).schedule(
            DispatchTimerTask(LoadAdAction(owner, 1), 0),
            100L
        )
    }
}
