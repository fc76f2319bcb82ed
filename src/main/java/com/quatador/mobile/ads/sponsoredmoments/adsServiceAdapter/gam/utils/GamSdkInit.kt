package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.quatador.mobile.ads.sponsoredmoments.analytics.OtelAnalyticsLogger

/** Starts the Mobile Ads SDK; its start-up time is reported once it is ready. */
internal fun doGamInit(context: Context, gamUtils: GAMUtils, analytics: OtelAnalyticsLogger) {
    val timer = GamInitTimer(System.currentTimeMillis(), gamUtils, analytics)
    MobileAds.initialize(context) { timer.reportInitSuccess() }
}

/** Starts the Prebid SDK through its start-up action. */
internal suspend fun doPrebidInit(
    gamUtils: GAMUtils,
    context: Context,
    analytics: OtelAnalyticsLogger,
    prebidInitializer: PrebidInitializer
) {
    PrebidInitializeSdkAction(prebidInitializer, context, analytics)()
}
