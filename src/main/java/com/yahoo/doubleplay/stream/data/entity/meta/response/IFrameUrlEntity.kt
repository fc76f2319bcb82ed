/*
 * Holds an iframe URL with its width and height, and round-trips them through a Parcel in the
 * order url, width, height.
 */
package com.yahoo.doubleplay.stream.data.entity.meta.response

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.doubleplay.annotations.ApiSerializable

@ApiSerializable
data class IFrameUrlEntity(
    val iframeUrl: String?,
    val width: Int,
    val height: Int
) : Parcelable {
    override fun describeContents() = 0

    /**
     * createFromParcel reads a string and then two ints, so a change in order here must also be
     * made there.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(iframeUrl)
        dest.writeInt(width)
        dest.writeInt(height)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IFrameUrlEntity> =
            object : Parcelable.Creator<IFrameUrlEntity> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    IFrameUrlEntity(
                        readString(),
                        readInt(),
                        readInt()
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<IFrameUrlEntity?>(size)
            }
    }
}
