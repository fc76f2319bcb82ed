package com.google.android.gms.measurement.internal

import android.os.Parcel
import android.os.Parcelable
import com.dratemex.mobile.client.android.analytics.SegmentInfo
import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultInteractionConfig

/**
 * The video SDK's parcel creators, one class switching on kind: 24 segment info, 29 default interaction config (read in the order its writeToParcel writes).
 */
class VideoParcelCreator(private val kind: Int) : Parcelable.Creator<Any?> {

    override fun createFromParcel(parcel: Parcel): Any? = when (kind) {
        24 -> SegmentInfo(parcel)
        29 -> DefaultInteractionConfig().apply {
            isAutoPlay = parcel.readByte() != 0.toByte()
            skipOffset = parcel.readFloat()
            isRequired = parcel.readByte() != 0.toByte()
            label = parcel.readString()
        }
        else -> throw IllegalStateException("no parcel creator of kind $kind")
    }

    override fun newArray(size: Int): Array<Any?> = when (kind) {
        24 -> arrayOfNulls<SegmentInfo>(size)
        29 -> arrayOfNulls<DefaultInteractionConfig>(size)
        else -> arrayOfNulls(size)
    } as Array<Any?>
}
