/*
 * Carries ad interaction settings as an InteractionConfig that can be sent through a Parcel. Two
 * getters expose the skip offset and the click URL. The other four values are only stored,
 * compared by the data class equals and parcelled, and writeToParcel and the Parcel constructor
 * keep one field order.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import android.os.Parcel
import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.InteractionConfig

/**
 * Ad interaction settings that can be parcelled. allowSkipOffset is exposed as the threshold (the
 * time limit), and clickUrl as the type (the URL), as DefaultInteractionConfig does.
 */
data class SapiInteractionConfig(
    private val allowSeek: Boolean,
    private val allowSkipOffset: Float,
    private val chromeLess: Boolean,
    private val clickUrl: String?,
    private val adChoiceUrl: String?,
    private val adChoiceIcon: String?
): InteractionConfig, Parcelable {
    override val threshold: Float
        get() = allowSkipOffset

    override val type: String?
        get() = clickUrl

    /**
     * Booleans are rebuilt from ints, with any non-zero value read as true; the six reads follow
     * writeToParcel's order.
     */
    constructor(parcel: Parcel) : this (
        parcel.readInt() != 0 ,
        parcel.readFloat() ,
        parcel.readInt() != 0 ,
        parcel.readString() ,
        parcel.readString() ,
        parcel.readString()
    ) {

    }

    /**
     * This order is the wire format: seek flag, skip offset, chrome flag, then the three strings,
     * any of which may be null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (allowSeek) 1 else 0)
        parcel.writeFloat(allowSkipOffset)
        parcel.writeInt(if (chromeLess) 1 else 0)
        parcel.writeString(clickUrl)
        parcel.writeString(adChoiceUrl)
        parcel.writeString(adChoiceIcon)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator by the name CREATOR; newArray returns slots that start as null.
     */
    companion object CREATOR : Parcelable.Creator<SapiInteractionConfig> {
        override fun createFromParcel(parcel: Parcel): SapiInteractionConfig {
            return SapiInteractionConfig(parcel)
        }

        override fun newArray(size: Int): Array<SapiInteractionConfig?> {
            return arrayOfNulls(size)
        }
    }
}
