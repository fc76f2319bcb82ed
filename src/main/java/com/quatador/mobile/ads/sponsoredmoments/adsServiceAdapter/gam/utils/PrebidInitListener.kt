/*
 * Handles the result of Prebid SDK initialization. Whatever the status, it marks the owning
 * PrebidInitializer as initialized and measures the time since the start timestamp that the
 * initializer captured. It then logs the outcome and reports a PREBID_INIT_STATUS telemetry event,
 * with status "success" or "failed".
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils

import android.util.Log
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.analytics.OtelAnalyticsLogger
import org.prebid.mobile.api.data.InitializationStatus

/**
 * Because it implements the function type, an instance can be passed anywhere an
 * (InitializationStatus) -> Unit callback is expected.
 */
internal class PrebidInitListener(
    private val owner: PrebidInitializer,
    private val startTime: Long,
    private val analytics: OtelAnalyticsLogger
) : (InitializationStatus) -> Unit {
    override fun invoke(status: InitializationStatus) {
        val logTag = owner.TAG
        // The flag is set before the status is checked, so a failed initialization also leaves
        // initialized true.
        owner.initialized.set(true)
        // The time is in milliseconds. For example, a start of 1000 and a callback at 1250 give
        // 250, which is reported as responseTime "250".
        val elapsed = System.currentTimeMillis() - startTime
        if (status == InitializationStatus.SUCCEEDED) {
            Log.d(logTag, "Prebid SDK initialized successfully in $elapsed!")
            analytics.logTelemetryEvent(
                Analytics.EventNames.PREBID_INIT_STATUS,
                mapOf(
                    "status" to "success",
                    "statusCode" to "${status.ordinal} ${status.name}",
                    "responseTime" to elapsed.toString()
                )
            )
        } else {
            Log.e(logTag, "Prebid SDK initialization error: $status\n${status.description}")
            // Failure events carry an extra traceMsg entry, which is empty when the status has no
            // description.
            analytics.logTelemetryEvent(
                Analytics.EventNames.PREBID_INIT_STATUS,
                mapOf(
                    "status" to "failed",
                    "statusCode" to "${status.ordinal} ${status.name}",
                    "responseTime" to elapsed.toString(),
                    "traceMsg" to (status.description ?: "")
                )
            )
        }
    }
}
