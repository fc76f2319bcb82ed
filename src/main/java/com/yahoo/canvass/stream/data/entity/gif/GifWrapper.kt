/*
 * Holds one optional GIF image, filled by Gson from the "image" key and passed through a Parcel.
 * writeToParcel writes a 1 or 0 presence flag and then the image, and createFromParcel reads the
 * flag first, so both sides must keep this order.
 */
package com.yahoo.canvass.stream.data.entity.gif

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.canvass.stream.data.entity.message.ImageMessageDetailsImage
import com.google.gson.annotations.SerializedName

data class GifWrapper(
        @SerializedName("image")
        val gifImages: ImageMessageDetailsImage?) : Parcelable {

    companion object CREATOR : Parcelable.Creator<GifWrapper> {
        override fun createFromParcel(parcel: Parcel): GifWrapper {
            // A flag of 0 gives null; any other value reads the nested image from the same parcel.
            val gifImage = if (parcel.readInt() == 0) null
            else ImageMessageDetailsImage.CREATOR.createFromParcel(parcel)
            return GifWrapper(gifImage)
        }

        override fun newArray(size: Int): Array<GifWrapper?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (gifImages != null) {
            parcel.writeInt(1)
            gifImages.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

}
