/*
 * Logs the frames-per-second value in an FpsMetrics.FpsData to TelemetryLog as a "frame_per_sec"
 * duration event each time the lambda is invoked.
 */
package com.yahoo.doubleplay.telemetry.fps

import com.quatador.mobile.analytics.DefaultEventDetails
import com.quatador.mobile.analytics.TelemetryLog

internal class CollectSampleAndSendLambda constructor(val fpsData: FpsMetrics.FpsData): Function0<Unit> {
    override fun invoke() {

        TelemetryLog.logDurationEvent(
            "frame_per_sec",
            fpsData.fps,
            DefaultEventDetails.a.a()
        )

    }
}
