/*
 * Receives cookie data as a function object and reports its cookie values as external IDs through
 * AdIdProvider.
 */
package com.quatador.mobile.analytics

import com.flurry.android.bridge.analytics.AnalyticsBridge.AdIdProvider
import com.evnolin.mobile.acookieprovider.ACookieData

internal object AnalyticsCookieObserver : (ACookieData) -> Unit {
    override fun invoke(aCookieData: ACookieData) {
        val a3Cookie = aCookieData.a3Cookie().getValue()
        val a1Cookie: String = aCookieData.a1Cookie().getValue()
        AdIdProvider.setReportedID(AdIdProvider.ExternalIdEnum.a1Cookie, a1Cookie)
        // A null a3 value is skipped, while a1 is always reported.
        a3Cookie?.let { AdIdProvider.setReportedID(AdIdProvider.ExternalIdEnum.a3Cookie, it) }
    }
}
