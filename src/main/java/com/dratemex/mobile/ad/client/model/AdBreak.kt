/*
 * Holds one ad break (its sources, ads, id and resolved flag) and converts it to and from an
 * Android Parcel. writeToParcel and CREATOR must handle the fields in the same order.
 */
package com.dratemex.mobile.ad.client.model

import android.os.Parcel
import android.os.Parcelable

data class AdBreak(
    private val adSources: List<Source>,
    val ads: List<Ad>,
    private val breakId: String,
    private val resolved: Boolean
) : Parcelable {

    /**
     * Empty break: no sources or ads, a blank id, and not resolved.
     */
    constructor() : this(listOf(), listOf(), "", false)

    val firstAdId: String
        get() {
            // Falls back to an empty string when there are no ads or the first ad has no id.
            val id = ads.firstOrNull()?.id
            return id ?: ""
        }

    val firstMediaUrl: String?
        get() {
            return ads.firstOrNull()?.mediaFiles?.firstOrNull()?.url
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each list is written as its size followed by its items. For example, 2 sources and 1 ad give
     * int 2, two sources, int 1, one ad, then the id, then resolved as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(adSources.size)
        adSources.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(ads.size)
        ads.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeString(breakId)
        parcel.writeInt(if (resolved) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdBreak> = object : Parcelable.Creator<AdBreak> {
            override fun createFromParcel(parcel: Parcel): AdBreak = AdBreak(
                MutableList(parcel.readInt()) { Source.CREATOR.createFromParcel(parcel) as Source },
                MutableList(parcel.readInt()) { Ad.CREATOR.createFromParcel(parcel) as Ad },
                parcel.readString()!!,
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<AdBreak?> {
                return arrayOfNulls(size)
            }
        }
    }
}
