/*
 * Suspends until runFlusher on the AnalyticsV2 receiver returns.
 */
package com.quatador.mobile.ads.sponsoredmoments.analytics

internal suspend fun AnalyticsV2.scheduleFlushTask() {
    this.runFlusher()
}
