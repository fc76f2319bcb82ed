package com.yahoo.ynews.nativeapplifecycle

/** Central definitions for startup timing metadata. */
internal object StartupConstants {
    val supportedAbis = listOf("arm64", "arm", "x86_64", "x86", "riscv64")
    val compilerFilterKey = "compiler-filter\u0000".toByteArray(Charsets.UTF_8)
    /**
     * Canonical startup metrics list and stable ordering for logging.
     * Add/reorder keys here when instrumenting new startup phases.
     */
    val timingKeys = listOf(
        "process_start_to_on_create_ms",
        "on_create_total_ms",
        "react_native_load_ms",
        "listeners_dispatch_ms",
        "appsflyer_min_time_ms",
        "consent_ms",
        "remote_config_ms",
        "oa_init_ms",
        "work_enqueue_ms",
        "screen_security_ms",
        "deferred_total_ms"
    )

    private fun diffMillis(start: Long?, end: Long?): Long? {
        // Either end missing gives null, so that metric is left out rather than reported as zero.
        return if (start == null || end == null) null else end - start
    }

    /**
     * Builds timing fragments from phase timestamps while leaving persistence
     * to callers. Drops negative values and clamps values to 600000 ms.
     */
    fun buildTimings(
        processStart: Long?,
        marks: Map<String, Long>,
        spans: Map<String, Long> = emptyMap(),
    ): Map<String, Int> {
        val onCreateEntered = marks["on_create_entered"]
        val listenersDispatchEntered = marks["listeners_dispatch_entered"]
        val onCreateExited = marks["on_create_exited"]
        val derived = mutableMapOf<String, Long>()
        // Each value is a difference of elapsedRealtime readings, e.g. onCreate entered at 1500
        // with process start at 1200 gives 300.
        diffMillis(processStart, onCreateEntered)?.let { derived["process_start_to_on_create_ms"] = it }
        diffMillis(listenersDispatchEntered, onCreateExited)?.let { derived["listeners_dispatch_ms"] = it }
        diffMillis(onCreateEntered, onCreateExited)?.let { derived["on_create_total_ms"] = it }

        // Merge external span timestamps (for example RN load) before serialization.
        val combined = derived + spans
        // Only keys listed in timingKeys survive, so an unlisted span name is dropped silently.
        return timingKeys.mapNotNull { key ->
            combined[key]?.takeIf { it >= 0 }?.let { value ->
                key to if (value > 600_000L) 600_000 else value.toInt()
            }
        }.toMap()
    }
}
