/*
 * Pairs a POSIX millisecond time with an optional milliseconds-since-last-NTP-sync value.
 */
package com.lyft.kronos

data class KronosTime internal constructor(
    val posixTimeMs: Long,
    val timeSinceLastNtpSyncMs: Long?
)
