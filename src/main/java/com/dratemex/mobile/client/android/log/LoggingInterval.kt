package com.dratemex.mobile.client.android.log

import com.google.android.gms.measurement.internal.z

/**
 * Define a logging interval during which a predefined number of logs are allowed.
 *
 * @constructor
 * @param config The config to use for the interval
 * @param timeProvider the time provider
 */
internal class LoggingInterval internal constructor(
    val config: TinyRateLimitingLoggerConfig,
    private val timeProvider: z
) {
    /**
     * Uses the wall clock directly rather than timeProvider, so the interval spans
     * timeIntervalMillis from the moment this object is created.
     */
    private val startMs: Long = System.currentTimeMillis()
    private val endMs: Long = startMs + config.timeIntervalMillis

    /**
     * Keep track of the rate limitation per a stack trace.
     */
    // this map keeps track of the rate limitation per a stack trace
    val stackTraceTracking: MutableMap<StackTraceElementArrayWrapper, ErrorCount> = mutableMapOf()

    /**
     * Total number of logs for this interval.
     */
    var totalLogsSent: Int = 0

    /**
     * endMs is left out because it is derived from startMs and config; equality covers the mutable
     * counters too, so two intervals stop being equal as soon as either logs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoggingInterval) return false
        return (config == other.config &&
            timeProvider == other.timeProvider &&
            startMs == other.startMs &&
            stackTraceTracking == other.stackTraceTracking &&
            totalLogsSent == other.totalLogsSent)
    }

    override fun hashCode(): Int {
        var result = config.hashCode()
        result = 31 * result + timeProvider.hashCode()
        result = 31 * result + startMs.hashCode()
        result = 31 * result + stackTraceTracking.hashCode()
        result = 31 * result + totalLogsSent.hashCode()
        return result
    }

    override fun toString(): String {
        return ("LoggingInterval(" +
            "config=$config, " +
            "timeProvider=$timeProvider, " +
            "startMS=$startMs, " +
            "stackTraceTracking=$stackTraceTracking, " +
            "totalLogsSent=$totalLogsSent)")
    }

    /**
     * True only once the clock passes endMs strictly; at exactly endMs the interval is still open.
     */
    fun isOverDate(): Boolean = (System.currentTimeMillis() > endMs)
}
