package com.dratemex.mobile.client.android.analytics

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * The segments downloaded since the last progress event, which the decorator adds to that event
 * ([segmentInfos]; the telemetry listener fills them as [segments]), and the segment being
 * downloaded with the byte count and offset of the last sample.
 */
@Parcelize
class SegmentContainer(val segmentInfos: ArrayList<SegmentInfo> = ArrayList()) : Parcelable {
    val segments: ArrayList<SegmentInfo> get() = segmentInfos

    @IgnoredOnParcel
    var currentSegment: SegmentInfo = SegmentInfo()

    @IgnoredOnParcel
    var bytesInSegment: Long = 0L

    @IgnoredOnParcel
    var lastBytes: Long = 0L

    @IgnoredOnParcel
    var lastOffset: Long = 0L
}
