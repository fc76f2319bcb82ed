/*
 * Holds the URL of one cover picture, filled by Gson from the "url" JSON key and sent through a
 * Parcel as a single string.
 */
package com.yahoo.canvass.stream.data.entity.message

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One cover picture of a link message.
 */
data class CoverImage(
    @SerializedName("url")
    var url: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CoverImage> {
            // Reads back the one string that writeToParcel wrote, and a null url comes back as
            // null.
            override fun createFromParcel(source: Parcel) = CoverImage(source.readString())

            override fun newArray(size: Int) = arrayOfNulls<CoverImage>(size)
        }
    }
}
