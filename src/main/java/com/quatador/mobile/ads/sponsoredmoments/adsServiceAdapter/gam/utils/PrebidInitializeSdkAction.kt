package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils

import android.content.Context
import com.quatador.mobile.ads.sponsoredmoments.analytics.OtelAnalyticsLogger

/**
 * Action that initializes the Prebid SDK
 */
internal class PrebidInitializeSdkAction(
    private val owner: PrebidInitializer,
    private val context: Context,
    private val analytics: OtelAnalyticsLogger
) {

    /**
     * Suspends until PrebidInitializer.initialize returns; the context and analytics logger are fixed
     * when the action is built.
     */
    suspend operator fun invoke() {
        owner.initialize(context, analytics)
    }
}
