/*
 * Holds a name and source pair read by Gson and parcelled as two strings, which createFromParcel
 * must read in the same order writeToParcel writes them.
 */
package com.yahoo.canvass.stream.data.entity.post

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Attribution(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("source")
    var source: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Attribution> {
        override fun createFromParcel(parcel: Parcel): Attribution {
            val name = parcel.readString()
            val source = parcel.readString()
            return Attribution(name, source)
        }

        override fun newArray(size: Int): Array<Attribution?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Either string may be null; Parcel string writes accept null, so null survives the round
        // trip.
        dest.writeString(name)
        dest.writeString(source)
    }

    override fun describeContents(): Int {
        return 0
    }
}
