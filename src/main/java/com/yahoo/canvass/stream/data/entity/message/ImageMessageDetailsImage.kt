package com.yahoo.canvass.stream.data.entity.message

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The picture of an image message, a GIF or a link preview: where it is and of what type.
 */
data class ImageMessageDetailsImage(
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("mimeType")
    var mimeType: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(mimeType)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageMessageDetailsImage> {
            override fun createFromParcel(source: Parcel) =
                ImageMessageDetailsImage(source.readString(), source.readString())

            override fun newArray(size: Int) = arrayOfNulls<ImageMessageDetailsImage>(size)
        }
    }
}
