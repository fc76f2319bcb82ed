package com.quatador.mobile.ads.sponsoredmoments.analytics

import com.google.android.gms.measurement.internal.x
import okhttp3.b0

/**
 * Sends at once rather than queueing; failures are only logged, so the payload is dropped and not
 * retried.
 */
internal suspend fun AnalyticsV2.sendDestroyPayload(payload: String) {
    try {
        val client = analyticsV2Client
        var requestBody = x.h(payload, client.b_4 as b0)
        (client.a_6 as AnalyticsV2Api).postPayload(requestBody)
    } catch (err: Exception) {
        com.google.android.gms.internal.pal.a.t("send analytics event exception: ", "AnalyticsV2", err)
    }
}
