package com.google.android.exoplayer2.source.dash

import com.google.android.exoplayer2.source.MediaSourceEventListener

/**
 * The DASH source's time-sync owner under this shrunk name, as fresco's dispatch
 * class (`wrapper.a`, the time-sync load callback) reads it: the manifest's event dispatcher
 * ([r]), the offset of the server's clock from the device's elapsed time ([M]) and the manifest
 * processing that a finished time sync starts ([x]).
 */
abstract class f(@JvmField val r: MediaSourceEventListener.EventDispatcher) {
    @JvmField
    var M: Long = -9223372036854775807L

    abstract fun x(scheduleRefresh: Boolean)
}
