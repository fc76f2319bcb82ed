/*
 * Carries a link's url, title, description and cover images, mapped from JSON by Gson and passed
 * between Android components as a Parcelable. writeToParcel writes three strings, a presence flag,
 * then a count and each image, and createFromParcel must read them back in that same order.
 */
package com.yahoo.canvass.stream.data.entity.message

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LinkMessageDetail(
    @SerializedName("url") val url: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("coverImages") var coverImages: List<CoverImage>? = emptyList()
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<LinkMessageDetail> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): LinkMessageDetail {
            val url = parcel.readString()
            val title = parcel.readString()
            val description = parcel.readString()
            val coverImagesAvailable = parcel.readInt() != 0

            // Stays null when the flag is 0, so a null list round-trips as null while an empty
            // list comes back empty.
            var coverImages: ArrayList<CoverImage?>? = null
            if (coverImagesAvailable) {
                var numOfItems = parcel.readInt()
                coverImages = ArrayList(numOfItems)
                // Counts down from the written size, so a size of 2 reads exactly two images.
                while (numOfItems != 0) {
                    coverImages.add(parcel.readParcelable(LinkMessageDetail::class.java.classLoader))
                    numOfItems--
                }
            }

            // The cast to a non-null element type is unchecked, hence the suppression above.
            return LinkMessageDetail(url, title, description, coverImages as List<CoverImage>?)
        }

        override fun newArray(size: Int): Array<LinkMessageDetail?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(title)
        dest.writeString(description)
        // 1 marks a present list followed by its size and items, 0 a null list
        if (coverImages != null) {
            dest.writeInt(1)
            dest.writeInt(coverImages!!.size)
            coverImages!!.forEach {
                dest.writeParcelable(it, flags)
            }
        } else {
            dest.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
