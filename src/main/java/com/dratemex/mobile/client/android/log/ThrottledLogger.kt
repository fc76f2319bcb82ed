package com.dratemex.mobile.client.android.log

import com.google.android.gms.measurement.internal.z
import com.dratemex.mobile.client.android.unifiedplayer.ui.CrashReportingLogger

/**
 * Provides the rate-limiting logic for client-side logging. Fairly basic rate limiting is
 * implemented.
 * first quota is an overall log quota for a time interval (all messages count against this
 * limit) An additional quota is imposed on each distinct stack trace.
 * The limits to be configured with this class are:
 * maxLogsPerTimeInterval - a quota for all logs (of any stack trace)
 * maxPerStackTracePerTimeInterval - a quota per stack trace
 * timeIntervalMillis - the length of the time interval for the above quotas in milliseconds.
 * <p>
 * Algorithm: Logs are enqueued into slots (intervals) of time. This class implements the
 * rate-limiting logic in a thread-safe manner.
 *
 * @property config the config for the interval
 * @property listener the listener to receive log notifications
 */
@Suppress("LargeClass")
internal class ThrottledLogger(
    private val config: TinyRateLimitingLoggerConfig,
    private val listener: CrashReportingLogger
): LogListener, LogSink {
    private val timeProvider = z(10)
    private var currentInterval = LoggingInterval(config, timeProvider)

    /**
     * Add a log for LogE.
     */
    @Synchronized
    override fun log(tag: String, msg: String, e: Throwable) {
        // Rolling over on the first log after expiry resets both the total and per-trace counts.
        // With no logs, the old interval simply stays in place.
        val interval = currentInterval
        if (interval.isOverDate()) {
            currentInterval = LoggingInterval(config, timeProvider)
        }

        val interval2 = currentInterval // it might be a new one above
        // The overall quota is checked before the per-trace entry is created, so dropped logs add
        // no new keys to the tracking map.
        if (interval2.totalLogsSent >= interval2.config.maxLogsPerTimeInterval) {
            return
        }

        val stackWrapper = StackTraceElementArrayWrapper(e)
        val errorCount: ErrorCount = interval2.stackTraceTracking.getOrPut(stackWrapper, { ErrorCount() });
        // Each distinct stack trace may send at most maxPerStackTracePerTimeInterval logs in an
        // interval, e.g. a limit of 3 drops the fourth identical trace.
        if (errorCount.count >= config.maxPerStackTracePerTimeInterval) {
            return
        }

        // Counters rise only for logs that are actually forwarded. The method is synchronized, so
        // the check-then-increment cannot race.
        errorCount.count++;
        currentInterval.totalLogsSent++;

        listener.log(tag, msg, e)
    }

    override fun setListener(breadcrumbWithTag: BreadcrumbWithTag) = listener.setListener(breadcrumbWithTag)
}
