package com.yahoo.doubleplay.telemetry.fps

/** The stream's frame rate measures. */
class FpsMetrics {
    /** One sample: the frames drawn in a second. */
    data class FpsData(val fps: Long)
}
