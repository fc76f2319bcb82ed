package com.google.android.gms.measurement.internal

/**
 * Time source of the video SDK's rate-limited logger (kind 10).
 */
class z(private val kind: Int) {
    fun now(): Long = System.currentTimeMillis()
}
