package com.dratemex.mobile.ad.client.model

import android.os.Parcel
import android.os.Parcelable

/** One pod of a break (used by `Break`): the ads it holds, parcelled as a count and the ads. */
data class Pod(val ads: List<Ad> = listOf()) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ads.size)
        ads.forEach { it.writeToParcel(parcel, 0) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Pod> = object : Parcelable.Creator<Pod> {
            override fun createFromParcel(parcel: Parcel): Pod =
                Pod(MutableList(parcel.readInt()) { Ad.CREATOR.createFromParcel(parcel) })

            override fun newArray(size: Int): Array<Pod?> = arrayOfNulls(size)
        }
    }
}
