package com.yahoo.android.xray.tracking

/**
 * Builds common parameters for tracking events.
 */
object XRayModuleTrackingUtils {

    var lastEventTime: Long = 0

    fun buildTrackingParams(
        metaData: Map<String, Any?>? = null,
        pct: String? = "story",
        rid: String? = null
    ): HashMap<String, Any?> {
        val trackingParams = hashMapOf<String, Any?>(
            "sdk_name" to "xray",
            "sdk_ver" to "1.0.1"
        )
        if (!pct.isNullOrEmpty())
            trackingParams["pct"] = pct
        // An explicit rid takes precedence over the "_rid" value in metaData.
        val finalRID: Any? = rid ?: metaData?.get("_rid")
        metaData?.let { f ->
            for (key in f.keys) {
                // Null values and the "pl2" and "origin" keys are never copied; other keys may
                // overwrite "sdk_name", "sdk_ver" or "pct".
                if (f[key] != null && key != "pl2" && key != "origin")
                    trackingParams[key] = f[key]
            }
        }
        // "_rid" is written after the loop so finalRID overrides any value copied from metaData.
        finalRID?.let {
            trackingParams["_rid"] = it
        }
        return trackingParams
    }

    enum class FlurryEvents(var value: String) {
        PILL_CLICK("pill_click"),
        PILL_VIEW("pill_view"),
        PILL_DETAIL_VIEW("pill_detail_view")
    }
}
