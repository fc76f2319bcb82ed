/*
 * Carries the URL and title of the page a message was written on, filled by Gson from the JSON
 * keys named in @SerializedName and passed between components as a Parcel.
 */
package com.yahoo.canvass.stream.data.entity.message

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The article or page (the context) that a message was written on.
 */
data class ContextInfo(
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("title")
    var title: String? = null
) : Parcelable {

    /**
     * url is written before title, and createFromParcel reads the two strings back in that order,
     * so swapping either side would mix them up.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(title)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ContextInfo> {
            override fun createFromParcel(source: Parcel) = ContextInfo(source.readString(), source.readString())

            override fun newArray(size: Int) = arrayOfNulls<ContextInfo>(size)
        }
    }
}
