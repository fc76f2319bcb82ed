/*
 * Describes one media rendition by URL, bitrate and a 360 flag, and makes it Parcelable.
 * writeToParcel writes bitrate, then the flag as 1 or 0, then url, and the Creator reads them back
 * in that same order, so both methods must change together.
 */
package com.dratemex.mobile.ad.client.model

import android.os.Parcel
import android.os.Parcelable

data class MediaFile(
    private val bitrate: Int = -1,
    val url: String = "",
    private val is360: Boolean = false
) : Parcelable {
    // Listed in field order, which differs from the constructor order.
    override fun toString(): String = "MediaFile(bitrate=$bitrate, is360=$is360, url=$url)"

    /**
     * For bitrate 800, is360 true and a url hash of h, the result is 31 * (31 * 800 + 1) + h =
     * 768831 + h.
     */
    override fun hashCode(): Int {
        var result = bitrate
        result = 31 * result + (if (is360) 1 else 0)
        result = 31 * result + url.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(bitrate)
            writeInt(
                when (is360) {
                    true -> 1
                    false -> 0
                }
            )
            writeString(url)
        }
    }

    class Creator : Parcelable.Creator<MediaFile> {
        override fun createFromParcel(parcel: Parcel): MediaFile {
            return MediaFile(
                bitrate = parcel.readInt(),
                is360 = parcel.readInt() != 0,
                url = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MediaFile?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MediaFile> = Creator()
    }
}
