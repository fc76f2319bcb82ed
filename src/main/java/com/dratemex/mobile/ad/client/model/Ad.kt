/*
 * A Parcelable ad that writes its id, then its media file count, then each file. CREATOR reads
 * them back in exactly that order, so changing one side alone breaks unparcelling, also for pods
 * that nest ads.
 */
package com.dratemex.mobile.ad.client.model

import android.os.Parcel
import android.os.Parcelable

/** One ad of a break (used by `AdBreak`): its id and media files, parcelled in that order. */
data class Ad(
    val id: String = "",
    val mediaFiles: List<MediaFile> = listOf()
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(mediaFiles.size)
        mediaFiles.forEach { it.writeToParcel(parcel, 0) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Ad> = object : Parcelable.Creator<Ad> {
            // The id is never null on write, so the non-null assertion holds for parcels made by
            // writeToParcel. The count read first sizes the list, and each file is read from the
            // same parcel in turn.
            override fun createFromParcel(parcel: Parcel): Ad = Ad(
                parcel.readString()!!,
                MutableList(parcel.readInt()) { MediaFile.CREATOR.createFromParcel(parcel) }
            )

            override fun newArray(size: Int): Array<Ad?> = arrayOfNulls(size)
        }
    }
}
