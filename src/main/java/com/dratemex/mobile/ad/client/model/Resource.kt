/*
 * Holds a resource's url, params and vendor and a list of notExecuted strings, and flattens them
 * into a Parcel as three strings followed by a string list.
 */
package com.dratemex.mobile.ad.client.model

import android.os.Parcel
import android.os.Parcelable

data class Resource(
    private val url: String = "",
    private val params: String = "",
    private val vendor: String = "",
    private val notExecuted: List<String> = emptyList()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Creator below reads these four values in this exact order, so reordering one side and
     * not the other shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(url)
            writeString(params)
            writeString(vendor)
            writeStringList(notExecuted)
        }
    }

    class Creator : Parcelable.Creator<Resource> {
        override fun createFromParcel(parcel: Parcel): Resource {
            return Resource(
                url = parcel.readString(),
                params = parcel.readString(),
                vendor = parcel.readString(),
                notExecuted = parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<Resource?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Resource> = Creator()
    }
}
