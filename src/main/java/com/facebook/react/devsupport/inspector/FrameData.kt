package com.facebook.react.devsupport.inspector

import android.graphics.Bitmap

/**
 * Data captured during a frame.
 *
 * @param bitmap The frame bitmap.
 * @param frameId The frame number.
 * @param threadId The thread id.
 * @param beginTimestamp The timestamp at which the frame begins.
 * @param endTimestamp The timestamp at which the frame ends.
 */
public data class FrameData(
    val bitmap: Bitmap,
    val frameId: Int,
    val threadId: Int,
    val beginTimestamp: Long,
    val endTimestamp: Long
)
