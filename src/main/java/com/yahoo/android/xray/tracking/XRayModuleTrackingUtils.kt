/*
 * Builds shared parameter maps for X-Ray analytics events and sends standard events through the
 * analytics library. buildTrackingParams merges fixed SDK fields, a page type and the caller's
 * metadata. track forwards such a map along with the cached id, a fixed "xray" value and a tap
 * flag. The id is mutable state held by this object.
 */
package com.yahoo.android.xray.tracking

import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventPropertiesBuilder
import com.quatador.mobile.analytics.AnalyticsEntry

/**
 * Builds common parameters for tracking events.
 */
object XRayModuleTrackingUtils {

    var lastEventTime: Long = 0

    /** The analytics session's id, read once it is known; 0 until then. */
    var analyticsId: Long = 0

    /** Logs a standard X-Ray event with its parameters, as the module's pill clicks do. */
    fun track(eventName: FlurryEvents, params: Map<String, Any?>, trigger: Config.EventTrigger) {
        // The result is parsed as a Long, and 0 is used when it is null or not numeric, so the
        // lookup is retried on the next call.
        if (analyticsId == 0L) analyticsId = AnalyticsEntry.a()?.toLongOrNull() ?: 0L
        val eventParams = EventPropertiesBuilder.e()
        eventParams.a(params)
        eventParams.b(analyticsId)
        eventParams.c("xray")
        // This is true only for TAP triggers.
        eventParams.d(trigger == Config.EventTrigger.TAP)
        AnalyticsEntry.e(eventName.value, Config.EventType.STANDARD, trigger, eventParams.b)
    }

    /**
     * Example: metaData {"_rid":"r1","pl2":"x","a":null,"b":1} with rid null gives sdk_name,
     * sdk_ver, pct "story", b 1 and _rid "r1". Null values, pl2 and origin are skipped. Metadata
     * keys can overwrite sdk_name, sdk_ver or pct.
     */
    fun buildTrackingParams(
        metaData: Map<String, Any?>? = null,
        pct: String? = "story",
        rid: String? = null
    ): HashMap<String, Any?> {
        val trackingParams = hashMapOf<String, Any?>(
            "sdk_name" to "xray",
            "sdk_ver" to "1.0.1"
        )
        // A null or empty pct omits the key.
        if (!pct.isNullOrEmpty())
            trackingParams["pct"] = pct
        val finalRID: Any? = rid ?: metaData?.get("_rid")
        metaData?.let { f ->
            for (key in f.keys) {
                if (f[key] != null && key != "pl2" && key != "origin")
                    trackingParams[key] = f[key]
            }
        }
        // This is written after the loop, so a rid argument overrides any _rid copied from
        // metadata.
        finalRID?.let {
            trackingParams["_rid"] = it
        }
        return trackingParams
    }

    /**
     * value is the event name passed to the analytics call in track.
     */
    enum class FlurryEvents(var value: String) {
        PILL_CLICK("pill_click"),
        PILL_VIEW("pill_view"),
        PILL_DETAIL_VIEW("pill_detail_view")
    }
}
