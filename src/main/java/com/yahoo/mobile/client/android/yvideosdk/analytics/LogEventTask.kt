/*
 * Logs an analytics event and then sends it on as a direct payload, run as a SafeRunnable task.
 * safeRun writes the event name and its parameter map to the logger. It then builds an
 * OathAnalyticsLogDirectPayload, taking the host name from the sender's config, and passes it to
 * sendDirectPayload.
 */
package com.yahoo.mobile.client.android.yvideosdk.analytics

import com.facebook.imagepipeline.cache.h
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.SafeRunnable
import com.yahoo.mobile.client.android.VideoAnalyticsConfig
import java.util.EnumMap

internal class LogEventTask(
    private val eventName: String,
    private val payload: h,
    private val sender: EnsurePlayerSnapshotCallback,
    private val userInteraction: Boolean
) : SafeRunnable(0) {
    override fun safeRun() {
        SponsoredMomentsLogger.log(
            "SnoopyManager",
            "$eventName ${PayloadParamsMap(payload.a as EnumMap<*, *>, payload.b as Map<*, *>?)}"
        )

        // A second PayloadParamsMap is built over the same payload fields here, so the logged map
        // and the sent one are separate objects.
        EnsurePlayerSnapshotCallback.sendDirectPayload(
            sender,
            OathAnalyticsLogDirectPayload(
                eventName,
                (sender.config as VideoAnalyticsConfig).hostName,
                userInteraction,
                PayloadParamsMap(payload.a as EnumMap<*, *>, payload.b as Map<*, *>?)
            )
        )
    }
}
