package androidx.media3.exoplayer.video

import android.util.Range

/** A value within a range and the first and last times it was set (used by AxidCache's frame release constructor). */
class ValueRangeState {
    var range: Range<Double>? = null
    var value: Double = 0.0
    var firstTime: Long = 0L
    var lastTime: Long = 0L
}
