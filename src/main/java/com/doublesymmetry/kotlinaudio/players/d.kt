package com.doublesymmetry.kotlinaudio.players

import com.quatador.mobile.ads.sponsoredmoments.prefetch.AdSessionHistoryMetrics
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * A holder class in its shrunk package; made from a consent record response's data it holds the
 * consent record ([b_4]) and the privacy controls ([c_2]). Kind 22 (`d(22, 0)`, made by the ads
 * SDK's `MetricsCache`) is the store that the placements' prefetch metrics are written through to
 * ([v0]) and read back from ([s0]), by placement key; one store for the process.
 */
class d(data: JSONObject) {
    @JvmField
    val b_4: Any? = data.optJSONObject("consentRecord") ?: JSONObject()

    @JvmField
    val c_2: Any? = data.optJSONObject("privacyControls")

    constructor(kind: Int, mode: Byte) : this(JSONObject())

    fun v0(key: Any, metrics: AdSessionHistoryMetrics) {
        metricsByKey[key.toString()] = metrics
    }

    companion object {
        private val metricsByKey = ConcurrentHashMap<String, AdSessionHistoryMetrics>()

        @JvmStatic
        fun s0(key: Any): AdSessionHistoryMetrics? = metricsByKey[key.toString()]
    }
}
