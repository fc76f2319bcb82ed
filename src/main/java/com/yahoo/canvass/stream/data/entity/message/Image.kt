/*
 * Holds a profile image's URL from the "url" JSON key and sends it through a Parcel as one string.
 */
package com.yahoo.canvass.stream.data.entity.message

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A user's profile image as the comment service sends it.
 */
data class Image(
    @SerializedName("url")
    var url: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Image> {
            // Author reads its profileImage through this CREATOR via readParcelable, so this read
            // must match writeToParcel's single string.
            override fun createFromParcel(source: Parcel) = Image(source.readString())

            override fun newArray(size: Int) = arrayOfNulls<Image>(size)
        }
    }
}
