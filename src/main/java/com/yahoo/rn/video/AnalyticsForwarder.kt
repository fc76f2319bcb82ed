package com.yahoo.rn.video

import android.util.Log
import androidx.work.impl.model.VideoAnalyticsEvent
import java.util.LinkedHashMap

/**
 * Forwards video SDK analytics events to the module's callback. Failures are
 * logged and the event dropped; VM errors are rethrown.
 */
class AnalyticsForwarder {
    @Suppress("UNCHECKED_CAST")
    internal fun forwardAnalyticsEvent(event: VideoAnalyticsEvent) {
        // No rethrow except for VM errors, so an analytics failure never reaches the SDK caller.
        try {
            val cb = VideoSdkSetup.analyticsCallback
            if (cb == null) {
                Log.d("YahooVideoRN", "video SDK analytics event dropped (no module sink): ${event.b as String}")
                return
            }
            cb.invoke(
                /* eventType = */ event.b as String,
                /* eventParams = */
                VideoSdkSetup.convertNumericParams(
                    LinkedHashMap((event.d as LinkedHashMap<String, String>) +
                        (event.c as LinkedHashMap<String, String>))
                ),
            )
        } catch (t: Throwable) {
            if (t is VirtualMachineError) throw t
            Log.w("YahooVideoRN", "video SDK analytics event dropped (forward failed)", t)
        }
    }
}
