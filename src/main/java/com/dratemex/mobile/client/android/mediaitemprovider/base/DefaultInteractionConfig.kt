/*
 * Holds interaction settings for a break item and exposes skipOffset as threshold and label as
 * type through InteractionConfig. It is written to a Parcel as two flag bytes around the skip
 * offset, followed by the label. It does not override equals, so comparisons fall back to object
 * identity.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.base

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.measurement.internal.VideoParcelCreator
import com.dratemex.mobile.client.android.mediaitemprovider.data.InteractionConfig

open class DefaultInteractionConfig : InteractionConfig {
    @JvmField
    var isAutoPlay = false
    @JvmField
    var skipOffset = 0f
    @JvmField
    var isRequired = false
    @JvmField
    var label: String? = null

    override val threshold: Float
        get() = skipOffset

    override val type: String?
        get() = label

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte(if (isAutoPlay) 0x01.toByte() else 0x00.toByte())
        dest.writeFloat(skipOffset)
        dest.writeByte(if (isRequired) 0x01.toByte() else 0x00.toByte())
        dest.writeString(label)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR = VideoParcelCreator(29) as Parcelable.Creator<DefaultInteractionConfig>
    }
}
