/*
 * Names Taboola ad types, classic or native in single or stream form, plus unknown, each with a
 * lowercase string value.
 */
package com.quatador.mobile.ads.sponsoredmoments.analytics

class TaboolaAdLatencyMetric {
    enum class TaboolaAdType(val type: String) {
        CLASSIC_SINGLE("classic_single"),
        NATIVE_SINGLE("native_single"),
        CLASSIC_STREAM("classic_stream"),
        NATIVE_STREAM("native_stream"),
        UNKNOWN("unknown")
    }
}
